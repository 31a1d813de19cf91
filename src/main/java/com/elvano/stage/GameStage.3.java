package com.elvano.stage;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.SnapshotArray;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.elvano.particle.ParticleActor;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.logic.BlockActor;
import com.elvano.logic.BoardLogic;
import com.elvano.logic.BoardView;
import com.elvano.logic.Cell;
import com.elvano.logic.GameWorld;
import com.elvano.logic.Match;
import com.elvano.logic.MatchPiece;
import com.elvano.logic.Square;
import com.elvano.logic.TurnipActor;
import com.elvano.layout.ScreenConstants;
import com.elvano.layout.SceneUtils;
import com.elvano.game.MainGame;
import com.elvano.sprite.BlockSprite;
import java.util.ArrayList;
import java.util.Collections;

public class GameStage extends BaseStage
{
	/**
	 * Static, so the value is shared by every GameStage.
	 */
	public static boolean isPaused = false;
	public BoardView board;
	public Match pendingMatch;
	public int bonusCount3;
	public boolean boardLocked2;
	public Cell cursor;
	public boolean countdownRunning;
	public static int bonusCounter = 0;
	float animTimer;
	boolean feverStarted;
	int buyPopupTimer;
	
	public void reset() {
		
	}
	
	public void startLevel(final int level) {
		// The stage is cleared before the shop opens. The hint flag is marked as shown.
		this.clearStage();
		this.hintShown = true;
		StageManager.instance.getShopScreen();
		// mode is static on ShopScreen and is assigned before open(level) runs.
		ShopScreen.mode = 1;
		StageManager.instance.getShopScreen().open(level);
	}
	
	// Updates the distances of the squares in the row on both sides of the column and returns the largest reachable distance.
	public int findMaxReach(final int col, final int row, final int distance) {
		final ArrayList<Integer> list = new ArrayList<Integer>();
		// Offsets 1 to 7 cover an 8-column board (columns 0 to 7) on both sides. For col=2 and
		// distance=5, columns 3 to 7 get 6 to 10 and columns 1 and 0 get 6 and 7, so the result is
		// 10 unless column 7 is obstructed.
		for (int i = 1; i < 8; ++i) {
			if (col + i <= 7) {
				// A distance of 0 means the square is not set yet. Otherwise it is only lowered,
				// so a square always keeps the shortest distance offered.
				if (GameWorld.getBoard().getSquare(col + i, row).getDistance() == 0) {
					GameWorld.getBoard().getSquare(col + i, row).setDistance(distance + i);
				}
				else if (distance + i < GameWorld.getBoard().getSquare(col + i, row).getDistance()) {
					GameWorld.getBoard().getSquare(col + i, row).setDistance(distance + i);
				}
				// An obstructed square still gets its distance updated but is left out of the
				// candidates. It does not stop squares further along the row from being counted.
				if (!GameWorld.getBoard().getSquare(col + i, row).hasType(Square.Type.sqObstruct)) {
					list.add(distance + i);
				}
			}
			if (col - i >= 0) {
				if (GameWorld.getBoard().getSquare(col - i, row).getDistance() == 0) {
					GameWorld.getBoard().getSquare(col - i, row).setDistance(distance + i);
				}
				else if (distance + i < GameWorld.getBoard().getSquare(col - i, row).getDistance()) {
					GameWorld.getBoard().getSquare(col - i, row).setDistance(distance + i);
				}
				if (!GameWorld.getBoard().getSquare(col - i, row).hasType(Square.Type.sqObstruct)) {
					list.add(distance + i);
				}
			}
		}
		Collections.sort(list);
		// The list is sorted only to read its largest entry. If every square beside the cell in
		// this row is obstructed, the list is empty and get(-1) throws IndexOutOfBoundsException.
		return list.get(list.size() - 1);
	}
	
