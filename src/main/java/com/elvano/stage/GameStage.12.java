package com.elvano.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.elvano.particle.ParticleActor;
import com.elvano.game.MainGame;
import com.elvano.ui.widget.DigitDisplay;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.layout.OverlayManager;
import com.elvano.layout.SceneUtils;
import com.elvano.layout.ScreenConstants;
import com.elvano.layout.SoundManager;
import com.elvano.logic.BoardView;
import com.elvano.logic.Cell;
import com.elvano.logic.GameWorld;
import com.elvano.logic.Match;
import com.elvano.logic.Square;
import com.elvano.screen.SplashScreen;
import com.elvano.sprite.BlockSprite;
import com.elvano.sprite.SpineActor2;

public class GameStage extends BaseStage {
    public Match pendingMatch;
    OffsetImage background;
    CompositeItem gameTopGroup;
    CompositeItem effectGroup;
    float progressX;
    float dragStartX;
    float dragStartY;
    SpineActor2 hintGroup;
    public BoardView board;
    CompositeItem gameBottomGroup;
    CompositeItem gameSpriteGroup;
    OffsetImage backdrop;
    LabelItem countLabel;
    float countdownTimer;
    int comboCount2;
    public boolean exitPopupShown;
    public State state;
    public Cell cursor;
    public boolean finished2;
    public int score;
    public int moves;
    public boolean finished;
    float animTimer;
    /**
     * There is one flag per star, which is set by showStar.
     */
    boolean[] starFlags = new boolean[3];
    OffsetImage effectGroup2 = new OffsetImage(OverlayManager.createDimTexture());
    ImageItem[] starImages;

    /**
     * Returns true only when all 8 squares on the line are sqObstruct. Direction 1 walks squares
     * (k, index) and direction 2 walks squares (index, k). Any other direction skips both loops
     * and returns true.
     */
    public boolean isLineObstructed(int index, int direction) {
        boolean obstructed = true;

        if (direction == 1) {
            for (int k = 0; k < 8; k++) {
                if (!(GameWorld.getBoard().getSquare(k, index).getType().equals(Square.Type.sqObstruct))) {
                    obstructed = false;
                }
            }

            return obstructed;
        }
        else if (direction == 2) {
            for (int k = 0; k < 8; k++) {
                if(!(GameWorld.getBoard().getSquare(index, k).getType().equals(Square.Type.sqObstruct)))
                    obstructed = false;
            }
        }
        return obstructed;
    }

    /**
     * Every square whose type matches Square.typeOf of the given square's column takes the smaller
     * of its current value and the given value. A stored value of 0 counts as unset and is always
     * overwritten. For example, a square holding 5 becomes 3 when given 3 but stays 5 when given
     * 7. The argument is returned unchanged, and the scan assumes an 8x8 board.
     */
    public int spreadTypeValue(int cellX, int cellY, int value) {
        for (int x = 0; x < 8;++x) {
            for (int y = 0; y < 8; ++y) {
                if (GameWorld.getBoard().getSquare(x , y).getType().equals(
                        Square.typeOf(GameWorld.getBoard().getSquare(cellX , cellY).column) )) {
                    if (GameWorld.getBoard().getSquare(x , y).getValue() == 0) {
                        GameWorld.getBoard().getSquare(x , y).setValue(value);
                    } else if (value < GameWorld.getBoard().getSquare(x , y).getValue() ) {
                        GameWorld.getBoard().getSquare(x , y).setValue(value);
                    }
                }
            }
        }
        return value;
    }

    /** @brief Retrieves a composite by group number. */

