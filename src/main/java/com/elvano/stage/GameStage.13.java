package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;
import com.elvano.game.MainGame;
import com.elvano.data.GameData;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.ui.widget.RevealActor;
import com.elvano.layout.ActionEffects;
import com.elvano.layout.SceneUtils;
import com.elvano.layout.ScreenConstants;
import com.elvano.logic.BoardView;
import com.elvano.logic.Cell;
import com.elvano.logic.GameWorld;
import com.elvano.logic.Match;
import com.elvano.sprite.BlockSprite;

public class GameStage extends BaseStage {

    public BoardView board;
    public int moves;


    public boolean finished2;
    public boolean boardLocked2;

    int boardSize2;

    public int bonusCount4;

    CompositeItem helpPopup;

    float helpImageX;

    float helpImageY;

    public boolean helpShown;


    RevealActor bonusActor;
    RevealActor hintOverlay;
    public boolean exitPopupShown;
    public Match currentMatch;

    int[] gemTypes;

    public static boolean isPaused = false;
    public static boolean isHelpShowing = false;
    public boolean hintShown = false;
    public int bonusCount3;
    static float[][] cellCoords;
    public static int nextButtonId;
    public static int prevButtonId;

    SimpleButtonScript buttonScript;

    float animTimer;
    float dropDelay = 0;
    boolean isFalling;
    String[] bonusItemNames = {"hwboomitem112", "hw32176jiasanbu2", "hw32176jiasanbu2"};

    boolean bonusPhase;
    boolean busy;

    /**
     * Disposes loader slots 30 to 41, twelve entries; assets in those slots must not be drawn
     * afterwards.
     */
    public void disposeSplashParts() {
        MainGame.instance.resources.assets.loader.disposables[30].dispose();
        MainGame.instance.resources.assets.loader.disposables[31].dispose();
        MainGame.instance.resources.assets.loader.disposables[32].dispose();
        MainGame.instance.resources.assets.loader.disposables[33].dispose();
        MainGame.instance.resources.assets.loader.disposables[34].dispose();
        MainGame.instance.resources.assets.loader.disposables[35].dispose();
        MainGame.instance.resources.assets.loader.disposables[36].dispose();
        MainGame.instance.resources.assets.loader.disposables[37].dispose();
        MainGame.instance.resources.assets.loader.disposables[38].dispose();
        MainGame.instance.resources.assets.loader.disposables[39].dispose();
        MainGame.instance.resources.assets.loader.disposables[40].dispose();
        MainGame.instance.resources.assets.loader.disposables[41].dispose();
    }