	public void swapSquares(final int col1, final int row1, final int col2, final int row2) {
		// Only the half width is scaled, giving tileX + (width / 2) * viewScaleX. For x=100,
		// width=120 and viewScaleX=0.5, the centre is 130.
		final float targetCenterX = BoardView.tiles[col2][row2].getX() + BoardView.tiles[col2][row2].getWidth() / 2.0f * ScreenConstants.viewScaleX;
		final float targetCenterY = BoardView.tiles[col2][row2].getY() + BoardView.tiles[col2][row2].getHeight() / 2.0f * ScreenConstants.viewScaleY;
		final float x = BoardView.tiles[col2][row2].getX();
		final float y = BoardView.tiles[col2][row2].getY();
		final float sourceCenterX = BoardView.tiles[col1][row1].getX() + BoardView.tiles[col1][row1].getWidth() / 2.0f * ScreenConstants.viewScaleX;
		final float sourceCenterY = BoardView.tiles[col1][row1].getY() + BoardView.tiles[col1][row1].getHeight() / 2.0f * ScreenConstants.viewScaleY;
		final float sourceX = BoardView.tiles[col1][row1].getX();
		final float sourceY = BoardView.tiles[col1][row1].getY();
		// Sprites and match pieces take the cell centre, while block actors take the tile's corner
		// position. Each side is sent to the other's coordinates with its new column and row.
		final BlockSprite sprite = this.board.getBlockSprite(col1, row1);
		if (sprite != null) {
			sprite.setHomePosition(targetCenterX, targetCenterY, col2, row2);
			sprite.skipNext = true;
			sprite.setState(3);
		}
		final BlockSprite otherSprite = this.board.getBlockSprite(col2, row2);
		if (otherSprite != null) {
			otherSprite.setHomePosition(sourceCenterX, sourceCenterY, col1, row1);
			otherSprite.skipNext = true;
			otherSprite.setState(3);
		}
		final BlockActor blockActor = this.board.getBlockActor(col1, row1);
		if (blockActor != null) {
			blockActor.rememberPosition(x, y, col2, row2);
			blockActor.playState(3);
		}
		final BlockActor otherBlockActor = this.board.getBlockActor(col2, row2);
		if (otherBlockActor != null) {
			otherBlockActor.rememberPosition(sourceX, sourceY, col1, row1);
			otherBlockActor.playState(3);
		}
		final MatchPiece piece = this.board.getMatchPiece(col1, row1);
		if (piece != null) {
			piece.skipNext = true;
			piece.setHome(targetCenterX, targetCenterY, col2, row2);
			piece.setState(3);
		}
		final MatchPiece otherPiece = this.board.getMatchPiece(col2, row2);
		if (otherPiece != null) {
			otherPiece.skipNext = true;
			otherPiece.setHome(sourceCenterX, sourceCenterY, col1, row1);
			otherPiece.setState(3);
		}
	}
	
	public void showTaskIcon(final int type, final CompositeItem compositeItem, final String s) {
		// Indexed by task type, so index 0 is never used here. Types 1 to 6 are the colour skins
		// used in the case below.
		final String[] array = { "null", "red", "yellow", "blue", "green", "purple", "white", "score", "ice", "snow", "wangdou", "kuangshi" };
		final SnapshotArray<Actor> children = compositeItem.getChildren();
		// Earlier "task" actors are removed so repeated calls do not stack icons.
		for (int i = 0; i < children.size; ++i) {
			final Actor actor = children.get(i);
			if (actor.getName() != null && actor.getName().equals("task")) {
				compositeItem.removeActor(actor);
			}
		}
		// The placeholder image only supplies the position. Every handled type hides it and draws
		// its own actor there.
		final float x = compositeItem.getImageById(s).getX();
		final float y = compositeItem.getImageById(s).getY();
		switch (type) {
		case 9: {
			final OffsetImage icon = new OffsetImage(MainGame.getGameLogic().snowIcon);
			icon.setName("task");
			compositeItem.getImageById(s).setVisible(false);
			compositeItem.addActor(icon);
			icon.setScale(0.8f, 0.8f);
			icon.setPosition(x, y + 10.0f);
			break;
		}
		case 11: {
			final TurnipActor template = StageManager.instance.getGameStage().board.turnipFactoryTemp;
			final TurnipActor turnip = template.spawn(template.getSkeletonRenderer(), template.getAtlas(), template.getSkeletonBinary(), 1.0f, template.getSkeletonData(), template.getSkinName(), 1.0f, 1.0f);
			turnip.pauseAnimation();
			turnip.playAnimation(0, "fly", false);
			turnip.setScale(0.8f, 0.8f);
			// Paused again after "fly" is set, so the icon is shown still.
			turnip.pauseAnimation();
			turnip.setName("task");
			compositeItem.getImageById(s).setVisible(false);
			compositeItem.addActor(turnip);
			// Animated icons sit at +48, +54 from the placeholder, while flat icons sit at +0, +10
			// and scale 0.8.
			turnip.setPosition(x + 48.0f, y + 54.0f);
			break;
		}
		case 10: {
			final OffsetImage icon = new OffsetImage(MainGame.getGameLogic().wangdouIcon);
			icon.setName("task");
			compositeItem.getImageById(s).setVisible(false);
			compositeItem.addActor(icon);
			icon.setScale(0.8f, 0.8f);
			icon.setPosition(x, y + 10.0f);
			break;
		}
		case 8: {
			final OffsetImage icon = new OffsetImage(MainGame.getGameLogic().iceIcon);
			icon.setName("task");
			compositeItem.getImageById(s).setVisible(false);
			compositeItem.addActor(icon);
			icon.setScale(0.8f, 0.8f);
			icon.setPosition(x, y + 10.0f);
			break;
		}
		case 7: {
			final OffsetImage icon = new OffsetImage(MainGame.getGameLogic().scoreIcon);
			icon.setName("task");
			compositeItem.getImageById(s).setVisible(false);
			compositeItem.addActor(icon);
			icon.setScale(0.8f, 0.8f);
			icon.setPosition(x, y + 10.0f);
			break;
		}
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6: {
			final BoardView gameBoard = StageManager.instance.getGameStage().board;
			final BlockSprite template = BoardView.turnipFactory;
			final BlockSprite sprite = template.copy(template.getSkeletonRenderer(), template.getAtlas(), template.getSkeletonBinary(), 0.8f, template.getSkeletonData(), template.getSkinName(), 0.8f, 0.8f);
			sprite.setSkin(array[type]);
			sprite.playAnimation(0, "gfx_choose", true);
			sprite.setName("task");
			compositeItem.getImageById(s).setVisible(false);
			compositeItem.addActor(sprite);
			sprite.setPosition(x + 48.0f, y + 54.0f);
			break;
		}
		// Other types hide nothing and add nothing. Only the old "task" actors are removed.
		default:
			break;
		}
	}
	
