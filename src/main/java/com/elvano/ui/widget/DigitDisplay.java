/*
 * Draws non-negative integers as cells cut from one strip texture. initRegions cuts the cells and
 * setValue splits the number into digits, least significant first, in row 0 of digitIndices. draw
 * then picks a layout from displayMode and alignment and draws each digit from the cell whose
 * index equals it. Scale changes go through updateSize so digit spacing follows the scaled cell
 * width.
 */
package com.elvano.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Draws an integer using digit cells cut from a strip of eleven equal-width images: the digits 0
 * to 9, then the separator that display modes 2 and 3 draw between their two numbers.
 */
public class DigitDisplay extends Actor {

    boolean enabled;

    //digits of the primary [0] and secondary [1] number, least significant first
    int[][] digitIndices = new int[2][10];
    //number of digits in each row of digitIndices
    int[] digitLengths = new int[2];
    /**
     * Kept per row, like digitLengths.
     */
    int[] extraLengths = new int[2];
    /**
     * The last number given to setValue.
     */
    int value;

    /**
     * When non-zero, modes 1 to 3 draw this many digits instead of each row's own length.
     */
    int digitCount;

    /**
     * Spacing between drawn digits: first the constructor argument, then the region size times
     * scale after any setScale.
     */
    float digitWidth, digitHeight;
    /**
     * 0 draws one number aligned by alignment, 1 draws one number with digitCount digits, 2 and 3
     * draw two numbers around the separator, and 3 takes the second number's cells from
     * altRegions.
     */
    int displayMode;
    byte alignment;

    /**
     * Indexed by digit value, with index 10 holding the separator.
     */
    private TextureAtlas.AtlasRegion[] digitRegions;
    /**
     * Second cell set, used only by mode 3 for row 1.
     */
    TextureAtlas.AtlasRegion[] altRegions;
    /**
     * Values for alignment; alignReserved, like any unknown value, is drawn left-aligned by draw.
     */
    final byte alignLeft = 0, alignCenter = 1, alignRight = 2, alignReserved = 3;

    public DigitDisplay(Texture image, int value, int x, int y, int digitWidth, int digitHeight, Group owner)
    {
        enabled = true;
        // The alignment passed is the field's default 0, so a new display starts left-aligned.
        initRegions(image, value, digitWidth, digitHeight, alignment);
        this.setPosition(x, y);
        // The display adds itself to owner, so the caller need not.
        owner.addActor(this);
    }

    private void initRegions(Texture texture, int value, int digitWidth, int digitHeight, byte alignment)
    {
        this.digitWidth = digitWidth;
        this.digitHeight = digitHeight;

        digitRegions = new TextureAtlas.AtlasRegion[11];
        setValue(value);

        for (int i = 0; i < 11; i++)
        {
            // Cell i covers x from i*digitWidth. For example, with a width of 20, digit 7 spans
            // 140 to 160, so the texture needs at least 11*digitWidth of width.
            TextureAtlas.AtlasRegion region = new TextureAtlas.AtlasRegion(texture, i * digitWidth, 0, digitWidth, digitHeight);
            digitRegions[i] = region;
        }
        displayMode = 0;
        this.alignment = alignment;
    }

    public void updateSize()
    {
        // Scales the cell size of the strip, so a later setScale replaces an earlier one.
        digitWidth = digitRegions[0].getRegionWidth() * this.getScaleX();
        digitHeight = digitRegions[0].getRegionHeight() * this.getScaleY();
    }

    /**
     * Precondition: value is non-negative, since a negative remainder is not a valid cell index.
     * The do-while gives 0 one digit; 305 becomes [5, 0, 3] with length 3; and Integer.MAX_VALUE's
     * ten digits just fit the array.
     */
    public void setValue(int value)
    {
        this.value = value;
        digitLengths[0] = 0;

        // A fresh array replaces the row instead of clearing it.
        digitIndices[0] = new int[10];

        do
        {
            digitIndices[0][digitLengths[0]] = value % 10;
            value /= 10;
            digitLengths[0]++;
        } while (value > 0);
    }

    /**
     * Digit i lands at getX()+xOffset+(length-1-i)*digitWidth, so the ones digit is rightmost;
     * with three digits and width 20 they sit at +0, +20 and +40. Each cell is drawn at its own
     * region size times the actor scale and tinted by the actor colour with parentAlpha.
     */
    void drawDigits(Batch batch, float parentAlpha, int length, float xOffset)
    {

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        for (int i = 0; i < length; i++)
        {
            batch.draw(digitRegions[digitIndices[0][i]].getTexture(),
                    getX() + xOffset - i * digitWidth + length * digitWidth - digitWidth,
                    getY(), getOriginX(),getOriginY(), digitRegions[digitIndices[0][i]].getRegionWidth(), digitRegions[digitIndices[0][i]].getRegionHeight(),
                    getScaleX(), getScaleY(), getRotation(), digitRegions[digitIndices[0][i]].getRegionX(), digitRegions[digitIndices[0][i]].getRegionY(),
                    digitRegions[digitIndices[0][i]].getRegionWidth(), digitRegions[digitIndices[0][i]].getRegionHeight(), false, false);
        }
    }

