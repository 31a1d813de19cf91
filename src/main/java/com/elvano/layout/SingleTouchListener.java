/*
 * InputListener that passes only the first pointer (index 0) on to the default touch handling. Any
 * later finger is rejected in touchDown and its touchUp is dropped, so extra fingers are ignored.
 */
package com.elvano.layout;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class SingleTouchListener extends InputListener {
    @Override
    public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
        if (pointer > 0) return false;
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
        if (pointer > 0) return;
        super.touchUp(event, x, y, pointer, button);
    }
}