    // Marks the target cell, the cells up to two steps away in line and the four diagonal neighbours.
    public void markTargetNeighbors(int centerRow, int centerCol) {

        // Nothing happens unless the centre square is a target. Every neighbour index is checked
        // against 0..7, so the board is taken as 8 by 8.
        if (GameWorld.getBoard().getSquare(centerRow, centerCol).isTarget()) {
            BlockSprite target = this.board.findActivePullTurnip(centerRow, centerCol);
            if (target != null) {
                target.activateTarget(centerRow, centerCol);
                // The centre is marked not ready only when a sprite was found there.
                GameWorld.getBoard().getSquare(centerRow, centerCol).setTargetReady(false);
                target.playAnimation(0, "gfx_target", true);
            }

            // Straight arms reach distance 1 and 2, while the diagonals below reach only distance
            // 1. A corner centre such as (0, 0) lights just the down and right arms and (1, 1).
            for (int depth = 1; depth < 3; depth++) {
                BlockSprite cell;
                if (centerRow - depth >= 0 && centerRow - depth <= 7) {
                    cell = this.board.findActivePullTurnip(centerRow - depth, centerCol);
                    if (cell != null) {
                        cell.playAnimation(0, "gfx_target", true);
                    }
                }
                if (centerRow + depth >= 0 && centerRow + depth <= 7) {
                    cell = this.board.findActivePullTurnip(centerRow + depth, centerCol);
                    if (cell != null) {
                        cell.playAnimation(0, "gfx_target", true);
                    }
                }
                if (centerCol - depth >= 0 && centerCol - depth <= 7) {
                    cell = this.board.findActivePullTurnip(centerRow, centerCol - depth);
                    if (cell != null) {
                        cell.playAnimation(0, "gfx_target", true);
                    }
                }
                if (centerCol + depth >= 0 && centerCol + depth <= 7) {
                    cell = this.board.findActivePullTurnip(centerRow, centerCol + depth);
                    if (cell != null) {
                        cell.playAnimation(0, "gfx_target", true);
                    }
                }
            }

            if (centerRow - 1 >= 0 && centerRow - 1 <= 7 && centerCol - 1 >= 0 && centerCol - 1 <= 7) {
                BlockSprite cell = this.board.findActivePullTurnip(centerRow - 1, centerCol - 1);
                if (cell != null) {
                    cell.playAnimation(0, "gfx_target", true);
                }
            }
            if (centerRow - 1 >= 0 && centerRow - 1 <= 7 && centerCol + 1 >= 0 && centerCol + 1 <= 7) {
                BlockSprite cell = this.board.findActivePullTurnip(centerRow - 1, centerCol + 1);
                if (cell != null) {
                    cell.playAnimation(0, "gfx_target", true);
                }
            }
            if (centerRow + 1 >= 0 && centerRow + 1 <= 7 && centerCol - 1 >= 0 && centerCol - 1 <= 7) {
                BlockSprite cell = this.board.findActivePullTurnip(centerRow + 1, centerCol - 1);
                if (cell != null) {
                    cell.playAnimation(0, "gfx_target", true);
                }
            }
            if (centerRow + 1 >= 0 && centerRow + 1 <= 7 && centerCol + 1 >= 0 && centerCol + 1 <= 7) {
                BlockSprite cell = this.board.findActivePullTurnip(centerRow + 1, centerCol + 1);
                if (cell != null) {
                    cell.playAnimation(0, "gfx_target", true);
                }
            }
        }
    }

    /**
     * Cover wins over lock, lock over target, and target over obstacle, so a cell with both cover
     * and lock gives 1. A plain cell gives 0.
     */
    public int cellState(int row, int col) {
        int state = 0;

        if (GameWorld.getBoard().getSquare(row, col).hasCover()) {
            state = 1;
        } else if (GameWorld.getBoard().getSquare(row, col).hasLock()) {
            state = 2;
        } else if (GameWorld.getBoard().getSquare(row, col).isTarget()) {
            state = 3;
        } else if (GameWorld.getBoard().getSquare(row, col).hasObstacle()) {
            state = 4;
        }

        return state;
    }

    /**
     * Fills gemTypes in the order unlockFlags[0], [2], [1], not by index; e.g. flags 0 and 1 set
     * give {0, 1}, and all three give {0, 2, 1}. The stored values index bonusItemNames, so they
     * must stay in 0..2.
     */
    public void initGemTypes() {
        int count = 0;

        if (GameData.unlockFlags[0]) {
            count++;
        }

        if (GameData.unlockFlags[2]) {
            count++;
        }

        if (GameData.unlockFlags[1]) {
            count++;
        }

        // The size comes from the first pass, so both passes must test the same flags or the
        // second pass overruns or leaves slots at 0.
        this.gemTypes = new int[count];
        int index = 0;

        if (GameData.unlockFlags[0]) {
            this.gemTypes[index] = 0;
            index++;
        }

        if (GameData.unlockFlags[2]) {
            this.gemTypes[index] = 2;
            index++;
        }

        if (GameData.unlockFlags[1]) {
            this.gemTypes[index] = 1;
        }
    }


    /**
     * Returns 0 until initGemTypes() has run once.
     */
    public int getGemTypeCount() {
        return this.gemTypes != null ? this.gemTypes.length : 0;
    }