    public CompositeItem getPanel(int index) {
        // Indexes outside 0 to 3 return null, so callers must check for it.
        CompositeItem panel;
        switch (index) {
            case 0: panel = this.gameBottomGroup; break;
            case 1: panel = this.gameSpriteGroup; break;
            case 2: panel = this.gameTopGroup; break;
            case 3: panel = this.effectGroup; break;
            default: panel = null;
        }
        return panel;
    }
    public  void updateZoom() {
        // This does nothing until the background has been created.
        if (background != null) {
            // The divisor leaves 40 px of the background's width out of the fit. For example, a
            // width of 1120 divides by 1080.
            float scale = getViewport().b() / (background.getWidth() - 40);
            background.setScale(scale);
            board.foreground.setScale(scale);
            // This is half of the amount by which the scaled background is larger than 1080 by
            // 1920. Placing the background at the negative of it splits the overflow evenly on
            // both sides. For example, a scaled width of 1240 gives 80, so the background starts
            // at x = -80.
            dragStartX = (background.getWidth() * background.getScaleX() - 1080.0f) / 2;
            dragStartY = (background.getHeight() * background.getScaleY() - 1920.0f) / 2;
            background.setPosition(-dragStartX, -dragStartY);
            // The foreground follows only the horizontal shift and keeps its own Y.
            board.foreground.setPosition(-dragStartX, board.foreground.getY());
            backdrop.setScale(scale);
            backdrop.setPosition(-dragStartX, -dragStartY);
            OverlayManager.initOverlay(AppContext.instance.getGameStage());
            updateViewport();
        }
    }

    /**
     * This spawns one particle per cell of the match stored on the square at (cellX, cellY),
     * flying from that square's center to each member's center. Cells are 120 px, with +60
     * reaching the center, and y decreases as the row increases. Panel 2 is gameTopGroup.
     */
    public void launchMatchEffects(int cellX, int cellY) {
        new Match();
        Match match = GameWorld.getBoard().getSquare(cellX, cellY).match;

        for (int i = 0; i < match.size(); i++) {
            ParticleActor particle = new ParticleActor(MainGame.getGameLogic().progressX);
            int targetX = ((Cell) match.get(i)).col;
            int targetY = ((Cell) match.get(i)).row;
            board.getEffectGroup().addActor(particle);
            AppContext.instance.getGameStage().effectPlayer.playEffect(particle,
                    ScreenConstants.originVector.x + cellX * 120 + 60f,
                    ScreenConstants.originVector.y - cellY * 120 + 60f,
                    ScreenConstants.originVector.x + targetX * 120 + 60f,
                    ScreenConstants.originVector.y - targetY * 120 + 60f,
                    AppContext.instance.getGameStage().getPanel(2), 2, targetX, targetY);
        }
    }

    /** @brief Marks board squares included in a match. */

    public void markSquares(Match match) {
        // Every matched cell gets its paint code. After that it gets at most one hit flag, and the
        // checks run in the order selected, checked, cleared, hidden, so the first true one wins.
        for (int i = 0; i < match.size(); i++) {
            int x = ((Cell) match.get(i)).col;
            int y = ((Cell) match.get(i)).row;
            board.findActivePullTurnip(x, y).paintCode = Square.codeOf(GameWorld.getBoard().getSquare(x, y).getType());

            if (GameWorld.getBoard().getSquare(x, y).isSelected()) {
                board.findActivePullTurnip(x, y).hxHit = true;
            }
            else if (GameWorld.getBoard().getSquare(x, y).isChecked()) {
                board.findActivePullTurnip(x, y).sxHit = true;
            }
            else if (GameWorld.getBoard().getSquare(x, y).isCleared()) {
                board.findActivePullTurnip(x, y).boomHit = true;
            }
            else if (GameWorld.getBoard().getSquare(x, y).isHidden()) {
                board.findActivePullTurnip(x, y).superHit = true;
            }
        }
    }

    /** @brief Draws the stage. */

    @Override
    public void draw() {
        super.draw();
    }

