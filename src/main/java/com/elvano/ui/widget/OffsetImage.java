/*
 * Image that starts out scaled by the ScreenConstants view scale and stores an integer offset
 * pair. setOffset stores it and the getters read it back; nothing here applies the offset when
 * drawing.
 */
package com.elvano.ui.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.elvano.layout.ScreenConstants;

public class OffsetImage extends Image{

    public int offsetX;
    public int offsetY;

    public OffsetImage(Texture texture)
    {
        super(texture);
        setScale(ScreenConstants.viewScaleX, ScreenConstants.viewScaleY);
    }
    public OffsetImage(TextureRegion region) {
        super(region);
        setScale(ScreenConstants.viewScaleX, ScreenConstants.viewScaleY);
    }

    public int getOffsetX()
    {
        return offsetX;
    }

    public int getOffsetY()
    {
        return offsetY;
    }

    public void setOffset(int x, int y)
    {
        this.offsetX = x;
        this.offsetY = y;
    }
}