    /**
     * An empty initialMatch gives false. The loop does not stop at the first hit, so duplicate
     * entries don't change the result.
     */
    public boolean containsInitialMatchCell(int row, int col) {
        boolean found = false;

        for (int i = 0; i < GameWorld.getBoard().initialMatch.size(); i++) {
            if ((((Cell) GameWorld.getBoard().initialMatch.get(i)).col == row) && (((Cell) GameWorld.getBoard().initialMatch.get(i)).row == col)) {
                found = true;
            }
        }

        return found;
    }

    /**
     * Anything below 10, including 0 and negative values, counts as 1 digit; anything above 999
     * counts as 4, so 12345 gives 4.
     */
    public int countDigits(int value) {
        int digits = 0;

        if (value > 999) {
            digits = 4;
        } else if ((value > 99) && (value < 1000)) {
            digits = 3;
        } else if ((value > 9) && (value < 100)) {
            digits = 2;
        } else if (value < 10) {
            digits = 1;
        }

        return digits;
    }


    public void updateRankItems() {
        initGemTypes();
        int count = getGemTypeCount();
        int centerIndex;
        int index;
        // With no unlocked types the layers are left as they are; the composite is still cleared
        // below and the switch matches no case.
        if (count > 0) {
            this.sceneLoader.getRoot().setLayerVisibilty("rankitem", true);
            this.sceneLoader.getRoot().getCompositeById("rankitem").setLayerVisibilty("one", false);
            this.sceneLoader.getRoot().getCompositeById("rankitem").setLayerVisibilty("two", false);
            this.sceneLoader.getRoot().getCompositeById("rankitem").setLayerVisibilty("three", false);
            this.sceneLoader.getRoot().getCompositeById("rankitem").setLayerVisibilty("Default", false);
        }

        CompositeItem rankItem = this.sceneLoader.getRoot().getCompositeById("rankitem");
        rankItem.clear();
        switch (count) {
            case 1:
                rankItem.setLayerVisibilty("one", true);
                centerIndex = this.gemTypes[0];
                ImageItem imageHandle = rankItem.getImageById("rankitem01");
                imageHandle.setVisible(false);
                OffsetImage bitmapHandle = new OffsetImage(AppContext.instance.resourceManager.getTextureRegion(this.bonusItemNames[centerIndex]));
                bitmapHandle.setPosition(imageHandle.getX(), imageHandle.getY());
                // Scales the texture to the size of the hidden placeholder it replaces; e.g. an
                // 80x80 placeholder and a 160x160 texture give scale 0.5.
                bitmapHandle.setScale(imageHandle.getWidth() / (bitmapHandle.getWidth()), imageHandle.getHeight() / (bitmapHandle.getHeight()));
                rankItem.addActor(bitmapHandle);
                clearRankItems();
                playMatchEffect(bitmapHandle, centerIndex, false);
                break;
            case 2:
                rankItem.setLayerVisibilty("two", true);
                centerIndex = this.gemTypes[0];
                imageHandle = rankItem.getImageById("rankitem02");
                imageHandle.setVisible(false);
                bitmapHandle = new OffsetImage(AppContext.instance.resourceManager.getTextureRegion(this.bonusItemNames[centerIndex]));
                bitmapHandle.setPosition(imageHandle.getX(), imageHandle.getY());
                bitmapHandle.setScale(imageHandle.getWidth() / (bitmapHandle.getWidth()), imageHandle.getHeight() / (bitmapHandle.getHeight()));
                rankItem.addActor(bitmapHandle);
                clearRankItems();
                playMatchEffect(bitmapHandle, centerIndex, false);
                centerIndex = this.gemTypes[1];
                imageHandle = rankItem.getImageById("rankitem03");
                imageHandle.setVisible(false);
                bitmapHandle = new OffsetImage(AppContext.instance.resourceManager.getTextureRegion(this.bonusItemNames[centerIndex]));
                bitmapHandle.setPosition(imageHandle.getX(), imageHandle.getY());
                bitmapHandle.setScale(imageHandle.getWidth() / (bitmapHandle.getWidth()), imageHandle.getHeight() / (bitmapHandle.getHeight()));
                rankItem.addActor(bitmapHandle);
                // Only the last icon of each layout passes true to playMatchEffect.
                playMatchEffect(bitmapHandle, centerIndex, true);
                break;
            case 3:
                rankItem.setLayerVisibilty("three", true);
                centerIndex = this.gemTypes[0];
                index = centerIndex;
                imageHandle = rankItem.getImageById("rankitem04");
                imageHandle.setVisible(false);
                bitmapHandle = new OffsetImage(AppContext.instance.resourceManager.getTextureRegion(this.bonusItemNames[index]));
                bitmapHandle.setPosition(imageHandle.getX(), imageHandle.getY());
                bitmapHandle.setScale(imageHandle.getWidth() / (bitmapHandle.getWidth()), imageHandle.getHeight() / (bitmapHandle.getHeight()));
                rankItem.addActor(bitmapHandle);
                clearRankItems();
                playMatchEffect(bitmapHandle, centerIndex, false);
                centerIndex = this.gemTypes[1];
                index = centerIndex;
                imageHandle = rankItem.getImageById("rankitem05");
                imageHandle.setVisible(false);
                bitmapHandle = new OffsetImage(AppContext.instance.resourceManager.getTextureRegion(this.bonusItemNames[index]));
                bitmapHandle.setPosition(imageHandle.getX(), imageHandle.getY());
                bitmapHandle.setScale(imageHandle.getWidth() / (bitmapHandle.getWidth()), imageHandle.getHeight() / (bitmapHandle.getHeight()));
                rankItem.addActor(bitmapHandle);
                playMatchEffect(bitmapHandle, centerIndex, false);
                centerIndex = this.gemTypes[2];
                index = centerIndex;
                imageHandle = rankItem.getImageById("rankitem06");
                imageHandle.setVisible(false);
                bitmapHandle = new OffsetImage(AppContext.instance.resourceManager.getTextureRegion(this.bonusItemNames[index]));
                bitmapHandle.setPosition(imageHandle.getX(), imageHandle.getY());
                bitmapHandle.setScale(imageHandle.getWidth() / (bitmapHandle.getWidth()), imageHandle.getHeight() / (bitmapHandle.getHeight()));
                rankItem.addActor(bitmapHandle);
                playMatchEffect(bitmapHandle, centerIndex, true);
        }

    }

