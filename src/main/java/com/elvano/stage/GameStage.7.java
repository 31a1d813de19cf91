package com.elvano.stage;
import com.badlogic.gdx.math.MathUtils;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.elvano.layout.ScreenConstants;
import com.elvano.logic.BoardView;
import com.elvano.logic.Cell;
import com.elvano.logic.GameWorld;
import com.elvano.logic.Match;
import com.elvano.logic.PieceActor;
import com.elvano.logic.Square;

public class GameStage extends BaseStage {

    public void resolveMatches() {
        Match clearCells = new Match();
        Match candidates = new Match();
        // Collect every cell in state 3 or 5
        for (int c = 0; c < 8; c++)
            for (int r = 0; r < 8; r++)
                if (GameWorld.getBoard().getCellState(c, r) == 3
                        || GameWorld.getBoard().getCellState(c, r) == 5)
                    candidates.add(new Cell(c, r));

        // Removing an entry shifts the next one into slot i, so the loop steps i back to avoid
        // skipping it.
        for (int i = 0; i < candidates.size(); i++) {
            PieceActor alphaAvatar = board.findGfxAt(candidates.get(i).col, candidates.get(i).row);
            if (alphaAvatar != null) {
                // Expects every found piece to have an animation on track 0. A piece whose track-0
                // entry reads "gfx_broken" is taken out of the spreading pass below.
                if (alphaAvatar.getAnimationState().getCurrent(0).toString().equals("gfx_broken")) {
                    candidates.remove(i);
                    i -= 1;
                    // The broken piece's own cell goes back to state 3 and its actor is reset to
                    // the idle animation with skin "1".
                    GameWorld.getBoard().setCellState(alphaAvatar.getCol(), alphaAvatar.getRow(), 3);
                    alphaAvatar.playAnimation(0, "gfx_idle", true);
                    alphaAvatar.applySkin("1");
                    Cell spot = alphaAvatar.findAdjacentMatch(alphaAvatar.getCol(), alphaAvatar.getRow());
                    if (spot.col <= 7 && spot.row >= 0 && spot.row <= 7 && spot.row >= 0) {
                        GameWorld.getBoard().setCellState(spot.col, spot.row, 3);
                        // acquireGfx returns an index into BoardView.piecePool, and the actor at
                        // that index is added to the board's object group.
                        int idx = board.acquireGfx();
                        PieceActor avatar = BoardView.piecePool.get(idx);
                        board.getObjectGroup().addActor(avatar);

                        // The new piece starts at the centre of the broken piece's tile, with that
                        // tile's column and row. It then travels to the centre of spot.
                        float sx = BoardView.tiles[alphaAvatar.getCol()][alphaAvatar.getRow()].getX()
                                + BoardView.tiles[alphaAvatar.getCol()][alphaAvatar.getRow()].getWidth() / 2;
                        float sy = BoardView.tiles[alphaAvatar.getCol()][alphaAvatar.getRow()].getY()
                                + BoardView.tiles[alphaAvatar.getCol()][alphaAvatar.getRow()].getHeight() / 2;
                        avatar.setupPiece(sx, sy, alphaAvatar.getCol(), alphaAvatar.getRow(), "1");
                        avatar.playAnimation(0, "gfx_idle", true);

                        float ex = BoardView.tiles[spot.col][spot.row].getX()
                                + BoardView.tiles[spot.col][spot.row].getWidth() / 2;
                        float ey = BoardView.tiles[spot.col][spot.row].getY()
                                + BoardView.tiles[spot.col][spot.row].getHeight() / 2;
                        avatar.rememberTarget(ex, ey, spot.col, spot.row);
                        // The target cell was already set to state 3 above, so later checks see it
                        // as occupied before the piece arrives.
                        avatar.setState(3);
                    }
                }
            }
        }
        // Once animating2 is set, later calls skip the spreading pass until something else clears
        // the flag.
        if (! animating2) {
            animating2 = true;
            if (candidates.size() > 0) {
                // Move each remaining piece to one free, coloured neighbour (chosen at random if several)
                for (int i = 0; i<candidates.size(); i++) {
                    // path holds the neighbours this candidate may move into. It can be empty, and
                    // then the candidate stays put and is not cleared.
                    Match path = new Match();
                    // A neighbour qualifies only if it is on the board, not blocked, one of the
                    // six coloured square types, and not in state 2, 3 or 5. Cells claimed by
                    // earlier candidates in this loop are already in state 3 or 5, so two
                    // candidates never pick the same target.
                    if (candidates.get(i).col-1 >= 0 && candidates.get(i).col-1 <= 7 &&
                            !GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isBlocked() &&
                            (GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isType(Square.Type.sqBlue) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isType(Square.Type.sqGreen) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isType(Square.Type.sqPink) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isType(Square.Type.sqPurple) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isType(Square.Type.sqYellow) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isType(Square.Type.sqWhite)) &&
                                    GameWorld.getBoard().getCellState(candidates.get(i).col - 1, candidates.get(i).row) != 3 &&
                                    GameWorld.getBoard().getCellState(candidates.get(i).col - 1, candidates.get(i).row) != 5 &&
                                    GameWorld.getBoard().getCellState(candidates.get(i).col - 1, candidates.get(i).row) != 2) {
                        path.add(new Cell(candidates.get(i).col - 1, candidates.get(i).row));
                    }
                    if (candidates.get(i).col+1 >= 0 && candidates.get(i).col+1 <= 7 &&
                            !GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isBlocked() &&
                            (GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isType(Square.Type.sqBlue) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isType(Square.Type.sqGreen) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isType(Square.Type.sqPink) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isType(Square.Type.sqPurple) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isType(Square.Type.sqYellow) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isType(Square.Type.sqWhite)) &&
                            GameWorld.getBoard().getCellState(candidates.get(i).col + 1, candidates.get(i).row) != 3 &&
                            GameWorld.getBoard().getCellState(candidates.get(i).col + 1, candidates.get(i).row) != 5 &&
                            GameWorld.getBoard().getCellState(candidates.get(i).col + 1, candidates.get(i).row) != 2) {
                        path.add(new Cell(candidates.get(i).col + 1, candidates.get(i).row));
                    }
                    if (candidates.get(i).row-1 >= 0 && candidates.get(i).row-1 <= 7 &&
                            !GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isBlocked() &&
                            (GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isType(Square.Type.sqBlue) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isType(Square.Type.sqGreen) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isType(Square.Type.sqPink) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isType(Square.Type.sqPurple) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isType(Square.Type.sqYellow) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isType(Square.Type.sqWhite)) &&
                            GameWorld.getBoard().getCellState(candidates.get(i).col, candidates.get(i).row - 1) != 3 &&
                            GameWorld.getBoard().getCellState(candidates.get(i).col, candidates.get(i).row - 1) != 5 &&
                            GameWorld.getBoard().getCellState(candidates.get(i).col, candidates.get(i).row - 1) != 2) {
                        path.add(new Cell(candidates.get(i).col, candidates.get(i).row - 1));
                    }
                    if (candidates.get(i).row+1 >= 0 && candidates.get(i).row+1 <= 7 &&
                            !GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isBlocked() &&
                            (GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isType(Square.Type.sqBlue) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isType(Square.Type.sqGreen) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isType(Square.Type.sqPink) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isType(Square.Type.sqPurple) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isType(Square.Type.sqYellow) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isType(Square.Type.sqWhite)) &&
                            GameWorld.getBoard().getCellState(candidates.get(i).col, candidates.get(i).row + 1) != 3 &&
                            GameWorld.getBoard().getCellState(candidates.get(i).col, candidates.get(i).row + 1) != 5 &&
                            GameWorld.getBoard().getCellState(candidates.get(i).col, candidates.get(i).row + 1) != 2) {
                        path.add(new Cell(candidates.get(i).col, candidates.get(i).row + 1));
                    }
                    if (path.size() > 0) {
                        // The source cell is recorded here and only zeroed after the loop. While
                        // the loop runs it keeps state 3 or 5, so no later candidate can move into
                        // it.
                        clearCells.add(new Cell(candidates.get(i).col, candidates.get(i).row));
                        if (path.size() == 1) {
                            // The target takes over the source's state, either 3 or 5.
                            GameWorld.getBoard().setCellState(path.get(0).col, path.get(0).row, GameWorld.getBoard().getCellState(candidates.get(i).col, candidates.get(i).row));
                            // Tile centre in scaled coordinates. For example, x 100, width 80 and
                            // viewScaleX 0.5 give 100 + 40 * 0.5 = 120.
                            float x = BoardView.tiles[path.get(0).col][path.get(0).row].getX() + (BoardView.tiles[path.get(0).col][path.get(0).row].getWidth() / 2 * ScreenConstants.viewScaleX);
                            float y = BoardView.tiles[path.get(0).col][path.get(0).row].getY() + (BoardView.tiles[path.get(0).col][path.get(0).row].getHeight() / 2 * ScreenConstants.viewScaleY);
                            // The logical move happens even when no actor sits on the source cell.
                            // Only the animation is skipped.
                            PieceActor mover = board.findGfxAt(candidates.get(i).col, candidates.get(i).row);
                            if (mover != null) {
                                mover.rememberTarget(x, y, path.get(0).col, path.get(0).row);
                                mover.setState(3);
                            }
                        } else {
                            // MathUtils.random(int, int) includes both ends, so r runs from 1 to
                            // path.size() and r-1 is always a valid index. With three neighbours,
                            // r is 1, 2 or 3, giving index 0, 1 or 2.
                            int r = MathUtils.random(1, path.size());
                            GameWorld.getBoard().setCellState(path.get(r-1).col, path.get(r-1).row, GameWorld.getBoard().getCellState(candidates.get(i).col, candidates.get(i).row));
                            float x = BoardView.tiles[path.get(r-1).col][path.get(r-1).row].getX() + (BoardView.tiles[path.get(r-1).col][path.get(r-1).row].getWidth() / 2 * ScreenConstants.viewScaleX);
                            float y = BoardView.tiles[path.get(r-1).col][path.get(r-1).row].getY() + (BoardView.tiles[path.get(r-1).col][path.get(r-1).row].getHeight() / 2 * ScreenConstants.viewScaleY);
                            PieceActor mover = board.findGfxAt(candidates.get(i).col, candidates.get(i).row);
                            if (mover != null) {
                                mover.rememberTarget(x, y, path.get(r-1).col, path.get(r-1).row);
                                mover.setState(3);
                            }
                        }
                    }
                }
                // Sources are zeroed only after every candidate has picked its target. Zeroing
                // them during the loop would let a later candidate move into a cell whose piece is
                // still leaving.
                if (clearCells.size() > 0) {
                    for (int i = 0; i < clearCells.size(); i++)
                        GameWorld.getBoard().setCellState(clearCells.get(i).col, clearCells.get(i).row, 0);
                }
            }
        }
    }

    float animTimer;
    public boolean animating2;
    ImageItem hintImage;
    public BoardView board;
    public Cell cursor;
    boolean hintShown2;

}
