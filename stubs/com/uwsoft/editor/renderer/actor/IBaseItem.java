package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.physics.box2d.Body;
import com.uwsoft.editor.renderer.data.MainItemVO;
import com.uwsoft.editor.renderer.utils.CustomVariables;

/**
 * Stand-in for the Overlap2D runtime's IBaseItem, written from the project's callers: the
 * scene-item methods SpineActor2 implements.
 */
public interface IBaseItem {
	void setBody(Body body);

	void updateDataVO();

	void applyResolution(float lastWidth, float lastHeight);

	boolean isLockedByLayer();

	MainItemVO getDataVO();

	CustomVariables getCustomVariables();

	Body getBody();

	boolean isComposite();

	CompositeItem getParentItem();

	void setLockByLayer(boolean flag);

	void setParentItem(CompositeItem parentItem);

	void renew();

	void dispose();

	void setLayerIndex(int index);

	int getLayerIndex();
}