    /**
     * Only codes 1 to 6 have names; any other code returns an empty string.
     */
    public String colorName(int colorCode) {
        String name = new String();
        switch (colorCode) {
            case 1:
                name = "red";
                break;
            case 2:
                name = "yellow";
                break;
            case 3:
                name = "blue";
                break;
            case 4:
                name = "green";
                break;
            case 5:
                name = "purple";
                break;
            case 6:
                name = "white";
                break;
        }

        return name;
    }


    public void clearRankItems() {
        this.sceneLoader.getRoot().getCompositeById("rankitem").clear();
    }


    /**
     * Unlocks the Default and game_ui layers before clearing the hint flag.
     */
    public void resetHintState() {
        unlockLayers();
        this.hintShown = false;
    }


    /**
     * True if value is one less than any of the first 8 target counts; e.g. targetCounts[i] = 5
     * matches value 4. targetCounts needs at least 8 entries.
     */
    public boolean isTargetValue(int value) {
        boolean match = false;

        for (int i = 0; i < 8; i++) {
            if ((GameWorld.getBoard().targetCounts[i] - 1) == value) {
                match = true;
            }
        }

        return match;
    }


    public void updateRankLabel() {
        this.sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("scorepoint").getCompositeById("ranknum").getLabelById("ranknum").setText((GameData.levelIndex + 1) + "");
    }


