/*
 * Shows one frame at a time from an array of atlas regions or, when usesRegions is false, from the
 * textures array. setFrame picks the frame and resizes the actor to match, and draw paints that
 * frame with the actor's transform and tint. Until setFrame is called the actor keeps width and
 * height 0.
 */
package com.elvano.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FrameAnimation extends Actor {

    int frameIndex = 0;
    /**
     * Used only on the texture path, where frames are drawn flipped vertically unless noFlipY is
     * set.
     */
    boolean flipX, noFlipY;

    protected Texture[] textures;
    protected TextureAtlas.AtlasRegion[] regions;

    boolean usesRegions = false;

    public FrameAnimation(TextureAtlas.AtlasRegion[] frames)
    {
        // The array is copied, so later changes to the caller's array do not alter the frames; the
        // regions themselves are shared.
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

    public void setFrame(int index)
    {
        // A negative or too-large index is ignored, so the previous frame and size stay.
        if (index < 0)	return;

        if (usesRegions)
        {
            if (index < regions.length)
            {
                this.frameIndex = index;
                setWidth(regions[frameIndex].getRegionWidth());
                setHeight(regions[frameIndex].getRegionHeight());
            }
        }
        else
        {
            if (textures != null && index < textures.length)
            {
                this.frameIndex = index;
                setWidth(textures[frameIndex].getWidth());
                setHeight(textures[frameIndex].getHeight());
            }
        }
    }

    public void draw(Batch batch, float parentAlpha)
    {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        if (usesRegions)
        {
            // Region frames take their size from setFrame, and flipX and noFlipY do not apply to
            // them.
            batch.draw(regions[frameIndex],
                    getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleY(), getRotation());
        }
        else
        {
            // Texture frames use each texture's full size as both destination and source
            // rectangle.
            batch.draw(textures[frameIndex],
                    getX(), getY(), getOriginX(), getOriginY(),
                    textures[frameIndex].getWidth(), textures[frameIndex].getHeight(),
                    getScaleX(), getScaleY(), getRotation(), 0, 0,
                    textures[frameIndex].getWidth(), textures[frameIndex].getHeight(),
                    flipX, (noFlipY ? false : true));
        }
    }
}