    public void localizeTexts() {
        CompositeItem compositeItem = sceneLoader.getRoot().getCompositeById("pause");
        SceneUtils.setImageTextStub(compositeItem, "txtpausetile", "txtpausetitle", 3);
        SceneUtils.setImageStringStub(compositeItem.getCompositeById("bn_playagain"), "txtchongwanbenguan01", "txtchongwanbenguan", "txtchongwanbenguan02");
        SceneUtils.setImageStringStub(compositeItem.getCompositeById("bn_exitgame"), "txttuichuguankared01", "txttuichuguankared", "txttuichuguankared02");
        compositeItem = sceneLoader.getRoot().getCompositeById("gameui");
        SceneUtils.setImageTextStub(compositeItem.getCompositeById("scorepoint").getCompositeById("ranknum"), "txtrankstagr0111", "txtrankstagr0111", 3);
        SceneUtils.setImageTextStub(compositeItem.getCompositeById("scorepoint").getCompositeById("ranknum"), "txtrankstagr0222", "txtrankstagr0222", 3);
        CompositeItem loseui = sceneLoader.getRoot().getCompositeById("LoseUI");
        SceneUtils.setImageTextStub(loseui, "loselose", "loselose", 3);
        SceneUtils.setImageTextStub(loseui.getCompositeById("loseuse"), "goalranklittle", "goalranklittle", 3);
        SceneUtils.setImageTextStub(loseui.getCompositeById("loseuse"), "getstarlittle", "getstarlittle", 3);

        SceneUtils.setImageStringStub(loseui.getCompositeById("bn_again"), "txtchongwanbenguan01", "txtchongwanbenguan", "txtchongwanbenguan02");
        SceneUtils.setImageStringStub(loseui.getCompositeById("bn_exitrank"), "txttuichuguanka01", "txttuichuguanka", "txttuichuguanka02");

        SceneUtils.setImageStringStub(sceneLoader.getRoot().getCompositeById("notouch").getCompositeById("bn_buyyes"),
                "shoppopupqueding01", "shoppopupqueding", "shoppopupqueding02");

        SceneUtils.setImageStringStub(sceneLoader.getRoot().getCompositeById("exitrankyes").getCompositeById("bn_exitrankyes"), "shoppopupqueding01", "shoppopupqueding","shoppopupqueding02");
        SceneUtils.setImageStringStub(sceneLoader.getRoot().getCompositeById("exitrankyes").getCompositeById("bn_exitrankno"), "shoppopupquxiao01", "shoppopupquxiao","shoppopupquxiao02");

        SceneUtils.setImageTextStub(sceneLoader.getRoot().getCompositeById("nostep"), "txtnosteptomove", "txtnosteptomove", 3);
    }

    /**
     * @brief Shows one of the star indicators.
     */
    public void showStar(int index) {
        // Each star animates only once while its flag stays set. The index must be 0 to 2,
        // matching starFlags.
        if (starFlags[index] == false) {
            starFlags[index] = true;
            SplashScreen.loader.playSound(25);
            starImages[index].setVisible(true);
            // The origin is centered before scaling so that the star grows from its middle,
            // starting from scale 0.
            starImages[index].setOrigin(starImages[index].getWidth() / 2, starImages[index].getHeight() / 2);
            starImages[index].setScale(0.0f, 0.0f);
            // This drops any earlier sequence so that two scale chains do not run at once.
            starImages[index].clearActions();
            SequenceAction action = Actions.a(Actions.c(1.5f,  1.5f, 0.5f), Actions.c(0.85f,  0.85f, 0.1f), Actions.c(1.2f,  1.2f, 0.1f), Actions.c(0.95f, 0.95f, 0.1f), Actions.c(1.0f, 1.0f, 0.1f));
            starImages[index].addAction(action);
        }
    }

    /** @brief Refreshes the tile at the given board location. */

    public void refreshTile(int cellX, int cellY) {
        BlockSprite sprite = board.findPullTurnipAt(cellX, cellY);
        if (sprite != null) {
            sprite.updateSkinByFlags(cellX, cellY);
            // The gfx_target animation is skipped when a snow block here has row 0, or when a gfx
            // here has action state 2.
            if (board.findSnowBlockAt(cellX, cellY) == null || board.findSnowBlockAt(cellX, cellY).getRow() != 0) {
                if ((board.findGfxAt(cellX, cellY) == null || board.findGfxAt(cellX, cellY).getActionState() != 2)) {
                    sprite.playAnimation(0, "gfx_target", true);
                }
            }
        }
    }

    /** @brief Spawns a floating score graphic. */