    /**
     * The composite looked up on the first line is not used.
     */
    public void pulseQuestTarget(int col) {
        SceneUtils.findComposite(this.sceneLoader, "gameui");
        String[][] quest_names = {new String[]{"quest_11"}, new String[]{"quest_21", "quest_22"}, new String[]{"quest_31", "quest_32", "quest_33"}, new String[]{"quest_41", "quest_42", "quest_43", "quest_44"}};
        // countActiveTargets() must return 1 to 4 to index quest_names, and col must be below that
        // count; e.g. 3 targets and col 2 select "quest_33".
        String[] col_targets = quest_names[countActiveTargets() - 1];

        CompositeItem targetComp = SceneUtils.findNestedComposite(sceneLoader, "gameui", "questtarget").getCompositeById(col_targets[col]);
        targetComp.addAction(Actions.a(Actions.scaleTo(1.1F, 1.1F, 0.05F), Actions.scaleTo(0.9F, 0.9F, 0.05F), Actions.scaleTo(1.05F, 1.05F, 0.05F), Actions.scaleTo(0.95F, 0.95F, 0.05F), Actions.scaleTo(1.0F, 1.0F, 0.05F)));
    }

    public void refreshItem2Count() {
        SceneUtils.findNestedComposite(this.sceneLoader, "gameui", "bn_item02add").getLabelById("game_item02Num").setText("" + GameData.getItemCount(1));
    }

    public void setSkillCount(int count) {
        CompositeItem skillButton = SceneUtils.findComposite(this.sceneLoader, "gameui");
        skillButton = skillButton.getCompositeById("bn_skill");
        this.bonusCount4 = count;
        skillButton.getLabelById("skillnum_01").setText(count + "");

        // Crop height is count * 237 / boardSize2 in integer math, multiplied first so small
        // counts don't truncate to 0; e.g. count 3, boardSize2 10 gives 711 / 10 = 71. A
        // boardSize2 of 0 throws ArithmeticException.
        this.bonusActor.setCrop(0, 0, 236, this.bonusCount4 * 237 / this.boardSize2);
    }

    public void refreshItem1Count() {
        SceneUtils.findNestedComposite(this.sceneLoader, "gameui", "bn_item01hammer").getLabelById("game_item01Num").setText("" + GameData.getItemCount(0));
    }

    public void showComboText(int type) {
        // isFalling blocks a second combo text while one is still showing.
        if (!this.isFalling) {
            this.isFalling = true;
            this.sceneLoader.getRoot().setLayerVisibilty("comboo_txt", true);
            CompositeItem comboTxt = SceneUtils.findComposite(this.sceneLoader, "comboo_txt");
            // Centring the origin makes the scale animation grow from the middle, not the
            // bottom-left corner.
            comboTxt.setOrigin(comboTxt.getWidth() / 2, comboTxt.getHeight() / 2);

            comboTxt.addAction(Actions.a(1.0F));
            switch (type) {
                case 0:
                    comboTxt.setLayerVisibilty("great", true);
                    comboTxt.setLayerVisibilty("perfect", false);
                    break;
                case 1:
                    comboTxt.setLayerVisibilty("great", false);
                    comboTxt.setLayerVisibilty("perfect", true);
            }
            // Starts at scale 0 so the overshoot sequence below pops the text in.
            comboTxt.setScale(0.0F);
            final GameStage game = this;
            // Created but never added to any actor.
            Actions.run(new Runnable() {
                public void run() {
                    game.isFalling = false;
                }
            });
            ScaleToAction up = Actions.scaleTo(1.2F, 1.2F, 0.1F);
            ScaleToAction down1 = Actions.scaleTo(0.8F, 0.8F, 0.05F);
            ScaleToAction up1 = Actions.scaleTo(1.1F, 1.1F, 0.05F);
            ScaleToAction down2 = Actions.scaleTo(1.0F, 1.0F, 0.1F);
            RunnableAction hide = Actions.run(new Runnable() {
                public void run() {
                    game.sceneLoader.getRoot().setLayerVisibilty("comboo_txt", false);
                }
            });
            comboTxt.addAction(Actions.a(up, down1, up1, down2, Actions.b(0.7F), Actions.b(Actions.e(0.0F, 0.3F), Actions.b(0.0F, 30.0F, 0.3F)), hide, Actions.b(0.0F, -30.0F)));
        }
    }