	public void pulse(final Actor actor) {
		// The first step eases back to 1.0 over 0.3 s, then four 0.02 s steps give a short wobble,
		// 0.38 s in all.
		actor.addAction((Action)Actions.sequence(new Action[] { Actions.scaleTo(1.0f, 1.0f, 0.3f), Actions.scaleTo(1.05f, 1.05f, 0.02f), Actions.scaleTo(0.98f, 0.98f, 0.02f), Actions.scaleTo(1.02f, 1.02f, 0.02f), Actions.scaleTo(1.0f, 1.0f, 0.02f) }));
	}
	
	public void slideActor(final Actor actor, final int distance, final int direction) {
		// Direction 0 moves down, 1 left, 2 right and 3 up, each over 0.4 s. Other values do
		// nothing.
		switch (direction) {
		case 1: {
			actor.addAction((Action)Actions.moveBy((float)(-distance), 0.0f, 0.4f, Interpolation.F));
			break;
		}
		case 0: {
			actor.addAction((Action)Actions.moveBy(0.0f, (float)(-distance), 0.4f, Interpolation.F));
			break;
		}
		case 3: {
			actor.addAction((Action)Actions.moveBy(0.0f, (float)distance, 0.4f, Interpolation.F));
			break;
		}
		case 2: {
			actor.addAction((Action)Actions.moveBy((float)distance, 0.0f, 0.4f, Interpolation.F));
			break;
		}
		default: {}
		}
	}
	
	ParticleActor particleActor;
	ParticleActor bonusEffect;
	LabelItem countLabel;
	int comboCount2;
	public void initRevive(final CompositeItem compositeItem) {
		this.countLabel = compositeItem.getLabelById("countnum");
		// The revive countdown shown in "countnum" starts at 9.
		this.comboCount2 = 9;
		this.countLabel.setText("" + this.comboCount2);
		GameWorld.getBoard();
		// Zero max moves shows the "revive" label and one shows "revivetime". Any other value
		// leaves the label as it was.
		if (BoardLogic.maxMoves == 0) {
			SceneUtils.setImageLabel(compositeItem, "revive", "revive", MainGame.getGameLogic().reviveLabelStyle);
		}
		else {
			GameWorld.getBoard();
			if (BoardLogic.maxMoves == 1) {
				SceneUtils.setImageLabel(compositeItem, "revive", "revivetime", MainGame.getGameLogic().reviveLabelStyle);
			}
		}
	}
	