    public void spawnScoreEffect(int cellX, int cellY, int points) {
        int digits = digitCount(points);
        // The first term shifts the score left by half the width of its digits, at 30 px per
        // digit, so the number sits centered over the cell. For example, 2500 has 4 digits, so the
        // shift is 4 * 30 / 2 = 60 and startX is origin.x + cellX * 120 * viewScaleX.
        float startX = ScreenConstants.originVector.x + cellX * 120 * ScreenConstants.viewScaleX + 60.0f - (int)(digits * 30 / 2);
        float startY = ScreenConstants.originVector.y - cellY * 120 * ScreenConstants.viewScaleY + 60.0f;
        DigitDisplay digitDisplay = new DigitDisplay(BoardView.bgTexture, points, (int)startX, (int)startY, 30, 39,board.getEffectGroup());

        if (digitDisplay != null) {
            RunnableAction showAction = Actions.a(new SetPositionRunnable(this, digitDisplay,      startX,      startY));
            DelayAction delayAction    = Actions.b(0.25f);
            MoveByAction moveAction   = Actions.b(0.0f,  50.0f, 0.25f);
            AlphaAction fadeAction    = Actions.e(0.2f, 0.15f);
            Actions.b(moveAction, fadeAction);
            RunnableAction removeAction = Actions.a(new RemoveItemRunnable(this, digitDisplay));

            // The runnables bracket the chain, with positioning first and removal last, so the
            // actor leaves only after the fade.
            digitDisplay.addAction(Actions.a(showAction, moveAction, delayAction, fadeAction, removeAction));
        }
        // Below 1000, a second 30x39 glyph from bgTexture is placed one digit width to the left
        // and runs the same motion.
        if (points < 1000) {
            TextureAtlas.AtlasRegion region = new TextureAtlas.AtlasRegion(BoardView.bgTexture, 300, 0, 30, 39);
            OffsetImage offsetImage = new OffsetImage(region);
            offsetImage.setPosition(startX - (float)30, startY);
            board.getEffectGroup().addActor(offsetImage);

            if (offsetImage != null) {
                RunnableAction positionAndShowAction = Actions.a(new PositionAndShowRunnable(this, offsetImage, digitDisplay));
                DelayAction delay2Action = Actions.b(0.25f);
                MoveByAction moveBy2Action = Actions.b(0.0f, 50.0f, 0.25f);
                AlphaAction fade2Action = Actions.e(0.2f,  0.15f);
                Actions.b(moveBy2Action, fade2Action);
                RunnableAction remove2Action = Actions.a(new RemoveActorRunnable2(this, offsetImage));
                offsetImage.addAction(Actions.a(positionAndShowAction, moveBy2Action, delay2Action, fade2Action, remove2Action));
            }
        }
    }

    /** @brief Loads stage-specific sounds by hero index. */

