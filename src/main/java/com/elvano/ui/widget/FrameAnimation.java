package com.elvano.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws one frame from either regions or textures, chosen by setFrame.
 */
public class FrameAnimation extends Actor {

    int frameIndex = 0;
    boolean flipX, noFlipY;

    protected Texture[] textures;
    protected TextureAtlas.AtlasRegion[] regions;

    boolean usesRegions = false;

    public FrameAnimation(TextureAtlas.AtlasRegion[] frames)
    {
        // Copies the array, so later changes to the caller's array do not alter the frame list;
        // the regions themselves are shared.
        regions = new TextureAtlas.AtlasRegion[frames.length];
        for (int i = 0; i < frames.length; i++ )
        {
            regions[i] = frames[i];
        }

        usesRegions = true;
    }

    public void setFlipX(boolean flipX)
    {
        this.flipX = flipX;
    }
    public void setNoFlipY(boolean noY)
    {
        this.noFlipY = noY;
    }

    /**
     * Negative or out-of-range indices are ignored and the previous frame stays. The Actor size is
     * taken from the new frame, and the size stays 0 until this is first called.
     */
    public void setFrame(int index)
    {
        if (index < 0)	return;

        if (usesRegions)
        {
            if (index < regions.length)
            {
                this.frameIndex = index;
                setWidth(regions[frameIndex].r());
                setHeight(regions[frameIndex].s());
            }
        }
        else
        {
            if (textures != null && index < textures.length)
            {
                this.frameIndex = index;
                setWidth(textures[frameIndex].b());
                setHeight(textures[frameIndex].c());
            }
        }
    }

    public void draw(Batch batch, float parentAlpha)
    {
        Color color = getColor();
        batch.a(color.t, color.u, color.v, color.w * parentAlpha);

        if (usesRegions)
        {
            batch.a(regions[frameIndex],
                    getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleY(), getRotation());
        }
        else
        {
            // Only this branch uses the flags. It flips Y unless setNoFlipY(true) was called, and
            // flipX has no effect on regions.
            batch.a(textures[frameIndex],
                    getX(), getY(), getOriginX(), getOriginY(),
                    textures[frameIndex].b(), textures[frameIndex].c(),
                    getScaleX(), getScaleY(), getRotation(), 0, 0,
                    textures[frameIndex].b(), textures[frameIndex].c(),
                    flipX, (noFlipY ? false : true));
        }
    }
}