    /**
     * Row 0 is drawn left of getX(), ending there. Row 1 runs from getX()+digitWidth to
     * getX()+secondaryLength*digitWidth, least significant digit rightmost, using altRegions when altNum
     * is set.
     */
    void drawDigitsAligned(Batch batch, float parentAlpha, int length, int secondaryLength, boolean altNum)
    {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        for (int i = 0; i < length; i++)
        {
            batch.draw(digitRegions[digitIndices[0][i]].getTexture(),
                    getX() - i * digitWidth - digitWidth,
                    getY(), getOriginX(), getOriginY(), digitRegions[digitIndices[0][i]].getRegionWidth(), digitRegions[digitIndices[0][i]].getRegionHeight(),
                    getScaleX(), getScaleY(), getRotation(), digitRegions[digitIndices[0][i]].getRegionX(), digitRegions[digitIndices[0][i]].getRegionY(),
                    digitRegions[digitIndices[0][i]].getRegionWidth(), digitRegions[digitIndices[0][i]].getRegionHeight(), false, false);
        }
        // The separator uses cell 10's position in the texture but takes both its size and its
        // source rectangle from the actor's width and height.
        batch.draw(digitRegions[10].getTexture(), getX(), getY(), getOriginX(), getOriginY(),
                (int) this.getWidth(), (int) this.getHeight(),
                getScaleX(), getScaleY(), getRotation(), digitRegions[10].getRegionX(), digitRegions[10].getRegionY(),
                (int)this.getWidth(), (int)this.getHeight(), false, false);

        if (altNum)
        {
            for (int j = 0; j < secondaryLength; j++)
            {
                batch.draw(altRegions[digitIndices[1][j]].getTexture(),
                        getX() - j * digitWidth + secondaryLength * digitWidth,
                        getY(),
                        getOriginX(), getOriginY(),
                        altRegions[digitIndices[1][j]].getRegionWidth(),
                        altRegions[digitIndices[1][j]].getRegionHeight(),
                        getScaleX(), getScaleY(),
                        getRotation(),
                        altRegions[digitIndices[1][j]].getRegionX(),
                        altRegions[digitIndices[1][j]].getRegionY(),
                        altRegions[digitIndices[1][j]].getRegionWidth(),
                        altRegions[digitIndices[1][j]].getRegionHeight(),
                        false, false);
            }
        }
        else
        {
            for (int j = 0; j < secondaryLength; j++)
            {
                batch.draw(digitRegions[digitIndices[1][j]].getTexture(),
                        getX() - j * digitWidth + secondaryLength * digitWidth,
                        getY(), getOriginX(), getOriginY(), digitRegions[digitIndices[1][j]].getRegionWidth(), digitRegions[digitIndices[1][j]].getRegionHeight(),
                        getScaleX(), getScaleY(), getRotation(), digitRegions[digitIndices[1][j]].getRegionX(), digitRegions[digitIndices[1][j]].getRegionY(),
                        digitRegions[digitIndices[1][j]].getRegionWidth(), digitRegions[digitIndices[1][j]].getRegionHeight(), false, false);
            }
        }
    }

    public float getDigitHeight()
    {
        return digitHeight;
    }

    public void draw(Batch batch, float parentAlpha)
    {
        switch (displayMode)
        {
            case 0:
                switch (alignment)
                {
                    case alignLeft:
                    {
                        drawDigits(batch, parentAlpha, digitLengths[0], 0);
                    }
                    break;
                    case alignCenter:
                    {
                        // Centres on getX(): three digits of width 20 give an offset of -30,
                        // spanning getX()-30 to getX()+30.
                        drawDigits(batch, parentAlpha, digitLengths[0], -digitLengths[0] * digitWidth / 2);
                    }
                    break;
                    case alignRight:
                    {
                        // Right alignment ends the last digit exactly at getX().
                        drawDigits(batch, parentAlpha, digitLengths[0], -digitLengths[0] * digitWidth);
                    }
                    break;
                    default:
                    {
                        drawDigits(batch, parentAlpha, digitLengths[0], 0);
                    }
                    break;
                }

                return;

            case 1:
            {
                drawDigits(batch, parentAlpha, digitCount, 0);
            }
            break;

            case 2:
            {
                // A digitCount of 0 means each row is drawn at its own length; otherwise both rows
                // use digitCount.
                if (digitCount == 0)
                {
                    drawDigitsAligned(batch, parentAlpha, digitLengths[0], digitLengths[1], false);
                }
                else
                {
                    drawDigitsAligned(batch, parentAlpha, digitCount, digitCount, false);
                }
            }
            break;

            case 3:
            {
                if (digitCount == 0)
                {
                    drawDigitsAligned(batch, parentAlpha, digitLengths[0], digitLengths[1], true);
                }
                else
                {
                    drawDigitsAligned(batch, parentAlpha, digitCount, digitCount, true);
                }
            }
            break;
        }
    }

    /**
     * Both setScale overloads rerun updateSize so digitWidth keeps pace with the scale.
     */
    public void setScale(float scale)
    {
        super.setScale(scale);
        updateSize();
    }

    public void setScale(float x, float y)
    {
        super.setScale(x, y);
        updateSize();
    }
}
