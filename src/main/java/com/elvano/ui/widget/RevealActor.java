/*
 * Widens a texture region a little each frame until it reaches a target width, revealing it from
 * left to right. setRevealRange sets the target, and act calls updateReveal, which adds a step
 * based on frame time to the current region width. setCrop then resizes the actor and the region
 * together. When the width reaches the limit, the crop snaps to the limit exactly and the limit is
 * cleared, which ends the reveal.
 */
package com.elvano.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class RevealActor extends Actor {

    TextureRegion region;
    /**
     * Drawn only when region is null.
     */
    Texture texture;

    /**
     * The width the actor had at construction.
     */
    float baseWidth;

    private int cropX, cropY, cropWidth, cropHeight;

    private int revealOffset;
    /**
     * A value of 0 or less means no reveal is running.
     */
    private int revealLimit;

    public RevealActor(TextureRegion region) {

        this.region = region;

        setSize(this.region.getRegionWidth(), this.region.getRegionHeight());

        if (baseWidth == 0) {
            baseWidth = this.getWidth();
        }
    }

    private void updateReveal()
    {
        if (region == null || revealLimit <= 0)
        {
            return;
        }

        int newWidth = region.getRegionWidth();
        // The step is 180 times the value from Gdx.graphics.getDeltaTime(); for example 0.02 gives 3.6, rounded up to
        // 4, so a short frame still moves it by 1.
        newWidth += (int)Math.ceil(((float)60 / (1 / Gdx.graphics.getDeltaTime())) * 3);
        // The width never grows past 641.
        newWidth = newWidth > 641 ? 641 : newWidth;

        setCrop(0, 0, newWidth, region.getRegionHeight());
        // Reads the width that setCrop just set: with a limit of 300, a width of 298 plus a step
        // of 4 gives 302, which is cut back to 300 before the reveal stops.
        if (region.getRegionWidth() >= revealLimit)
        {
            setCrop(0, 0, revealLimit, region.getRegionHeight());
            revealLimit = 0;
        }
    }

    public int getRegionWidth(){
        return region.getRegionWidth();
    }

    public void setRevealRange(int limit, int offset) {
        this.revealLimit = limit;
        this.revealOffset = offset;
    }

    public void setCrop(int x, int y, int w, int h)
    {
        cropX = x;
        cropY = y;
        cropWidth = w;
        cropHeight = h;
        if (region != null)
        {
            setSize(w, h);
            // x and y are added to the region's current position, so non-zero offsets add up
            // across calls; updateReveal always passes 0.
            region.setRegion(region.getRegionX() + x,
                    region.getRegionY() + y, w, h);
        }
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        updateReveal();
    }

    public void draw(Batch batch, float parentAlpha)
    {
        Color color = getColor();
        float oldAlpha = color.a;
        // parentAlpha is multiplied into the actor's own Color object for this draw, and the
        // original alpha is put back at the end.
        color.a *= parentAlpha;
        batch.setColor(getColor());

        if (region != null) {
            batch.draw(region,
                    getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleY(), getRotation());
        }
        else
        {
            float x = getX(), y = getY();
            // The texture path draws the cropped source rectangle flipped vertically, moved by the
            // crop offset.
            batch.draw(texture, x + cropX, y + cropY, getOriginX(),getOriginY(), cropWidth,
                    cropHeight, getScaleX(), getScaleY(), getRotation(), cropX, cropY, cropWidth, cropHeight, false, true);
        }


        color.a = oldAlpha;
        setColor(color);
    }
}
