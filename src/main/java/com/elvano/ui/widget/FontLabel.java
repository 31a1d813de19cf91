/*
 * Draws a string with a BitmapFont at the actor position, optionally wrapped to a width with left,
 * right or centred alignment. setColor and setScale change the BitmapFont object itself, and every
 * other holder of the same instance sees that change.
 */
package com.elvano.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class FontLabel extends Actor {

    String text;
    BitmapFont font;
    /**
     * Once setWrapWidth turns this on, nothing here turns it off.
     */
    boolean wrapped;
    float wrapWidth;

    /**
     * Read only when wrapped: 1 is left, 2 is right, any other value is centred.
     */
    int alignMode = 0;

    public FontLabel(BitmapFont font, String text, float x, float y){
        this.font = font;
        this.setText(text);
        this.setPosition(x, y);
    }

    public void setWrapWidth(float width)
    {
        wrapWidth = width;
        wrapped = true;
    }

    public void setAlignMode(int alignMode) {
        this.alignMode = alignMode;
    }

    public void setText(String str){
        text = str;
    }

    public void draw(Batch batch, float parentAlpha)
    {
        // The colour is copied from the actor on every draw; parentAlpha is not applied.
        font.setColor(this.getColor());

        if (wrapped)
        {
            switch (alignMode)
            {
                case 1:
                    // The y argument marks the top of the text, and lines wrap within wrapWidth
                    // starting at getX().
                    font.draw(batch, text, this.getX(), this.getY(),
                            wrapWidth, Align.left, true);
                    break;

                case 2:
                    font.draw(batch, text, this.getX(), this.getY(),
                            wrapWidth, Align.right, true);
                    break;
                default:
                    font.draw(batch, text, this.getX(), this.getY(),
                            wrapWidth, Align.center, true);
                    break;
            }
        }
        else
        {
            // Unwrapped text ignores alignMode and starts at getX().
            font.draw(batch, text, this.getX(), this.getY());
        }
    }

    public void setColor(Color color)
    {
        super.setColor(color);
        font.setColor(color);
    }

    public void setScale(float scale)
    {
        super.setScale(scale);
        font.getData().setScale(scale);
    }

    public void setScale(float x, float y)
    {
        super.setScale(x, y);
        font.getData().setScale(x, y);
    }
}
