/*
 * Checks that refreshTypeSkin takes its skin from the square the board holds at the given cell: a
 * copied sprite set to "red" ends on "white" once that cell reads as a white square.
 */
package com.elvano.sprite;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import org.junit.Test;

import com.elvano.Headless;
import com.elvano.game.MainGame;
import com.elvano.logic.BoardLogic;
import com.elvano.logic.GameWorld;
import com.elvano.logic.Square;
import com.elvano.logic.SquareType;

public class BlockSpriteTest {

    @Test
    public void aPlainCellRefreshedToWhiteTakesTheWhiteSkinName() {
        Headless.boot();
        Headless.run(() -> {
            BlockSprite gem = MainGame.getResourceLoader().zhuliSpine;
            BlockSprite sprite = gem.copy(gem.getSkeletonRenderer(), gem.getAtlas(), gem.getSkeletonBinary(), 1f,
                    gem.getSkeletonData(), null, 1f, 1f);
            sprite.setSkinName("red");
            BoardLogic board = GameWorld.board;
            // The board is swapped for a mock that returns a white square at (0,0). The finally
            // restores the real board even if the refresh throws, so later tests see it.
            GameWorld.board = mock(BoardLogic.class);
            doReturn(new Square(SquareType.sqWhite)).when(GameWorld.board).getSquare(0, 0);
            try {
                sprite.refreshTypeSkin(0, 0);
            } finally {
                GameWorld.board = board;
            }
            assertEquals("white", sprite.getSkinName());
        });
    }
}