    public void loadSounds() {
        // Slots 30 to 41 are overwritten per hero after prepareSounds. Every branch keeps the same
        // layout: 30 to 32 combo voice, 33 to 34 lose, 35 to 36 win, and 37 to 41 skill. For any
        // heroIndex other than 0, 1 or 2, those slots are left as they are.
        prepareSounds();

        if (MainStage.heroIndex == 0) {
            MainGame.instance.resources.loadingScreen.loader.sounds[30] = Gdx.c.a(Gdx.e.b("sound/cv_comboo_11.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[31] = Gdx.c.a(Gdx.e.b("sound/cv_comboo_12.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[32] = Gdx.c.a(Gdx.e.b("sound/cv_comboo_13.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[33] = Gdx.c.a(Gdx.e.b("sound/cv_lose1.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[34] = Gdx.c.a(Gdx.e.b("sound/cv_lose12.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[35] = Gdx.c.a(Gdx.e.b("sound/cv_win1.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[36] = Gdx.c.a(Gdx.e.b("sound/cv_win12.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[37] = Gdx.c.a(Gdx.e.b("sound/skill01.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[38] = Gdx.c.a(Gdx.e.b("sound/skill012.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[39] = Gdx.c.a(Gdx.e.b("sound/skill013.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[40] = Gdx.c.a(Gdx.e.b("sound/skill014.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[41] = Gdx.c.a(Gdx.e.b("sound/skill015.mp3"));
        } else if (MainStage.heroIndex == 1) {
            MainGame.instance.resources.loadingScreen.loader.sounds[30] = Gdx.c.a(Gdx.e.b("sound/cv_comboo_21.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[31] = Gdx.c.a(Gdx.e.b("sound/cv_comboo_22.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[32] = Gdx.c.a(Gdx.e.b("sound/cv_comboo_23.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[33] = Gdx.c.a(Gdx.e.b("sound/cv_lose2.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[34] = Gdx.c.a(Gdx.e.b("sound/cv_lose22.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[35] = Gdx.c.a(Gdx.e.b("sound/cv_win2.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[36] = Gdx.c.a(Gdx.e.b("sound/cv_win22.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[37] = Gdx.c.a(Gdx.e.b("sound/war_skill.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[38] = Gdx.c.a(Gdx.e.b("sound/war_skill2.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[39] = Gdx.c.a(Gdx.e.b("sound/war_skill3.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[40] = Gdx.c.a(Gdx.e.b("sound/war_skill4.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[41] = Gdx.c.a(Gdx.e.b("sound/war_skill5.mp3"));
        } else if (MainStage.heroIndex == 2) {
            MainGame.instance.resources.loadingScreen.loader.sounds[30] = Gdx.c.a(Gdx.e.b("sound/cv_comboo_31.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[31] = Gdx.c.a(Gdx.e.b("sound/cv_comboo_32.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[32] = Gdx.c.a(Gdx.e.b("sound/cv_comboo_33.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[33] = Gdx.c.a(Gdx.e.b("sound/cv_lose3.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[34] = Gdx.c.a(Gdx.e.b("sound/cv_lose32.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[35] = Gdx.c.a(Gdx.e.b("sound/cv_win3.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[36] = Gdx.c.a(Gdx.e.b("sound/cv_win32.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[37] = Gdx.c.a(Gdx.e.b("sound/lover_skill.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[38] = Gdx.c.a(Gdx.e.b("sound/lover_skill2.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[39] = Gdx.c.a(Gdx.e.b("sound/lover_skill3.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[40] = Gdx.c.a(Gdx.e.b("sound/lover_skill4.mp3"));
            MainGame.instance.resources.loadingScreen.loader.sounds[41] = Gdx.c.a(Gdx.e.b("sound/lover_skill5.mp3"));
        }
    }

    /** @brief Handles a single cell being cleared. */
    public void onCellCleared(int cellX, int cellY) {
        if (SoundManager.soundOn) {
            SplashScreen.loader.sounds[47].a();
        }
        ParticleActor particle = new ParticleActor(MainGame.getGameLogic().delayTimer);
        particle.spawn(ScreenConstants.originVector.x + cellX * 120 + 60f,
                ScreenConstants.originVector.y - cellY * 120 + 60f);

        board.getEffectGroup().addActor(particle);
        // The particle is removed through DisposeStarRunnable after a 1.5 s delay.
        particle.addAction(Actions.a(Actions.b(1.5f), Actions.a(new DisposeStarRunnable(this, particle))));

        // The square is flagged cleared before the sprite changes state, so board checks made
        // afterwards already see it as cleared.
        GameWorld.getBoard().getSquare(cellX, cellY).setCleared(true);
        BlockSprite sprite = board.findActivePullTurnip(cellX, cellY);
        if (sprite != null) {
            sprite.applyState(11);
            RunnableAction action = Actions.a(new ReportScoreRunnable(this, sprite));
            // The score is reported 0.4 s after the sprite changes state.
            sprite.addAction(Actions.a(Actions.b(0.4f), action));
        }
        // The displayed amount and the amount added to score are both 2500 and must be kept equal.
        // The label and the progress bar are refreshed only after score changes.
        spawnScoreEffect(cellX, cellY, 2500);
        score += 2500;
        updateScoreLabel();
        updateProgressBar();
        // pendingMatch must already be set when this runs, because the cell is appended to it.
        pendingMatch.add(new Cell(cellX, cellY));
    }

}
