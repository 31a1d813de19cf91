/*
 * One level-select button drawn from images copied out of a composite item. bindItems records each
 * child image's drawable and local position in slots 0 to 8 and splits rank+1 into digits for the
 * number. setState and setStarCount turn slots on in flags, and draw paints each flagged slot at
 * the widget position plus its recorded offset. Slot 9 is drawn as the rank number from the
 * resource loader's number regions. Entering state 2 also writes this button's rank to
 * GameData.levelIndex.
 */
package com.elvano.ui.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.elvano.data.GameData;
import com.elvano.game.MainGame;

public class RankStarWidget extends Actor {

    int state = 0;
    int previousState;

    int starCount = 0;

    /**
     * Local x and y of each slot inside the composite item, added to the widget position when
     * drawn.
     */
    float[][] positions = new float[10][2];

    //0, normal bg 1, pressed bg 2, locked bg 3-5, star bg 6-8, star sprites 9: font
    Drawable[] drawables = new Drawable[10];

    ImageItem[] items = new ImageItem[10];

    /**
     * Which slots draw; the order of setState's steps decides the final set.
     */
    boolean[] flags = new boolean[10];

    int[] digits = new int[10];
    int digitCount = 0;

    int capacity = 10;

    /**
     * Zero-based; the number shown is rank+1.
     */
    int rank;

    public RankStarWidget(CompositeItem compositeItem, int initialState, int rank, Group owner)
    {
        this.rank = rank;

        this.setPosition(compositeItem.getX(), compositeItem.getY());

        // Must come before setState and setSize, since both rely on the drawables it stores.
        bindItems(compositeItem, owner);
        this.state = initialState;
        setState(initialState);

        setOrigin(27, 28);

        // The widget's size is taken from the normal background image.
        this.setSize(drawables[0].getMinWidth(), drawables[0].getMinHeight());
    }

    public int getState() {
        return state;
    }

    /**
     * 0: locked, 1: normal, 2: pressed
     */
    public void setState(int state)
    {
        this.state = previousState;
        this.state = state;

        // Every slot is turned off first, including earned stars, which applyStarFlags then
        // restores.
        clearFlags(false);

        final int starBg1 = 3, starBg2 = 4, starBg3 = 5, rankNumber = 9;

        setFlag(starBg1, true);
        setFlag(starBg2, true);
        setFlag(starBg3, true);
        setFlag(rankNumber, true);

        applyStarFlags();

        switch (this.state)
        {
            //locked
            case 0:
                // Locked hides the star backgrounds but keeps earned stars and the rank number on.
                setFlag(starBg1, false);
                setFlag(starBg2, false);
                setFlag(starBg3, false);

                setFlag(2, true);

                setFlag(0, false);
                setFlag(1, false);
                break;

            case 1:
                setFlag(2, false);
                setFlag(1, false);
                setFlag(0, true);
                break;

            //pressed
            case 2:
                // Pressing sets the selected level as a side effect.
                GameData.levelIndex = getRank();
                setFlag(1, true);
                setFlag(0, false);
                setFlag(2, false);
                break;
        }
    }

    public void setFlag(int index, boolean value)
    {
        flags[index] = value;
    }

    //i: index, 0 normal 1 pressed 2 locked 3-5 star bg 6-8 stars
    public void bindItem(CompositeItem compositeItem, int i, ImageItem item, Group owner)
    {
        // Each id must exist in the composite item, since a null item fails here.
        positions[i][0] = item.getX();
        positions[i][1] = item.getY();

        drawables[i] = item.getDrawable();
        items[i] = item;
    }

    public void bindItems(CompositeItem compositeItem, Group owner)
    {
        bindItem(compositeItem, 0, compositeItem.getImageById("rankbutton"), owner);
        bindItem(compositeItem, 1, compositeItem.getImageById("pressed"), owner);
        bindItem(compositeItem, 2, compositeItem.getImageById("locked"), owner);

        bindItem(compositeItem, 3, compositeItem.getImageById("star1bg"), owner);
        bindItem(compositeItem, 4, compositeItem.getImageById("star2bg"), owner);
        bindItem(compositeItem, 5, compositeItem.getImageById("star3bg"), owner);

        bindItem(compositeItem, 6, compositeItem.getImageById("star1"), owner);
        bindItem(compositeItem, 7, compositeItem.getImageById("star2"), owner);
        bindItem(compositeItem, 8, compositeItem.getImageById("star3"), owner);

        positions[9][0] = compositeItem.getLabelById("rank001Num").getX();
        positions[9][1] = compositeItem.getLabelById("rank001Num").getY();

        setDigits(rank + 1);
    }

    public void clearFlags(boolean value)
    {
        for (int i = 0; i < flags.length; i++)
        {
            flags[i] = false;
        }
    }

    public void applyStarFlags()
    {
        // Turns on star slots 6 to 8 for the first starCount stars, so 2 sets slots 6 and 7.
        // Counts above 3 are capped by the loop, and flags are never cleared here; setState's
        // clearFlags does that.
        for (int i = 0; i < 3; i++)
        {
            if (i < starCount)
                flags[i + 6] = true;
        }
    }

    public void setStarCount(int count)
    {
        starCount = count;
        applyStarFlags();
    }

    public int getRank() {
        return rank;
    }

    /**
     * Same least-significant-first split as the display digits; displayNumber must be non-negative.
     */
    public void setDigits(int displayNumber)
    {
        digitCount = 0;
        digits = new int[10];
        do
        {
            digits[digitCount] = displayNumber % 10;
            displayNumber /= 10;
            digitCount++;

        } while (displayNumber > 0);
    }

    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);

        for (int i = 0; i < flags.length; i++)
        {
            if (flags[i])
            {
                if (i == 9)
                {
                    //draw the rank number, centered on the button
                    for (int digitPos = 0; digitPos < digitCount; digitPos++)
                    {
                        // Digits go most significant first, each 28 wide and 38 high, centred on
                        // the normal background 47 above the widget's y. For number 12 on a
                        // background 110 wide, they start at offsets 55-28=27 and 55. Unlike the
                        // backgrounds, the digits pass the actor's scale and rotation.
                        batch.draw(MainGame.getResourceLoader().numberRegions[digits[digitCount - digitPos - 1]], this.getX() + positions[0][0] + drawables[0].getMinWidth() / 2 - digitCount * 28 / 2 + digitPos * 28, this.getY() + 47,
                                getOriginX(), getOriginY(),
                                28 , 38,
                                getScaleX(), getScaleY(),
                                getRotation());
                    }
                }
                else
                {
                    if (drawables[i] != null)
                    {
                        // Backgrounds and stars are drawn at their minimum size, without the
                        // actor's scale or rotation.
                        drawables[i].draw(batch, this.getX() + positions[i][0], this.getY() + positions[i][1],
                                drawables[i].getMinWidth(), drawables[i].getMinHeight());
                    }
                }
            }
        }
    }
}