    /**
     * Base layers are made visible; every overlay and popup layer is hidden and locked so it takes
     * no touches until it is opened.
     */
    public void resetLayers() {
        this.sceneLoader.getRoot().setLayerVisibilty("Default", true);
        this.sceneLoader.getRoot().setLayerLock("Default", false);

        this.sceneLoader.getRoot().setLayerVisibilty("game_ui", true);
        this.sceneLoader.getRoot().setLayerLock("game_ui", false);

        this.sceneLoader.getRoot().setLayerVisibilty("gamesprite", true);
        this.sceneLoader.getRoot().setLayerLock("gamesprite", true);

        this.sceneLoader.getRoot().setLayerVisibilty("game_top", true);
        this.sceneLoader.getRoot().setLayerLock("game_top", true);

        this.sceneLoader.getRoot().setLayerVisibilty("game_button", true);
        this.sceneLoader.getRoot().setLayerLock("game_bottom", true);

        this.sceneLoader.getRoot().setLayerVisibilty("lose", false);
        this.sceneLoader.getRoot().setLayerLock("lose", true);

        this.sceneLoader.getRoot().setLayerVisibilty("win", false);
        this.sceneLoader.getRoot().setLayerLock("win", true);

        this.sceneLoader.getRoot().setLayerVisibilty("pause", false);
        this.sceneLoader.getRoot().setLayerLock("pause", true);

        this.sceneLoader.getRoot().setLayerVisibilty("comboo_txt", false);
        this.sceneLoader.getRoot().setLayerLock("comboo_txt", true);

        this.sceneLoader.getRoot().setLayerVisibilty("animation", false);
        this.sceneLoader.getRoot().setLayerLock("animation", true);

        this.sceneLoader.getRoot().setLayerVisibilty("nostep", false);
        this.sceneLoader.getRoot().setLayerLock("nostep", true);

        this.sceneLoader.getRoot().setLayerVisibilty("buypopup", false);
        this.sceneLoader.getRoot().setLayerLock("buypopup", true);

        this.sceneLoader.getRoot().setLayerVisibilty("revive", false);
        this.sceneLoader.getRoot().setLayerLock("revive", true);

        this.sceneLoader.getRoot().setLayerVisibilty("revive", false);
        this.sceneLoader.getRoot().setLayerLock("revive", true);

        this.sceneLoader.getRoot().setLayerVisibilty("diamondpopup", false);
        this.sceneLoader.getRoot().setLayerLock("diamondpopup", true);

        this.sceneLoader.getRoot().setLayerVisibilty("edu", false);
        this.sceneLoader.getRoot().setLayerLock("edu", true);

        this.sceneLoader.getRoot().setLayerVisibilty("rankitem", false);
        this.sceneLoader.getRoot().setLayerLock("rankitem", true);

        this.sceneLoader.getRoot().setLayerVisibilty("helppopup", false);
        this.sceneLoader.getRoot().setLayerLock("helppopup", true);

        this.sceneLoader.getRoot().setLayerVisibilty("notouch", false);
        this.sceneLoader.getRoot().setLayerLock("notouch", true);

        this.sceneLoader.getRoot().setLayerVisibilty("exityespopup", false);
        this.sceneLoader.getRoot().setLayerLock("exityespopup", true);

        // The score panel is display-only and must not take touches meant for the board.
        this.sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("scorepoint").setTouchable(Touchable.disabled);
    }


    /**
     * action is kept in moves. Only 1 and 2 change the text stub; any other value leaves the
     * previous text in place.
     */
    public void showExitPopup(int action) {
        this.exitPopupShown = true;

        CompositeItem exitYesPopup = this.sceneLoader.getRoot().getCompositeById("exitrankyes");
        this.moves = action;
        if (this.moves == 2) {
            SceneUtils.setImageTextStub(exitYesPopup, "txtagaingamtwoyes", "txtagaingamtwoyes", 3);
        }
        if (this.moves == 1) {
            SceneUtils.setImageTextStub(exitYesPopup, "txtagaingamtwoyes", "txtexitgamtwoyes", 3);
        }
        SceneUtils.centerItem(exitYesPopup);
        ActionEffects.popInCentered(exitYesPopup);
        // Locking pause and game_ui leaves the exit popup as the only layer taking input.
        this.sceneLoader.getRoot().setLayerLock("pause", true);
        this.sceneLoader.getRoot().setLayerVisibilty("exityespopup", true);
        this.sceneLoader.getRoot().setLayerLock("exityespopup", false);
        this.sceneLoader.getRoot().setLayerLock("game_ui", true);
    }