	public void hideNinePatch(final CompositeItem compositeItem, final String name, final int n) {
		compositeItem.getNinePatchById(name).setVisible(false);
	}
	
	public void setTipsMode(final CompositeItem compositeItem, final String s, final String s2, final String str) {
		// With bonusCount3 at 0, the comic layer is shown and its "txt" and "tips" children are
		// removed. Any other value shows the normal layer.
		if (this.bonusCount3 == 0) {
			compositeItem.getCompositeById("tips").setLayerVisibilty("comic", true);
			compositeItem.getCompositeById("tips").setLayerVisibilty("normal", false);
			final SnapshotArray<Actor> children = compositeItem.getCompositeById("tips").getChildren();
			for (int i = 0; i < children.size; ++i) {
				final Actor actor = children.get(i);
				if (actor.getName() != null && actor.getName().equals("txt")) {
					compositeItem.getCompositeById("tips").removeActor(actor);
				}
				if (actor.getName() != null && actor.getName().equals("tips")) {
					compositeItem.getCompositeById("tips").removeActor(actor);
				}
			}
		}
		else {
			compositeItem.getCompositeById("tips").setLayerVisibilty("comic", false);
			compositeItem.getCompositeById("tips").setLayerVisibilty("normal", true);
		}
	}
	
	public void spawnClearEffect(final BlockSprite sprite) {
		final int col = sprite.getCol();
		final int row = sprite.getRow();
		if (sprite != null) {
			final String name = sprite.getSkeleton().getSkin().getName();
			// The skin suffix picks the effect: "-hx" clears a row, "-sx" clears a column, "-boom"
			// bursts on the cell. Any other skin spawns nothing.
			if (name.equals("red-hx") || name.equals("yellow-hx") || name.equals("blue-hx") || name.equals("green-hx") || name.equals("purple-hx") || name.equals("white-hx")) {
				final ParticleActor actor = new ParticleActor(MainGame.getGameLogic().rowClearEffect);
				// Row effects are centred across the board at origin.x + 480, half of 8 cells of
				// 120. Rows grow downward, so row 2 gives y = origin.y - 240 + 60.
				actor.spawn(ScreenConstants.originVector.x + 480.0f, ScreenConstants.originVector.y - row * 120 + 60.0f);
				this.board.getEffectLayer().addActor((Actor)actor);
				// Each effect stays on the effect layer for 1.5 s before its cleanup runnable
				// runs.
				actor.addAction((Action)Actions.sequence(new Action[] { Actions.delay(1.5f), Actions.run((Runnable)new DisposeTrailRunnable(this, actor)) }));
			}
			else if (name.equals("red-sx") || name.equals("yellow-sx") || name.equals("blue-sx") || name.equals("green-sx") || name.equals("purple-sx") || name.equals("white-sx")) {
				final ParticleActor actor2 = new ParticleActor(MainGame.getGameLogic().columnClearEffect);
				// Column effects use a fixed y of origin.y - 360 and the cell's column centre, col
				// * 120 + 60.
				actor2.spawn(col * 120 + ScreenConstants.originVector.x + 60.0f, ScreenConstants.originVector.y - 480.0f + 120.0f);
				this.board.getEffectLayer().addActor((Actor)actor2);
				actor2.addAction((Action)Actions.sequence(new Action[] { Actions.delay(1.5f), Actions.run((Runnable)new DisposeBurstRunnable(this, actor2)) }));
			}
			else if (name.equals("red-boom") || name.equals("yellow-boom") || name.equals("blue-boom") || name.equals("green-boom") || name.equals("purple-boom") || name.equals("white-boom")) {
				final ParticleActor actor3 = new ParticleActor(MainGame.getGameLogic().bombEffect);
				actor3.spawn(col * 120 + ScreenConstants.originVector.x + 60.0f, ScreenConstants.originVector.y - row * 120 + 60.0f);
				this.board.getEffectLayer().addActor((Actor)actor3);
				actor3.addAction((Action)Actions.sequence(new Action[] { Actions.delay(1.5f), Actions.run((Runnable)new DisposeGlowRunnable(this, actor3)) }));
			}
			else {
				name.equals("super");
			}
		}
	}
	