    public void lockDefaultLayers() {
        this.sceneLoader.getRoot().setLayerLock("Default", true);
        this.sceneLoader.getRoot().setLayerLock("game_ui", true);
    }

    public void openHelp(int helpIndex) {
        // helpIndex is stored without the 1..6 clamp that moveHelpPage applies.
        this.bonusCount3 = helpIndex;
        this.helpShown = true;
        CompositeItem helpMenu = this.sceneLoader.getRoot().getCompositeById("help");
        ((Actor) helpMenu.getChildren().a(0)).setVisible(false);
        this.sceneLoader.getRoot().setLayerVisibilty("helppopup", true);
        this.sceneLoader.getRoot().setLayerLock("helppopup", false);

        showHelpPopup();
        SceneUtils.setImageStringStub(helpPopup.getCompositeById("bn_exithelp"), "txtguanbi01",
                "txtguanbi", "txtguanbi02");

        // helpPopup must be non-null once showHelpPopup() has returned, since it is used right
        // away.
        helpPopup.clearActions();
        helpPopup.setScale(0.0F);
        // The x origin comes from the inner "helppopup01" width, but the y origin from the popup's
        // own height.
        helpPopup.setOrigin(helpPopup.getCompositeById("helppopup01").getWidth()
                / 2, helpPopup.getHeight() / 2);

        // Overshoots to 1.1, then 0.98 and 1.03, and settles at 1.0, taking 0.3 s in all.
        SequenceAction delay = Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.1F), Actions.scaleTo(0.98F, 0.98F, 0.05F), Actions.scaleTo(1.03F, 1.03F, 0.05F), Actions.scaleTo(1.0F, 1.0F, 0.1F));

        helpPopup.addAction(delay);

        bindHelpButtons();

        lockGameUi();
        // Pause stays locked while help is open, so its buttons can't fire under the popup.
        this.sceneLoader.getRoot().setLayerLock("pause", true);
    }

    public void unlockLayers() {
        this.sceneLoader.getRoot().setLayerLock("Default", false);
        this.sceneLoader.getRoot().setLayerLock("game_ui", false);
    }

    public void moveHelpPage(int direction) {
        // bonusCount3 is held to 1..6. If nextButtonId equals prevButtonId, both branches run and
        // the page stays put.
        if (direction == nextButtonId) {
            this.bonusCount3 += 1;
            if (this.bonusCount3 > 6) {
                this.bonusCount3 = 6;
            }
        }

        if (direction == prevButtonId) {
            this.bonusCount3 -= 1;
            if (this.bonusCount3 < 1) {
                this.bonusCount3 = 1;
                // The left arrow is hidden only when a step back hits the lower clamp;
                // updateHelpArrows() runs next and can change it again.
                this.helpPopup.getCompositeById("helpsct_left").setVisible(false);
            }
        }

        updateHelpArrows();

        // Each page is one designWidth to the left of the start, so page 3 slides the image to
        // helpImageX - 3 * designWidth over 0.5 s.
        MoveToAction slide = Actions.moveTo(this.helpImageX - this.bonusCount3 * ScreenConstants.designWidth, this.helpImageY, 0.5F);
        RunnableAction onDone = Actions.run(new HelpScrollCallback(this));

        // This clears actions on the whole popup, which stops an unfinished pop-in scale, before
        // the slide is added to the inner image.
        this.helpPopup.clearActions();
        this.helpPopup.getCompositeById("clickarea").getCompositeById("img").addAction(Actions.a(slide, onDone));
    }

}