	public void spawnFlyEffect(final OffsetImage image, final float fromX, final float fromY, final int index) {
		// Counted on every call, even for indexes that fly nothing. reset() does not clear it.
		++GameStage.bonusCounter;
		switch (index) {
		case 1: {
			// The index selects the target row in boardPositions, with [index][0] as x and
			// [index][1] as y.
			StageManager.instance.getGameStage().effectPlayer.flyTo(image, fromX, fromY, StageManager.instance.getGameStage().boardPositions[1][0], StageManager.instance.getGameStage().boardPositions[1][1], index, StageManager.instance.getGameStage().getPanel(2));
			break;
		}
		case 0: {
			StageManager.instance.getGameStage().effectPlayer.flyTo(image, fromX, fromY, StageManager.instance.getGameStage().boardPositions[0][0], StageManager.instance.getGameStage().boardPositions[0][1], index, StageManager.instance.getGameStage().getPanel(2));
			break;
		}
		default: {}
		}
	}
	
	public void playMatchEffect(final OffsetImage image, final int index, final boolean flag) {
		final CompositeItem compositeItem = this.sceneLoader.getRoot().getCompositeById("rankitem");
		switch (index) {
		case 0: {
			this.particleActor = null;
			final ParticleEffect effect = MainGame.getGameLogic().flyEffect;
			this.particleActor = new ParticleActor(effect);
			compositeItem.addActor((Actor)this.particleActor);
			this.bonusEffect = null;
			final ParticleEffect secondEffect = MainGame.getGameLogic().flyEffect;
			compositeItem.addActor((Actor)(this.bonusEffect = new ParticleActor(secondEffect)));
			// This path reads cells 0 and 1 of the match, so the match needs at least two cells.
			final Match validMatch = this.buildValidMatch();
			final OffsetImage first = new OffsetImage(this.board.getBlockSprite(((Cell)validMatch.get(0)).col, ((Cell)validMatch.get(0)).row).getBoomRegion());
			compositeItem.addActor((Actor)first);
			first.setPosition(image.getX(), image.getY());
			first.setScale(0.0f);
			final OffsetImage second = new OffsetImage(this.board.getBlockSprite(((Cell)validMatch.get(1)).col, ((Cell)validMatch.get(1)).row).getBoomRegion());
			compositeItem.addActor((Actor)second);
			second.setPosition(image.getX() - 30.0f, image.getY() + 30.0f);
			second.setScale(0.0f);
			compositeItem.addActor((Actor)second);
			// Tile positions are scaled and then shifted into rankitem's local space, because the
			// flying images are children of rankitem.
			final float firstX = BoardView.tiles[((Cell)validMatch.get(0)).col][((Cell)validMatch.get(0)).row].getX() * ScreenConstants.viewScaleX - this.sceneLoader.getRoot().getCompositeById("rankitem").getX();
			final float firstY = BoardView.tiles[((Cell)validMatch.get(0)).col][((Cell)validMatch.get(0)).row].getY() * ScreenConstants.viewScaleY - this.sceneLoader.getRoot().getCompositeById("rankitem").getY();
			final float secondX = BoardView.tiles[((Cell)validMatch.get(1)).col][((Cell)validMatch.get(1)).row].getX() * ScreenConstants.viewScaleX - this.sceneLoader.getRoot().getCompositeById("rankitem").getX();
			final float secondY = BoardView.tiles[((Cell)validMatch.get(1)).col][((Cell)validMatch.get(1)).row].getY() * ScreenConstants.viewScaleY - this.sceneLoader.getRoot().getCompositeById("rankitem").getY();
			final SequenceAction popAction = Actions.sequence(new Action[] { Actions.scaleTo(0.0f, 0.0f), Actions.scaleTo(1.05f, 1.05f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.2f), Actions.scaleTo(1.0f, 1.0f, 0.2f) });
			final RunnableAction firstFly = Actions.run((Runnable)new ItemFlyRunnable(this, first, firstX, firstY));
			final RunnableAction secondFly = Actions.run((Runnable)new GemFlyRunnable(this, second, secondX, secondY));
			final RunnableAction clearAction = Actions.run((Runnable)new ClearMatchRunnable(this, validMatch, compositeItem, first, second));
			// Only the first image's sequence runs the clear step. It fires after the 0.6 s pop,
			// the 0.3 s pause and 0.5 s more, about 1.4 s in. The fly runnables are instant.
			first.addAction((Action)Actions.sequence(new Action[] { (Action)popAction, Actions.delay(0.3f), (Action)firstFly, Actions.delay(0.5f), (Action)clearAction }));
			second.addAction((Action)Actions.sequence(new Action[] { (Action)Actions.sequence(new Action[] { Actions.scaleTo(0.0f, 0.0f), Actions.scaleTo(1.05f, 1.05f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.2f), Actions.scaleTo(1.0f, 1.0f, 0.2f) }), Actions.delay(0.3f), (Action)secondFly }));
			break;
		}
		case 1: {
			compositeItem.addActor((Actor)image);
			// The target is the "step" widget inside gameui, moved into rankitem's space and
			// shifted 100 right.
			final float targetX = this.sceneLoader.getRoot().getCompositeById("gameui").getX() + this.sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("step").getX() - this.sceneLoader.getRoot().getCompositeById("rankitem").getX() + 100.0f;
			final float targetY = this.sceneLoader.getRoot().getCompositeById("gameui").getY() + this.sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("step").getY() - this.sceneLoader.getRoot().getCompositeById("rankitem").getY();
			this.particleActor = null;
			final ParticleEffect effect = MainGame.getGameLogic().flyEffect;
			this.particleActor = new ParticleActor(effect);
			compositeItem.addActor((Actor)this.particleActor);
			final RunnableAction moveAction = Actions.run((Runnable)new MoveActorsRunnable(this, image, targetX, targetY));
			final SequenceAction popAction = Actions.sequence(new Action[] { Actions.scaleTo(0.0f, 0.0f), Actions.scaleTo(1.55f, 1.55f, 0.2f), Actions.scaleTo(1.45f, 1.45f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f) });
			final ScaleToAction shrinkAction = Actions.scaleTo(0.8f, 0.8f, 0.6f);
			final RunnableAction finishAction = Actions.run((Runnable)new AddScoreRunnable(this, compositeItem, image));
			// The parallel step lasts as long as the 0.6 s shrink, so the score step runs about
			// 1.5 s after the pop begins.
			image.addAction((Action)Actions.sequence(new Action[] { (Action)popAction, Actions.delay(0.3f), Actions.parallel((Action)moveAction, (Action)shrinkAction), (Action)finishAction }));
			break;
		}
		case 2: {
			compositeItem.addActor((Actor)image);
			// Same as the step path, but aimed at "bn_skill" and shrinking to 0.5 instead of 0.8.
			final float targetX = this.sceneLoader.getRoot().getCompositeById("gameui").getX() + this.sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("bn_skill").getX() - this.sceneLoader.getRoot().getCompositeById("rankitem").getX() + 100.0f;
			final float targetY = this.sceneLoader.getRoot().getCompositeById("gameui").getY() + this.sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("bn_skill").getY() - this.sceneLoader.getRoot().getCompositeById("rankitem").getY();
			this.particleActor = null;
			final ParticleEffect effect = MainGame.getGameLogic().flyEffect;
			this.particleActor = new ParticleActor(effect);
			compositeItem.addActor((Actor)this.particleActor);
			final RunnableAction moveAction = Actions.run((Runnable)new MoveItemFlyRunnable(this, image, targetX, targetY));
			final SequenceAction popAction = Actions.sequence(new Action[] { Actions.scaleTo(0.0f, 0.0f), Actions.scaleTo(1.55f, 1.55f, 0.2f), Actions.scaleTo(1.45f, 1.45f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f) });
			final ScaleToAction shrinkAction = Actions.scaleTo(0.5f, 0.5f, 0.6f);
			final RunnableAction finishAction = Actions.run((Runnable)new RefreshCountRunnable(this, compositeItem, image));
			image.addAction((Action)Actions.sequence(new Action[] { (Action)popAction, Actions.delay(0.3f), Actions.parallel((Action)moveAction, (Action)shrinkAction), (Action)finishAction }));
			break;
		}
		default: {}
		}
	}
	
	ImageItem bgImage;
	static float[][] cellCoords;
	boolean animating3 = false;
	public boolean hintShown = false;
	
	public void markMatched(final Match match) {
		for (int i = 0; i < match.size(); ++i) {
			// The square is flagged even when no sprite sits on the cell. Only existing sprites
			// are switched to state 10.
			GameWorld.getBoard().getSquare(((Cell)match.get(i)).col, ((Cell)match.get(i)).row).setMatched(true);
			final BlockSprite sprite = this.board.getBlockSprite(((Cell)match.get(i)).col, ((Cell)match.get(i)).row);
			if (sprite != null) {
				sprite.setState(10);
			}
		}
	}
}
