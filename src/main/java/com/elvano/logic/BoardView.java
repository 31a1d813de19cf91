/*
 * Builds and maintains the on-screen side of an 8 by 8 match board with libGDX scene2d, reading
 * squares, blockers, links and markers from GameWorld.getBoard(). buildBoard runs the set-up in a
 * fixed order: it picks the background, loads atlas regions, particles and the spine effect, adds
 * background actors, lays the checkerboard tiles, then adds decorations, pooled pieces, markers,
 * layer actors and hidden cell markers. Each actor kind lives in a static ArrayList pool. An
 * acquire method reuses the first entry in that pool's free state or appends a copy of a factory
 * actor, and the matching reset method returns every entry to that state and parks it at (-20,
 * -700). Lookup methods scan a pool by grid cell and return the first match or null. The pools,
 * the tile grid, the background resources and the four layer groups are static, so every BoardView
 * instance shares them.
 */
package com.elvano.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.esotericsoftware.spine.EventData;
import com.elvano.layout.ScreenConstants;
import com.elvano.layout.SoundManager;
import com.elvano.data.GameData;
import com.elvano.particle.ParticleActor;
import com.elvano.particle.ParticleGroup;
import com.elvano.game.MainGame;
import com.elvano.sprite.BlockSprite;
import com.elvano.sprite.SpineActor2;
import com.elvano.ui.widget.OffsetImage;

import java.util.ArrayList;

/**
 * Most state is static, so a second instance shares pools, tiles and layer groups with the first,
 * and its constructor replaces the groups for both.
 */
public class BoardView {

    /**
     * Static pools, created lazily in build() and kept across levels; reset() returns entries to
     * their free state but does not empty the lists.
     */
    public static ArrayList<BlockSprite> gemSprites;
    public static ArrayList<MatchPiece> ballPieces;
    public static ArrayList<BlockActor> blocks;
    public static ArrayList<BurstActor> snowBlocks;
    public static ArrayList<SwitchActor> iceBlocks;
    public static ArrayList<PieceActor> devils;
    public static ArrayList<TurnipActor> turnips;
    /**
     * Scratch fields overwritten by each acquire call; they hold the most recently chosen or
     * created pool entry and carry no meaning between calls.
     */
    MatchPiece pooledBallPiece;
    public TurnipActor pullTurnipFactory;
    TurnipActor pooledTurnip;
    /**
     * Scratch indices reused by placePieces and placeBlocks for the index returned by the current
     * acquire call.
     */
    int pieceIndex;
    BlockSprite pooledSprite;
    int blockIndex;
    BlockActor placedBlock;
    /**
     * Recreated empty in build(), filled by createCellMarkers and searched by getCellMarker;
     * reset() clears it.
     */
    ArrayList<OffsetImage> cellMarkers;
    /**
     * The two tile regions alternate across the checkerboard in buildBoard; obstructTileRegion is
     * only loaded here.
     */
    AtlasRegion tileRegionLight;
    AtlasRegion tileRegionDark;
    AtlasRegion obstructTileRegion;
    AtlasRegion stoneRegion;
    AtlasRegion stoneLevel2Region;
    AtlasRegion stoneLevel3Region;
    public AtlasRegion snowRegion;
    AtlasRegion snowLevel2Region;
    AtlasRegion snowLevel3Region;
    AtlasRegion rabbitRegion;
    AtlasRegion rabbitHideRegion;
    AtlasRegion rabbitBreakRegion;
    public AtlasRegion iceRegion;
    public AtlasRegion iceLevel2Region;
    public AtlasRegion rabbitBabyRegion;
    AtlasRegion snowBlockRegion;
    AtlasRegion rabbitBabyFrameRegion;
    public AtlasRegion cellMarkerRegion;
    AtlasRegion sideLinkRegion;
    AtlasRegion cornerLinkRegion;
    AtlasRegion diagonalLinkRegion;
    AtlasRegion dropMarkerRegion;
    /**
     * These fields hold the references stored in the resource loader's fields, so they point to
     * the same actor objects the loader holds.
     */
    ParticleActor ambientParticle;
    ParticleActor matchParticle;
    public ParticleActor rowParticle;
    public ParticleActor bombParticle;
    public ParticleActor columnParticle;
    /**
     * Spine actor played by playStarAnimationAt; addBoardBackground first parks it in the
     * background layer and registers its event listener.
     */
    SpineActor2 starAnimation;
    public OffsetImage backgroundImage;
    public OffsetImage topFrameImage;
    /**
     * Set in addBoardBackground from the star animation's skeleton data by looking up the event
     * named "chuistar".
     */
    EventData starEvent;
    ParticleActor backgroundParticle;
    /**
     * Template actors copied by acquireBlock, acquireIceBlock and acquireSnowBlock; build()
     * creates new ones each time, so they pick up the regions from the latest loadRegions call.
     */
    public BlockActor blockFactory;

    public SwitchActor iceBlockFactory;

    public BurstActor snowBlockFactory;

    /**
     * The four layer groups are static and replaced by setLayers; all placement methods add actors
     * to them, so they must be set before buildBoard.
     */
    public static Group backgroundGroup;

    public static Group blockGroup;

    public static Group effectGroup;
    BlockActor pooledBlock;
    BurstActor pooledSnowBlock;

    SwitchActor pooledIceBlock;

    public static Group objectGroup;

    public PieceActor devilFactory;

    PieceActor pooledDevil;

    public MatchPiece ballPieceFactory;

    /**
     * Static template for gem sprites, assigned in setupPieces; acquireGemSprite copies it when no
     * pooled sprite is free.
     */
    public static BlockSprite gemSpriteFactory;
    /**
     * Indexed [col][row], reallocated in buildBoard; every placement method reads tile positions
     * from it, so buildBoard must have run first.
     */
    public static OffsetImage[][] tiles;

    /**
     * Static resources; updateBackground treats a null mapTexture as the first call and otherwise
     * swaps texture and effect only when the map style changes.
     */
    public static Texture digitFontTexture;

    public static Texture mapTexture;

    public static ParticleEffect particleEffect;

    /**
     * Only records the four layer groups; nothing is loaded or placed until buildBoard is called.
     */
    public BoardView(Group backGroupBoard, Group blocksGroup,
            Group effectsGroup, Group objectsGroup) {
        setLayers(backGroupBoard, blocksGroup, effectsGroup, objectsGroup);
    }

    /** Returns the index of a free pooled turnip, creating one when none is free. */
    public int acquireTurnip() {
        // Free means state 6, the value resetTurnips sets. The chosen index is written to poolIndex.
        // pullTurnipFactory must be set before a new turnip is needed.
        if (turnips.size() > 0) {
            // Linear scan, so the lowest-indexed free turnip is reused first.
            for (int index = 0; index < turnips.size(); index++) {
                pooledTurnip = turnips.get(index);
                if (pooledTurnip.getState() == 6) {
                    pooledTurnip.poolIndex = index;
                    return index;
                }
            }
            // When all turnips are busy, a new one is spawned from the factory's renderer, atlas,
            // binary, skeleton data and skin at scale 1 and appended; with three busy turnips the
            // new index is 3.
            pooledTurnip = pullTurnipFactory.spawn(pullTurnipFactory.getSkeletonRenderer(), pullTurnipFactory.getAtlas(),
                    pullTurnipFactory.getSkeletonBinary(), 1f, pullTurnipFactory.getSkeletonData(),
                    pullTurnipFactory.getSkinName(), 1f, 1f);
            turnips.add(pooledTurnip);
            pooledTurnip.poolIndex = turnips.size() - 1;
            return turnips.size() - 1;
        } else {
            // For an empty pool the spawned turnip becomes entry 0.
            pooledTurnip = pullTurnipFactory.spawn(pullTurnipFactory.getSkeletonRenderer(), pullTurnipFactory.getAtlas(),
                    pullTurnipFactory.getSkeletonBinary(), 1f, pullTurnipFactory.getSkeletonData(),
                    pullTurnipFactory.getSkinName(), 1f, 1f);
            turnips.add(pooledTurnip);
            pooledTurnip.poolIndex = 0;
            return 0;
        }
    }

    /**
     * Places a pooled block on every stone or snow square and a turnip on every pull-turnip
     * square. Stone levels 1 to 3 map to block variants 0 to 2 and snow levels 1 to 3 to variants
     * 3 to 5. It needs build() for the blocks pool and blockFactory, setupPieces for
     * pullTurnipFactory, and tiles from buildBoard.
     */
    public void placeBlocks() {
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                // Columns are scanned in the outer loop and rows in the inner one, so pool indices
                // are handed out column by column.
                switch (GameWorld.getBoard().getSquare(col, row).getType()) {
                    case sqStoneBlock:
                        blockIndex = acquireBlock();
                        placedBlock = blocks.get(blockIndex);
                        placedBlock.setFlipX(false);
                        placedBlock.setNoFlipY(true);
                        // Blocks are placed at the tile's lower-left corner, not its centre, with
                        // scale 1 and variant 0; the grid cell is also passed in and stored again
                        // through setTile.
                        placedBlock.placeAt(tiles[col][row].getX(), tiles[col][row].getY(),
                                0, 1f, 1f, col, row);
                        placedBlock.setTile(col, row);
                        blockGroup.addActor(placedBlock);
                        break;
                    case sqStoneBlock2:
                        blockIndex = acquireBlock();
                        placedBlock = blocks.get(blockIndex);
                        placedBlock.setFlipX(false);
                        placedBlock.setNoFlipY(true);
                        placedBlock.placeAt(tiles[col][row].getX(), tiles[col][row].getY(),
                                1, 1f, 1f, col, row);
                        placedBlock.setTile(col, row);
                        blockGroup.addActor(placedBlock);
                        break;
                    case sqStoneBlock3:
                        blockIndex = acquireBlock();
                        placedBlock = blocks.get(blockIndex);
                        placedBlock.setFlipX(false);
                        placedBlock.setNoFlipY(true);
                        placedBlock.placeAt(tiles[col][row].getX(), tiles[col][row].getY(),
                                2, 1f, 1f, col, row);
                        placedBlock.setTile(col, row);
                        blockGroup.addActor(placedBlock);
                        break;
                    case sqSnowBlock:
                        blockIndex = acquireBlock();
                        placedBlock = blocks.get(blockIndex);
                        placedBlock.setFlipX(false);
                        placedBlock.setNoFlipY(true);
                        placedBlock.placeAt(tiles[col][row].getX(), tiles[col][row].getY(),
                                3, 1f, 1f, col, row);
                        placedBlock.setTile(col, row);
                        blockGroup.addActor(placedBlock);
                        break;
                    case sqSnowBlock2:
                        blockIndex = acquireBlock();
                        placedBlock = blocks.get(blockIndex);
                        placedBlock.setFlipX(false);
                        placedBlock.setNoFlipY(true);
                        placedBlock.placeAt(tiles[col][row].getX(), tiles[col][row].getY(),
                                4, 1f, 1f, col, row);
                        placedBlock.setTile(col, row);
                        blockGroup.addActor(placedBlock);
                        break;
                    case sqSnowBlock3:
                        blockIndex = acquireBlock();
                        placedBlock = blocks.get(blockIndex);
                        placedBlock.setFlipX(false);
                        placedBlock.setNoFlipY(true);
                        placedBlock.placeAt(tiles[col][row].getX(), tiles[col][row].getY(),
                                5, 1f, 1f, col, row);
                        placedBlock.setTile(col, row);
                        blockGroup.addActor(placedBlock);
                        break;
                    case sqPullturnip:
                        // The square is retyped to sqPullturnip2 before the actor is placed, so a
                        // later scan of the board no longer matches sqPullturnip here and does not
                        // place a second turnip on it.
                        GameWorld.getBoard().getSquare(col, row)
                                .setType(SquareType.sqPullturnip2);
                        blockIndex = acquireTurnip();

                        // blockIndex is reused here to hold the turnip pool index.
                        TurnipActor turnip = turnips.get(blockIndex);
                        // The turnip is centred on the tile from its unscaled width and height; a
                        // tile at (100, 1200) with size 120 by 120 gives (160, 1260). The last
                        // argument is null.
                        turnip.setupPiece(
                                tiles[col][row].getX() + tiles[col][row].getWidth()
                                        / 2, tiles[col][row].getY()
                                        + tiles[col][row].getHeight() / 2, col,
                                row, null);
                        // Starts the looping "2idle" animation on track 0 so a freshly placed
                        // turnip idles immediately.
                        turnip.playAnimation(0, "2idle", true);
                        // Turnips go to objectGroup, while stone and snow blocks go to blockGroup.
                        objectGroup.addActor(turnip);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Places a pooled sprite on each coloured or super square, a BlockActor on rabbit-baby
     * squares, and a ball piece on ball squares. Sprites and ball pieces are centred on their tile.
     */
    public void placePieces() {
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                switch (GameWorld.getBoard().getSquare(col, row).getType()) {
                    // Each colour square passes a name and a number to initSquare: blue 3, green
                    // 4, pink as "red" 1, purple 5, yellow 2, white 6. The super square also
                    // passes 6, with the name "super". The last argument is 0 in every case.
                    case sqBlue:
                        pieceIndex = acquireGemSprite();
                        pooledSprite = gemSprites.get(pieceIndex);
                        // The sprite is centred on its tile; a tile at (340, 960) with size 120 by
                        // 120 gives (400, 1020).
                        pooledSprite.initSquare(
                                tiles[col][row].getX() + tiles[col][row].getWidth()
                                        / 2, tiles[col][row].getY()
                                        + tiles[col][row].getHeight() / 2, col,
                                row, "blue", 3, 0);
                        blockGroup.addActor(pooledSprite);
                        break;
                    case sqGreen:
                        pieceIndex = acquireGemSprite();
                        pooledSprite = gemSprites.get(pieceIndex);
                        pooledSprite.initSquare(
                                tiles[col][row].getX() + tiles[col][row].getWidth()
                                        / 2, tiles[col][row].getY()
                                        + tiles[col][row].getHeight() / 2, col,
                                row, "green", 4, 0);
                        blockGroup.addActor(pooledSprite);
                        break;
                    case sqPink:
                        pieceIndex = acquireGemSprite();
                        pooledSprite = gemSprites.get(pieceIndex);
                        pooledSprite.initSquare(
                                tiles[col][row].getX() + tiles[col][row].getWidth()
                                        / 2, tiles[col][row].getY()
                                        + tiles[col][row].getHeight() / 2, col,
                                row, "red", 1, 0);
                        blockGroup.addActor(pooledSprite);
                        break;
                    case sqPurple:
                        pieceIndex = acquireGemSprite();
                        pooledSprite = gemSprites.get(pieceIndex);
                        pooledSprite.initSquare(
                                tiles[col][row].getX() + tiles[col][row].getWidth()
                                        / 2, tiles[col][row].getY()
                                        + tiles[col][row].getHeight() / 2, col,
                                row, "purple", 5, 0);
                        blockGroup.addActor(pooledSprite);
                        break;
                    case sqYellow:
                        pieceIndex = acquireGemSprite();
                        pooledSprite = gemSprites.get(pieceIndex);
                        pooledSprite.initSquare(
                                tiles[col][row].getX() + tiles[col][row].getWidth()
                                        / 2, tiles[col][row].getY()
                                        + tiles[col][row].getHeight() / 2, col,
                                row, "yellow", 2, 0);
                        blockGroup.addActor(pooledSprite);
                        break;
                    case sqWhite:
                        pieceIndex = acquireGemSprite();
                        pooledSprite = gemSprites.get(pieceIndex);
                        pooledSprite.initSquare(
                                tiles[col][row].getX() + tiles[col][row].getWidth()
                                        / 2, tiles[col][row].getY()
                                        + tiles[col][row].getHeight() / 2, col,
                                row, "white", 6, 0);
                        blockGroup.addActor(pooledSprite);
                        break;
                    case sqSuper:
                        pieceIndex = acquireGemSprite();
                        pooledSprite = gemSprites.get(pieceIndex);
                        pooledSprite.initSquare(
                                tiles[col][row].getX() + tiles[col][row].getWidth()
                                        / 2, tiles[col][row].getY()
                                        + tiles[col][row].getHeight() / 2, col,
                                row, "super", 6, 0);
                        blockGroup.addActor(pooledSprite);
                        break;
                    case sqRabbitBaby:
                        // Rabbit babies use block variant 9. Unlike placeBlocks, the flip flags
                        // are not set here; a block draws atlas regions, which ignore them.
                        blockIndex = acquireBlock();
                        placedBlock = blocks.get(blockIndex);
                        // Rabbit babies are placed at the tile corner like stone blocks, with
                        // variant 9.
                        placedBlock.placeAt(tiles[col][row].getX(), tiles[col][row].getY(),
                                9, 1f, 1f, col, row);
                        placedBlock.setTile(col, row);
                        blockGroup.addActor(placedBlock);
                        break;
                    case sqball: {
                        // sqball pieces show "1" and sqball2 pieces show "2".
                        pieceIndex = acquireBallPiece();
                        MatchPiece ballPiece = ballPieces.get(pieceIndex);
                        ballPiece.init(
                                tiles[col][row].getX() + tiles[col][row].getWidth()
                                        / 2, tiles[col][row].getY()
                                        + tiles[col][row].getHeight() / 2, col,
                                row, "1");
                        blockGroup.addActor(ballPiece);
                        break;
                    }
                    case sqball2: {
                        pieceIndex = acquireBallPiece();
                        MatchPiece ballPiece = ballPieces.get(pieceIndex);
                        // Same centring as sqball; only the label "2" differs.
                        ballPiece.init(
                                tiles[col][row].getX() + tiles[col][row].getWidth()
                                        / 2, tiles[col][row].getY()
                                        + tiles[col][row].getHeight() / 2, col,
                                row, "2");
                        blockGroup.addActor(ballPiece);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Takes the four spine templates from the resource loader and then places blocks and pieces.
     * The templates must be set first because placeBlocks spawns turnips from pullTurnipFactory
     * and placePieces copies gemSpriteFactory and ballPieceFactory. devilFactory is used later by
     * placeLayerActors.
     */
    public void setupPieces() {
        gemSpriteFactory = MainGame.getResourceLoader().zhuliSpine;
        devilFactory = MainGame.getResourceLoader().devilSpine;
        ballPieceFactory = MainGame.getResourceLoader().ballSpine;
        pullTurnipFactory = MainGame.getResourceLoader().baluoboSpine;
        // Blocks are placed before pieces, so within blockGroup the blocks are added ahead of the
        // gem sprites and ball pieces.
        placeBlocks();
        placePieces();
    }

    /**
     * Creates any missing pools and builds new factory actors from the regions set by loadRegions,
     * which therefore must run first. It then places an ice block on every cell whose cell value
     * is 1 (variant 0) or 4 (variant 1).
     */
    public void build() {

        // Pools are created only when null, so actors from an earlier level stay in the lists for
        // reuse.
        if (gemSprites == null)
            gemSprites = new ArrayList<BlockSprite>();
        // The block template gets all fourteen regions, covering stone, snow, ice and rabbit
        // variants, in the order BlockActor's constructor expects.
        blockFactory = new BlockActor(stoneRegion, stoneLevel2Region, stoneLevel3Region, snowRegion,
                snowLevel2Region, snowLevel3Region, iceRegion, snowBlockRegion, iceLevel2Region,
                rabbitBabyFrameRegion, rabbitRegion, rabbitHideRegion, rabbitBreakRegion, rabbitBabyRegion);
        iceBlockFactory = new SwitchActor(iceRegion, iceLevel2Region);
        snowBlockFactory = new BurstActor(snowBlockRegion);
        if (blocks == null)
            blocks = new ArrayList<BlockActor>();
        if (snowBlocks == null)
            snowBlocks = new ArrayList<BurstActor>();
        if (devils == null)
            devils = new ArrayList<PieceActor>();
        if (ballPieces == null)
            ballPieces = new ArrayList<MatchPiece>();
        if (turnips == null)
            turnips = new ArrayList<TurnipActor>();
        if (iceBlocks == null)
            iceBlocks = new ArrayList<SwitchActor>();

        // A new list each build; markers added by an earlier build are dropped from it but are not
        // removed from their group here.
        cellMarkers = new ArrayList<OffsetImage>();

        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                // Values 1 and 4 exclude each other, so at most one ice block is placed per cell;
                // any other cell value places none.
                if (GameWorld.getBoard().getCellValue(col, row) == 1) {
                    int index = acquireIceBlock();
                    SwitchActor iceBlock = iceBlocks.get(index);
                    iceBlock.setFlipX(false);
                    iceBlock.setNoFlipY(true);
                    // Ice blocks sit at the tile corner with scale 1; variant 0 here and variant 1
                    // for value 4 choose between the two regions given to SwitchActor.
                    iceBlock.placeAt(tiles[col][row].getX(),
                            tiles[col][row].getY(), 0, 1f, 1f, col, row);
                    iceBlock.setTile(col, row);
                    blockGroup.addActor(iceBlock);
                }
                if (GameWorld.getBoard().getCellValue(col, row) == 4) {
                    int index = acquireIceBlock();
                    SwitchActor iceBlock = iceBlocks.get(index);
                    iceBlock.setFlipX(false);
                    iceBlock.setNoFlipY(true);
                    iceBlock.placeAt(tiles[col][row].getX(),
                            tiles[col][row].getY(), 1, 1f, 1f, col, row);
                    iceBlock.setTile(col, row);
                    blockGroup.addActor(iceBlock);
                }

            }
        }
    }

    /**
     * Blocker 2 places a snow block at the tile corner. Blockers 3 and 5 place a devil actor centred
     * on the tile, labelled "1" and "2", idling and scaled to the view scale.
     */
    public void placeLayerActors() {
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                // Only blocker values 2, 3 and 5 produce actors; the else-if chain reads the
                // blocker value up to three times per cell.
                if (GameWorld.getBoard().getBlockerAt(col, row) == 2) {
                    int index = acquireSnowBlock();
                    BurstActor snowBlock = snowBlocks.get(index);
                    snowBlock.setFlipX(false);
                    snowBlock.setNoFlipY(true);
                    // Snow blocks use the tile's lower-left corner and variant 0; the cell is
                    // stored separately through setCell, which getSnowBlock matches on.
                    snowBlock.spawnAt(tiles[col][row].getX(), tiles[col][row].getY(), 0,
                            1f, 1f);
                    snowBlock.setCell(col, row);
                    objectGroup.addActor(snowBlock);
                } else if (GameWorld.getBoard().getBlockerAt(col, row) == 3) {
                    int index = acquireDevil();
                    PieceActor devil = devils.get(index);
                    // The devil is added to objectGroup before it is set up, unlike the turnip,
                    // which is set up first and added last.
                    objectGroup.addActor(devil);

                    // The "/ 2 * 1f" factor yields half the tile size, so the devil is centred on
                    // its tile just as gem sprites are.
                    devil.setupPiece(
                            tiles[col][row].getX() + tiles[col][row].getWidth() / 2
                                    * 1f,
                            tiles[col][row].getY()
                                    + tiles[col][row].getHeight() / 2 * 1f, col,
                            row, "1");
                    devil.playAnimation(0, "gfx_idle", true);
                    // Devils are scaled to the view scale; pieces placed by placePieces are not
                    // rescaled here.
                    devil.setScale(ScreenConstants.viewScaleX,
                            ScreenConstants.viewScaleY);
                } else if (GameWorld.getBoard().getBlockerAt(col, row) == 5) {
                    int index = acquireDevil();
                    PieceActor devil = devils.get(index);
                    objectGroup.addActor(devil);
                    devil.setupPiece(
                            tiles[col][row].getX() + tiles[col][row].getWidth() / 2
                                    * 1f,
                            tiles[col][row].getY()
                                    + tiles[col][row].getHeight() / 2 * 1f, col,
                            row, "2");
                    devil.playAnimation(0, "gfx_idle", true);
                    devil.setScale(ScreenConstants.viewScaleX,
                            ScreenConstants.viewScaleY);
                }
            }
        }
    }

    /** Adds a hidden marker on every square that is not an obstruction. */
    public void createCellMarkers() {
        // Every non-obstruction square gets a marker, so obstruction squares have none and
        // getCellMarker returns null for them.
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                if (!GameWorld.getBoard().getSquare(col, row)
                        .isType(SquareType.sqObstruct)) {
                    OffsetImage marker = new OffsetImage(cellMarkerRegion);
                    // Placed at the tile's lower-left corner, then scaled to the view scale like
                    // the devil actors.
                    marker.setPosition(tiles[col][row].getX(), tiles[col][row].getY());
                    objectGroup.addActor(marker);
                    marker.setScale(ScreenConstants.viewScaleX,
                            ScreenConstants.viewScaleY);
                    // Markers start hidden; other code must call setVisible on the one returned by
                    // getCellMarker to show it.
                    marker.setVisible(false);
                    // The grid cell is stored as the image offset, and getCellMarker matches on
                    // getOffsetX and getOffsetY.
                    marker.setOffset(col, row);
                    cellMarkers.add(marker);
                }
            }
        }
    }

    /**
     * Returns the field itself, so callers see and can change the live list that getCellMarker
     * searches.
     */
    public ArrayList<OffsetImage> getCellMarkers() {
        return cellMarkers;
    }

    /**
     * Copies region references from the resource loader into fields used by build() and the
     * decoration methods. It must run before build() creates the factory actors. snowRegion and
     * snowBlockRegion both receive the loader's snowBlockRegion.
     */
    public void loadRegions() {
        digitFontTexture = MainGame.getResourceLoader().digitFontTexture;

        tileRegionLight = MainGame.getResourceLoader().boardBlockRegion1;
        tileRegionDark = MainGame.getResourceLoader().boardBlockRegion2;
        obstructTileRegion = MainGame.getResourceLoader().obstructRegion;
        stoneRegion = MainGame.getResourceLoader().stoneBlockRegion;
        stoneLevel2Region = MainGame.getResourceLoader().stoneBlockRegion2;
        stoneLevel3Region = MainGame.getResourceLoader().stoneBlockRegion3;
        snowRegion = MainGame.getResourceLoader().snowBlockRegion;
        snowLevel2Region = MainGame.getResourceLoader().snowBlockRegion2;
        snowLevel3Region = MainGame.getResourceLoader().snowBlockRegion3;
        iceRegion = MainGame.getResourceLoader().iceBlockRegion;
        iceLevel2Region = MainGame.getResourceLoader().iceBlockRegion2;
        rabbitBabyRegion = MainGame.getResourceLoader().goldRegion;
        snowBlockRegion = MainGame.getResourceLoader().snowBlockRegion;
        rabbitBabyFrameRegion = MainGame.getResourceLoader().goldStarRegion;
        cellMarkerRegion = MainGame.getResourceLoader().selectorRegion;
        sideLinkRegion = MainGame.getResourceLoader().strokeRegion;
        cornerLinkRegion = MainGame.getResourceLoader().stroke6Region;
        diagonalLinkRegion = MainGame.getResourceLoader().stroke7Region;
        dropMarkerRegion = MainGame.getResourceLoader().xinRegion;
    }

    /**
     * Stores the loader's particle holders; rowParticle, bombParticle and columnParticle are
     * public.
     */
    public void loadParticles() {

        ambientParticle = MainGame.getResourceLoader().fragmentHolder;
        matchParticle = MainGame.getResourceLoader().zadanHolder;
        rowParticle = MainGame.getResourceLoader().hxHolder2;
        bombParticle = MainGame.getResourceLoader().boomHolder;
        columnParticle = MainGame.getResourceLoader().sxHolder;
    }

    /**
     * Must run before addBoardBackground, which plays starAnimation and registers a listener on
     * it; buildBoard keeps that order.
     */
    public void loadSpineEffect() {

        starAnimation = MainGame.getResourceLoader().chuiziSpine;
    }

    public Group getBlockGroup() {
        return blockGroup;
    }

    /**
     * Creates a new particle actor per call from the loader's superEffect and spawns it 60 pixels
     * right of x. After 1.5 seconds the sequence runs a ChainEffectRemover built with this view
     * and the particle.
     */
    public void playParticleAt(float x, float y) {
        ParticleActor particle = new ParticleActor(MainGame.getResourceLoader().superEffect);

        // The 60-pixel shift is unscaled; with x = 240 the effect spawns at 300.
        particle.spawn(60 + x, y);
        effectGroup.addActor(particle);

        particle.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new ChainEffectRemover(this, particle))));
    }

    /**
     * Moves the shared star animation over a grid cell and plays it once. Position uses fixed
     * 120-pixel steps, not the view scale: col 2, row 3 gives origin.x + 240 and origin.y - 300.
     */
    public void playStarAnimationAt(int col, int row) {

        starAnimation.setPosition(
                ScreenConstants.boardOrigin.x + col * 120,
                ScreenConstants.boardOrigin.y - row * 120 + 60);

        starAnimation.playAnimation(0, "animation", false);
        // scene2d's addActor removes an actor from its previous parent, so this moves the star
        // from backgroundGroup, where addBoardBackground put it, into effectGroup.
        effectGroup.addActor(starAnimation);

        // The sequence waits 0.35 seconds, runs SoundPlayTask, waits 0.3 more and then runs
        // ResetPositionTask, 0.65 seconds in all.
        DelayAction firstDelay = Actions.delay(0.35f);
        DelayAction secondDelay = Actions.delay(0.3f);
        SequenceAction sequence = Actions.sequence(firstDelay,
                Actions.run(new SoundPlayTask(this)), secondDelay, Actions.run(new ResetPositionTask(this)));
        starAnimation.addAction(sequence);

    }

    /**
     * Overwrites the static layer groups for every instance and makes objectGroup visible;
     * objectsGroup must not be null or setVisible throws.
     */
    public void setLayers(Group backGroupBoard, Group blocksGroup,
            Group effectsGroup, Group objectsGroup) {
        backgroundGroup = backGroupBoard;
        blockGroup = blocksGroup;
        effectGroup = effectsGroup;
        objectGroup = objectsGroup;
        objectGroup.setVisible(true);
    }

    public Group getObjectGroup() {
        return objectGroup;
    }

    /**
     * Adds one side link image for each entry equal to 1 in sideLinks[col][row]. Indices 0
     * to 3 use rotations 0, 180, 90 and 270. Offsets are unscaled pixels multiplied by the view
     * scale.
     */
    public void addSideDecorations(int col, int row) {
        // Index 0 sits 118 scaled pixels above the tile's lower edge and 3 to the left, unrotated;
        // at scale 1 a tile at y = 1000 puts the link at y = 1118.
        if (GameWorld.getBoard().sideLinks[col][row][0] == 1) {
            OffsetImage link = new OffsetImage(sideLinkRegion);
            link.setPosition(tiles[col][row].getX() - 3 * ScreenConstants.viewScaleX,
                    tiles[col][row].getY() + 118 * ScreenConstants.viewScaleY);
            blockGroup.addActor(link);
        }
        if (GameWorld.getBoard().sideLinks[col][row][1] == 1) {
            OffsetImage link = new OffsetImage(sideLinkRegion);
            // scene2d rotates about the origin, which defaults to the lower-left corner, so the
            // origin is moved to the centre before rotating to keep the link in place.
            link.setOrigin(link.getWidth() / 2, link.getHeight() / 2);
            link.setRotation(180);
            link.setPosition(tiles[col][row].getX() - 3 * ScreenConstants.viewScaleX,
                    tiles[col][row].getY() - 20 * ScreenConstants.viewScaleY);
            blockGroup.addActor(link);
        }
        if (GameWorld.getBoard().sideLinks[col][row][2] == 1) {
            OffsetImage link = new OffsetImage(sideLinkRegion);
            link.setOrigin(link.getWidth() / 2, link.getHeight() / 2);
            link.setRotation(90);
            link.setPosition(tiles[col][row].getX() - 71 * ScreenConstants.viewScaleX,
                    tiles[col][row].getY() + 49 * ScreenConstants.viewScaleY);
            blockGroup.addActor(link);
        }
        if (GameWorld.getBoard().sideLinks[col][row][3] == 1) {
            OffsetImage link = new OffsetImage(sideLinkRegion);
            link.setOrigin(link.getWidth() / 2, link.getHeight() / 2);
            link.setRotation(270);
            link.setPosition(tiles[col][row]
                    .getX() + 68 * ScreenConstants.viewScaleX,
                    tiles[col][row].getY() + 49 * ScreenConstants.viewScaleY);
            blockGroup.addActor(link);
        }
    }

    public Group getEffectGroup() {
        return effectGroup;
    }

    /**
     * Adds corner links where cornerFlags equals 2 and diagonal links where diagonalLinks equals 3
     * for the four slots of a cell. Offsets place slot 0 at the upper left, 1 upper right, 2 lower
     * left and 3 lower right, with rotations 0, 270, 90 and 180. Offsets are unscaled pixels times
     * the view scale.
     */
    public void addSecondaryDecorations(int col, int row) {
        if (GameWorld.getBoard().cornerFlags[col][row][0] == 2) {
            OffsetImage corner = new OffsetImage(cornerLinkRegion);
            // At scale 1 a tile at (200, 1000) puts this corner at (181, 1118).
            corner.setPosition(tiles[col][row].getX() - 19 * ScreenConstants.viewScaleX,
                    tiles[col][row].getY() + 118 * ScreenConstants.viewScaleY);
            blockGroup.addActor(corner);
        }
        if (GameWorld.getBoard().cornerFlags[col][row][1] == 2) {
            OffsetImage corner = new OffsetImage(cornerLinkRegion);
            corner.setOrigin(corner.getWidth() / 2, corner.getHeight() / 2);
            corner.setRotation(270);
            corner.setPosition(tiles[col][row]
                    .getX() + 119 * ScreenConstants.viewScaleX,
                    tiles[col][row].getY() + 118 * ScreenConstants.viewScaleY);
            blockGroup.addActor(corner);
        }
        if (GameWorld.getBoard().cornerFlags[col][row][2] == 2) {
            OffsetImage corner = new OffsetImage(cornerLinkRegion);
            corner.setOrigin(corner.getWidth() / 2, corner.getHeight() / 2);
            corner.setRotation(90);
            corner.setPosition(tiles[col][row].getX() - 19 * ScreenConstants.viewScaleX,
                    tiles[col][row].getY() - 20 * ScreenConstants.viewScaleY);
            blockGroup.addActor(corner);
        }
        if (GameWorld.getBoard().cornerFlags[col][row][3] == 2) {
            OffsetImage corner = new OffsetImage(cornerLinkRegion);
            corner.setOrigin(corner.getWidth() / 2, corner.getHeight() / 2);
            corner.setRotation(180);
            corner.setPosition(tiles[col][row]
                    .getX() + 119 * ScreenConstants.viewScaleX,
                    tiles[col][row].getY() - 20 * ScreenConstants.viewScaleY);
            blockGroup.addActor(corner);
        }
        // Diagonal links use smaller offsets than corner links: 100 instead of 118 or 119, and -1
        // or -2 instead of -19 or -20.
        if (GameWorld.getBoard().diagonalLinks[col][row][0] == 3) {
            OffsetImage diagonal = new OffsetImage(diagonalLinkRegion);
            diagonal.setPosition(tiles[col][row].getX() - 1 * ScreenConstants.viewScaleX,
                    tiles[col][row].getY() + 100 * ScreenConstants.viewScaleY);
            blockGroup.addActor(diagonal);
        }
        if (GameWorld.getBoard().diagonalLinks[col][row][1] == 3) {
            OffsetImage diagonal = new OffsetImage(diagonalLinkRegion);
            diagonal.setOrigin(diagonal.getWidth() / 2, diagonal.getHeight() / 2);
            diagonal.setRotation(270);
            diagonal.setPosition(tiles[col][row].getX() + 100 * ScreenConstants.viewScaleX,
                    tiles[col][row].getY() + 100 * ScreenConstants.viewScaleY);
            blockGroup.addActor(diagonal);
        }
        if (GameWorld.getBoard().diagonalLinks[col][row][2] == 3) {
            OffsetImage diagonal = new OffsetImage(diagonalLinkRegion);
            diagonal.setOrigin(diagonal.getWidth() / 2, diagonal.getHeight() / 2);
            diagonal.setRotation(90);
            diagonal.setPosition(tiles[col][row].getX() - 1 * ScreenConstants.viewScaleX,
                    tiles[col][row].getY() - 2 * ScreenConstants.viewScaleY);
            blockGroup.addActor(diagonal);
        }
        if (GameWorld.getBoard().diagonalLinks[col][row][3] == 3) {
            OffsetImage diagonal = new OffsetImage(diagonalLinkRegion);
            diagonal.setOrigin(diagonal.getWidth() / 2, diagonal.getHeight() / 2);
            diagonal.setRotation(180);
            diagonal.setPosition(tiles[col][row]
                    .getX() + 100 * ScreenConstants.viewScaleX,
                    tiles[col][row].getY() - 2 * ScreenConstants.viewScaleY);
            blockGroup.addActor(diagonal);
        }
    }

    /**
     * Searches gemSprites, not turnips, and skips sprites in action state 2. Returns the first match,
     * or null when nothing matches or the list is null or empty.
     */
    public BlockSprite getActiveGemSprite(int col, int row) {
        // A null pool and an empty pool both return null, so this is usable before build().
        if (gemSprites == null) {
            return null;
        } else if (gemSprites.size() > 0) {
            for (int index = 0; index < gemSprites.size(); index++) {
                BlockSprite sprite = gemSprites.get(index);
                if (sprite.getColumn() == col
                        && sprite.getRow() == row
                        && sprite.getActionState() != 2) {

                    return sprite;
                }
            }
            return null;
        }
        return null;
    }

    /** Picks the map texture, particles and music for the current level range. */
    public void updateBackground() {
        // The first call, with mapTexture null, picks a level bracket from GameData.levelIndex. If
        // the loader's level lies in the same bracket, its backgroundTexture and map6Effect are
        // reused. Otherwise the texture, particle effect and music slot 1 are loaded anew. Every
        // bracket sets mapStyle: 0-14 gives 1, 15-29 gives 2, 30-44 gives 3, 45-59 gives 4, 60-100
        // gives 5, 101-103 gives 4, 104-117 gives 5, 118-128 gives 4 and 129-199 gives 5.
        if (mapTexture == null) {
            // A levelIndex outside 0 to 199 matches no bracket, leaves mapTexture null and sets no
            // mapStyle.
            if (GameData.levelIndex >= 0 && GameData.levelIndex < 15) {
                if (MainGame.getResourceLoader().level >= 0
                        && MainGame.getResourceLoader().level < 15) {
                    mapTexture = MainGame.getResourceLoader().backgroundTexture;
                    particleEffect = MainGame.getResourceLoader().map6Effect;
                } else {
                    // Music slot 1 is disposed before its replacement is assigned, so it must
                    // already hold a Music instance.
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
                }
                MainGame.getResourceLoader().mapStyle = 1;
            } else if (GameData.levelIndex >= 15 && GameData.levelIndex < 30) {
                if (MainGame.getResourceLoader().level >= 15
                        && MainGame.getResourceLoader().level < 30) {
                    mapTexture = MainGame.getResourceLoader().backgroundTexture;
                    particleEffect = MainGame.getResourceLoader().map6Effect;
                } else {
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"),
                            MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
                }
                MainGame.getResourceLoader().mapStyle = 2;
            } else if (GameData.levelIndex >= 30 && GameData.levelIndex < 45) {
                if (MainGame.getResourceLoader().level >= 30
                        && MainGame.getResourceLoader().level < 45) {
                    mapTexture = MainGame.getResourceLoader().backgroundTexture;
                    particleEffect = MainGame.getResourceLoader().map6Effect;
                } else {
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
                }
                MainGame.getResourceLoader().mapStyle = 3;
            } else if (GameData.levelIndex >= 45 && GameData.levelIndex < 60) {
                if (MainGame.getResourceLoader().level >= 45
                        && MainGame.getResourceLoader().level < 60) {
                    mapTexture = MainGame.getResourceLoader().backgroundTexture;
                    particleEffect = MainGame.getResourceLoader().map6Effect;
                } else {
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
                }
                MainGame.getResourceLoader().mapStyle = 4;
            } else if (GameData.levelIndex >= 60 && GameData.levelIndex < 101) {
                if (MainGame.getResourceLoader().level >= 60
                        && MainGame.getResourceLoader().level < 101) {
                    mapTexture = MainGame.getResourceLoader().backgroundTexture;
                    particleEffect = MainGame.getResourceLoader().map6Effect;
                } else {
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
                }
                MainGame.getResourceLoader().mapStyle = 5;
            } else if (GameData.levelIndex >= 101 && GameData.levelIndex < 104) {
                if (MainGame.getResourceLoader().level >= 101
                        && MainGame.getResourceLoader().level < 104) {
                    mapTexture = MainGame.getResourceLoader().backgroundTexture;
                    particleEffect = MainGame.getResourceLoader().map6Effect;

                } else {
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
                }
                MainGame.getResourceLoader().mapStyle = 4;
            } else if (GameData.levelIndex >= 104 && GameData.levelIndex < 118) {
                if (MainGame.getResourceLoader().level >= 104
                        && MainGame.getResourceLoader().level < 118) {
                    mapTexture = MainGame.getResourceLoader().backgroundTexture;
                    particleEffect = MainGame.getResourceLoader().map6Effect;

                } else {
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
                }
                MainGame.getResourceLoader().mapStyle = 5;
            } else if (GameData.levelIndex >= 118 && GameData.levelIndex < 129) {
                if (MainGame.getResourceLoader().level >= 118
                        && MainGame.getResourceLoader().level < 129) {
                    mapTexture = MainGame.getResourceLoader().backgroundTexture;
                    particleEffect = MainGame.getResourceLoader().map6Effect;

                } else {
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
                }
                MainGame.getResourceLoader().mapStyle = 4;
            } else if (GameData.levelIndex >= 129 && GameData.levelIndex < 200) {
                // In this bracket the loader-level check covers 129 to 149, while the levelIndex
                // bracket runs to 199.
                if (MainGame.getResourceLoader().level >= 129
                        && MainGame.getResourceLoader().level < 150) {
                    mapTexture = MainGame.getResourceLoader().backgroundTexture;
                    particleEffect = MainGame.getResourceLoader().map6Effect;

                } else {
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
                }
                MainGame.getResourceLoader().mapStyle = 5;
            }
        } else {
            // Later calls reload only when the stored mapStyle differs from the bracket's style.
            // For example, with levelIndex 50 and mapStyle 5 the 45-59 bracket needs 4, so the old
            // texture, effect and music are disposed, new ones are loaded and mapStyle becomes 4.
            if (GameData.levelIndex >= 0 && GameData.levelIndex < 15) {
                if (MainGame.getResourceLoader().mapStyle != 1) {
                    // The old static texture and effect are disposed before being replaced,
                    // because no other field keeps them.
                    mapTexture.dispose();
                    particleEffect.dispose();
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));

                    MainGame.getResourceLoader().mapStyle = 1;
                }

            } else if (GameData.levelIndex >= 15 && GameData.levelIndex < 30) {
                if (MainGame.getResourceLoader().mapStyle != 2) {
                    mapTexture.dispose();
                    particleEffect.dispose();
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));

                    MainGame.getResourceLoader().mapStyle = 2;
                }

            } else if (GameData.levelIndex >= 30 && GameData.levelIndex < 45) {
                if (MainGame.getResourceLoader().mapStyle != 3) {
                    mapTexture.dispose();
                    particleEffect.dispose();
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));

                    MainGame.getResourceLoader().mapStyle = 3;
                }

            } else if (GameData.levelIndex >= 45 && GameData.levelIndex < 60) {
                if (MainGame.getResourceLoader().mapStyle != 4) {
                    mapTexture.dispose();
                    particleEffect.dispose();
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));

                    MainGame.getResourceLoader().mapStyle = 4;
                }

            } else if (GameData.levelIndex >= 60 && GameData.levelIndex < 101) {
                if (MainGame.getResourceLoader().mapStyle != 5) {
                    mapTexture.dispose();
                    particleEffect.dispose();
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));

                    MainGame.getResourceLoader().mapStyle = 5;
                }

            } else if (GameData.levelIndex >= 101 && GameData.levelIndex < 104) {
                if (MainGame.getResourceLoader().mapStyle != 4) {
                    mapTexture.dispose();
                    particleEffect.dispose();
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));

                    MainGame.getResourceLoader().mapStyle = 4;
                }

            } else if (GameData.levelIndex >= 104 && GameData.levelIndex < 118) {
                if (MainGame.getResourceLoader().mapStyle != 5) {
                    mapTexture.dispose();
                    particleEffect.dispose();
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));

                    MainGame.getResourceLoader().mapStyle = 5;
                }

            } else if (GameData.levelIndex >= 118 && GameData.levelIndex < 129) {
                if (MainGame.getResourceLoader().mapStyle != 4) {
                    mapTexture.dispose();
                    particleEffect.dispose();
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));

                    MainGame.getResourceLoader().mapStyle = 4;
                }

            } else if (GameData.levelIndex >= 129 && GameData.levelIndex < 200) {
                if (MainGame.getResourceLoader().mapStyle != 5) {
                    mapTexture.dispose();
                    particleEffect.dispose();
                    SoundManager.musics[1].dispose();
                    mapTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
                    particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas);
                    SoundManager.musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));

                    MainGame.getResourceLoader().mapStyle = 5;
                }

            }
        }
    }

    /**
     * Like getActiveGemSprite but without the state filter, so it can return a sprite in action state
     * 2.
     */
    public BlockSprite getGemSprite(int col, int row) {
        // Returns the first sprite on the cell in pool order, so when a finished sprite and a live
        // one share a cell, the lower index wins.
        if (gemSprites == null) {
            return null;
        } else if (gemSprites.size() > 0) {
            for (int index = 0; index < gemSprites.size(); index++) {
                BlockSprite sprite = gemSprites.get(index);
                if (sprite.getColumn() == col && sprite.getRow() == row) {

                    return sprite;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Builds the whole board in dependency order. Background resources come first so
     * addBoardBackground has mapTexture, particleEffect and starAnimation. Tiles must exist before
     * decorations, pools and markers read their positions. Pieces follow build(), which supplies
     * the pools and block factories.
     */
    public void buildBoard() {
        updateBackground();
        loadRegions();
        loadParticles();
        loadSpineEffect();

        addBoardBackground();

        // onPreload and onLevelReady are public and empty here, so a subclass can override them to
        // run code at these two points.
        onPreload();

        // Reallocated every build; a tile's region depends on (col + row) parity: even sums get
        // tileRegionLight, odd sums tileRegionDark, so (0, 0) is light and (1, 0) is dark.
        tiles = new OffsetImage[8][8];
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                // checkerboard of the two tile regions
                if (row % 2 == 0) {
                    if (col % 2 == 0) {
                        tiles[col][row] = new OffsetImage(tileRegionLight);
                    } else {
                        tiles[col][row] = new OffsetImage(tileRegionDark);
                    }
                } else {
                    if (col % 2 == 0) {
                        tiles[col][row] = new OffsetImage(tileRegionDark);
                    } else {
                        tiles[col][row] = new OffsetImage(tileRegionLight);
                    }
                }
                // Columns run right and rows run down from boardOrigin. With 120-pixel tiles at
                // scale 1, tile (2, 3) sits at origin.x + 240, origin.y - 360.
                tiles[col][row]
                        .setPosition(
                                ScreenConstants.boardOrigin.x + col
                                        * tiles[col][row].getWidth()
                                        * ScreenConstants.viewScaleX,
                                ScreenConstants.boardOrigin.y - row
                                        * tiles[col][row].getHeight()
                                        * ScreenConstants.viewScaleY);
            }
        }
        // Decorations are added to blockGroup before the tiles. scene2d draws children in
        // insertion order, so tiles draw over the links where they overlap and the links show
        // mainly outside the tile edges.
        placeDecorations();
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++)
                blockGroup.addActor(tiles[col][row]);
        }
        // Obstruction tiles are hidden rather than left out, so tiles[col][row] still gives a
        // position for every one of the 64 cells.
        for (int col = 0; col < 8; col++)
            for (int row = 0; row < 8; row++) {
                if (GameWorld.getBoard().getSquare(col, row)
                        .isType(SquareType.sqObstruct)) {
                    tiles[col][row].setVisible(false);
                }
            }

        // Must follow loadRegions for the factory regions and tile creation for ice positions.
        build();

        // Comes after build() because placeBlocks uses the blocks pool and blockFactory that
        // build() creates.
        setupPieces();

        // Markers and layer actors go to objectGroup after the pieces; createCellMarkers runs
        // last, so its hidden markers are added after everything else in that group.
        placeMarkers();
        placeLayerActors();
        onLevelReady();
        createCellMarkers();
    }

    /**
     * Returns the first block whose stored tile matches, or null. The blocks pool must exist,
     * since size() on a null list throws.
     */
    public BlockActor getBlock(int col, int row) {
        if (blocks.size() > 0) {
            for (int index = 0; index < blocks.size(); index++) {
                BlockActor block = blocks.get(index);
                if (block.getTileX() == col && block.getTileY() == row) {
                    return block;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Resets only the pools that exist; entries stay in their lists in a free state so the next
     * level reuses them. cellMarkers is only cleared, and its images are not removed from their
     * group here. The background particle is stopped and removed last.
     */
    public void reset() {
        if (gemSprites != null)
            resetGemSprites();
        if (blocks != null)
            resetBlocks();
        if (snowBlocks != null)
            resetSnowBlocks();
        if (devils != null)
            resetDevils();
        if (ballPieces != null)
            resetBallPieces();
        if (turnips != null)
            resetTurnips();
        if (iceBlocks != null)
            resetIceBlocks();
        if (cellMarkers != null)
            cellMarkers.clear();
        disposeParticles();
    }

    /**
     * Matches on getCol and getRow, the cell set through setCell in placeLayerActors; snowBlocks
     * must exist.
     */
    public BurstActor getSnowBlock(int col, int row) {
        if (snowBlocks.size() > 0) {
            for (int index = 0; index < snowBlocks.size(); index++) {
                BurstActor snowBlock = snowBlocks.get(index);
                if (snowBlock.getCol() == col && snowBlock.getRow() == row) {
                    return snowBlock;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Puts every sprite back in action state 6, which acquireGemSprite treats as free. Each sprite is
     * parked at (-20, -700) with target and grid (-1, -1), and its stored actions and hit flags
     * are cleared. The static logicInitialized flag is cleared inside the loop, so it keeps its
     * value when the list is empty.
     */
    public void resetGemSprites() {
        for (int index = 0; index < gemSprites.size(); index++) {
            gemSprites.get(index).applyState(6);
            gemSprites.get(index).setPosition(-20, -700);
            gemSprites.get(index).setTarget(-1, -1);
            gemSprites.get(index).setGridPosition(-1, -1);
            // The animation is set and its pose applied to the skeleton right away, so the parked
            // sprite already holds that pose before its next update.
            gemSprites.get(index).playAnimation(0, "gfx_choose", true);
            gemSprites.get(index).getSkeleton().updateWorldTransform();
            gemSprites.get(index).getPlaybackState()
                    .apply(gemSprites.get(index).getSkeleton());
            gemSprites.get(index).removeAction(gemSprites.get(index).currentAction);
            gemSprites.get(index).removeAction(gemSprites.get(index).returnAction);
            gemSprites.get(index).removeAction(gemSprites.get(index).dropInAction);
            gemSprites.get(index).removeAction(gemSprites.get(index).swapBackAction);
            gemSprites.get(index).removeAction(gemSprites.get(index).spareAction);
            gemSprites.get(index).removeAction(gemSprites.get(index).pendingAction);
            gemSprites.get(index).needsBounce = false;
            gemSprites.get(index).hxHit = false;
            gemSprites.get(index).sxHit = false;
            gemSprites.get(index).boomHit = false;
            gemSprites.get(index).superHit = false;
            gemSprites.get(index).paintCode = 0;
            gemSprites.get(index).hasPendingRemoval = false;
            gemSprites.get(index).firstDelay = false;
            gemSprites.get(index).isFinal = false;

            // Placed inside the loop, so an empty pool leaves the flag untouched; with any sprites
            // it is set false once per sprite, with the same result.
            BlockSprite.logicInitialized = false;
        }
    }

    /**
     * Matches on the tile stored by setTile in build(); iceBlocks must exist.
     */
    public SwitchActor getIceBlock(int col, int row) {
        if (iceBlocks.size() > 0) {
            for (int index = 0; index < iceBlocks.size(); index++) {
                SwitchActor iceBlock = iceBlocks.get(index);
                if (iceBlock.getTileX() == col && iceBlock.getTileY() == row) {
                    return iceBlock;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Puts every block back in the state acquireBlock treats as free and parks it at (-20, -700).
     * The static hitSoundPlayed flag is cleared only when the list is non-empty.
     */
    public void resetBlocks() {
        for (int index = 0; index < blocks.size(); index++) {
            // State 2 is what acquireBlock looks for, so skipping this line would keep the block
            // from ever being reused.
            blocks.get(index).playState(2);
            blocks.get(index).setPosition(-20, -700);
            blocks.get(index).saveTile(-1, -1);
            blocks.get(index).moveTo(-1, -1);
            // Each stored action is removed by reference, which stops any running fall, hit, drop
            // or shake before the block is reused.
            blocks.get(index).removeAction(blocks.get(index).fallAction);
            blocks.get(index).removeAction(blocks.get(index).hitAction);
            blocks.get(index).removeAction(blocks.get(index).dropAction);
            blocks.get(index).removeAction(blocks.get(index).shakeAction);
            blocks.get(index).delayed = false;
            blocks.get(index).playFirst = false;
            BlockActor.hitSoundPlayed = false;
        }
    }

    /**
     * Returns the first devil actor in the cell, or null. devils must already exist.
     */
    public PieceActor getDevil(int col, int row) {
        // Matches on the cell set by setupPiece; the first devil in pool order is returned.
        if (devils.size() > 0) {
            for (int index = 0; index < devils.size(); index++) {
                PieceActor devil = devils.get(index);
                if (devil.getCol() == col && devil.getRow() == row) {
                    return devil;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Puts every ice block back in the state acquireIceBlock treats as free. The static
     * iceSoundPlayed flag is cleared only when the list is non-empty.
     */
    public void resetIceBlocks() {
        for (int index = 0; index < iceBlocks.size(); index++) {
            // State 1 is the free state acquireIceBlock looks for; the ice block is parked
            // offscreen with cell (-1, -1).
            iceBlocks.get(index).playState(1);
            iceBlocks.get(index).setPosition(-20, -700);
            iceBlocks.get(index).moveTo(-1, -1);
            iceBlocks.get(index).removeAction(iceBlocks.get(index).currentAction);
            iceBlocks.get(index).pending = false;
            iceBlocks.get(index).delayed = false;
            SwitchActor.iceSoundPlayed = false;
        }
    }

    /**
     * Returns the first ball piece in the cell, or null. ballPieces must already exist.
     */
    public MatchPiece getBallPiece(int col, int row) {
        // Matches on the cell given to init in placePieces; the first ball piece in pool order is
        // returned.
        if (ballPieces.size() > 0) {
            for (int index = 0; index < ballPieces.size(); index++) {
                MatchPiece ballPiece = ballPieces.get(index);
                if (ballPiece.getCol() == col && ballPiece.getRow() == row) {
                    return ballPiece;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Puts every devil actor back in state 6, restarts its idle animation and removes its stored
     * actions. The static pieceSoundPlayed flag is cleared only when the list is non-empty.
     */
    public void resetDevils() {
        for (int index = 0; index < devils.size(); index++) {
            // State 6 is what acquireDevil treats as free. Restarting "gfx_idle" and applying it
            // to the skeleton gives a reused devil its idle pose before it is placed again.
            devils.get(index).setState(6);
            devils.get(index).setPosition(-20, -700);
            devils.get(index).setCell(-1, -1);
            devils.get(index).setPendingCell(-1, -1);
            devils.get(index).playAnimation(0, "gfx_idle", true);
            devils.get(index).getSkeleton().updateWorldTransform();
            devils.get(index).getPlaybackState()
                    .apply(devils.get(index).getSkeleton());
            devils.get(index).removeAction(devils.get(index).mainAction);
            devils.get(index).removeAction(devils.get(index).jumpAction);
            devils.get(index).removeAction(devils.get(index).idleAction);
            devils.get(index).removeAction(devils.get(index).breakAction);
            devils.get(index).removeAction(devils.get(index).flyAction);
            devils.get(index).hasPreDelay = false;
            devils.get(index).hasPostDelay = false;

            PieceActor.pieceSoundPlayed = false;
        }
    }

    /**
     * Matches on the cell given to setupPiece in placeBlocks; turnips must exist.
     */
    public TurnipActor getPullTurnip(int col, int row) {
        if (turnips.size() > 0) {
            for (int index = 0; index < turnips.size(); index++) {
                TurnipActor turnip = turnips.get(index);
                if (turnip.getCol() == col && turnip.getRow() == row) {
                    return turnip;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Puts every ball piece back in state 6 and clears its stored actions and flags. The static
     * boardReady and soundPlayed flags are cleared only when the list is non-empty.
     */
    public void resetBallPieces() {
        for (int index = 0; index < ballPieces.size(); index++) {
            // State 6 is the free state acquireBallPiece looks for; both the cell and the home
            // cell go to (-1, -1).
            ballPieces.get(index).setState(6);
            ballPieces.get(index).setPosition(-20, -700);
            ballPieces.get(index).setCell(-1, -1);
            ballPieces.get(index).setHomeCell(-1, -1);
            ballPieces.get(index).removeAction(ballPieces.get(index).hitAction);
            ballPieces.get(index).removeAction(ballPieces.get(index).swapAction);
            ballPieces.get(index).removeAction(ballPieces.get(index).dropAction);
            ballPieces.get(index).removeAction(ballPieces.get(index).slideAction);
            ballPieces.get(index).removeAction(ballPieces.get(index).eliminateAction);
            ballPieces.get(index).delayed = false;
            ballPieces.get(index).fastMode = false;
            ballPieces.get(index).skipNext = false;
            MatchPiece.boardReady = false;
            MatchPiece.soundPlayed = false;
        }
    }

    /**
     * Returns the marker whose stored offsets equal the cell, or null; cellMarkers must exist,
     * which build() ensures.
     */
    public OffsetImage getCellMarker(int col, int row) {
        if (cellMarkers.size() > 0) {
            for (int index = 0; index < cellMarkers.size(); index++) {
                OffsetImage marker = cellMarkers.get(index);
                if (marker.getOffsetX() == col && marker.getOffsetY() == row) {
                    return marker;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Puts every turnip back in state 6. The static pullSoundPlayed and finishSoundPlayed flags are cleared only when the list
     * is non-empty.
     */
    public void resetTurnips() {
        for (int index = 0; index < turnips.size(); index++) {
            // State 6 is the free state acquireTurnip looks for; only mainAction is removed, as it
            // is the one stored action reset here.
            turnips.get(index).setState(6);
            turnips.get(index).setPosition(-20, -700);
            turnips.get(index).setCell(-1, -1);
            turnips.get(index).removeAction(turnips.get(index).mainAction);
            turnips.get(index).hasPostDelay = false;
            turnips.get(index).hasPreDelay = false;
            TurnipActor.pullSoundPlayed = false;
            TurnipActor.finishSoundPlayed = false;

        }
    }

    /**
     * Puts every snow block back in state 1. The static burstSoundPlayed flag is cleared only when the
     * list is non-empty.
     */
    public void resetSnowBlocks() {
        for (int index = 0; index < snowBlocks.size(); index++) {
            // State 1 is the free state acquireSnowBlock looks for.
            snowBlocks.get(index).setState(1);
            snowBlocks.get(index).setPosition(-20, -700);
            snowBlocks.get(index).setCell(-1, -1);
            snowBlocks.get(index).removeAction(snowBlocks.get(index).mainAction);
            snowBlocks.get(index).hasPreDelay = false;
            snowBlocks.get(index).hasPostDelay = false;
            BurstActor.burstSoundPlayed = false;

        }
    }

    /**
     * Called from buildBoard after the layer actors are placed and before the cell markers are
     * created.
     */
    public void onLevelReady() {
    }

    /**
     * Adds the background image at a fixed 1080 by 1920 size, a continuous background particle and
     * a top frame, then parks the star animation in the background layer. mapTexture and
     * particleEffect must already be set by updateBackground, and starAnimation by
     * loadSpineEffect.
     */
    public void addBoardBackground() {
        backgroundImage = new OffsetImage(mapTexture);
        backgroundImage.setSize(1080, 1920);
        backgroundImage.setPosition(0, 0);
        backgroundGroup.addActor(backgroundImage);
        backgroundParticle = new ParticleActor(particleEffect);
        backgroundGroup.addActor(backgroundParticle);
        // The particle spawns at (0, 1920), the top-left corner of the 1080 by 1920 area, after
        // being added to the group.
        backgroundParticle.spawn(0, 1920);

        backgroundParticle.setEmittersContinuous(true);
        topFrameImage = new OffsetImage(MainGame.getResourceLoader().background2Texture);
        // Aligns the frame's top with the top of the area; a frame 300 pixels high sits at y =
        // 1620.
        topFrameImage.setPosition(0, 1920 - topFrameImage.getHeight());
        backgroundGroup.addActor(topFrameImage);
        // The animation is played once here so its skeleton data is ready for the "chuistar" event
        // lookup and the listener.
        starAnimation.playAnimation(0, "animation", false);
        starEvent = starAnimation.getSkeletonData().findEvent("chuistar");
        starAnimation.getPlaybackState().addListener(new AnimationEventListener(this));
        // Parked at (-100, -150), outside the 1080 by 1920 area, until playStarAnimationAt moves
        // it.
        starAnimation.setPosition(-100, -150);
        backgroundGroup.addActor(starAnimation);

    }

    public void onPreload() {
    }

    /**
     * Does nothing before the first addBoardBackground, while backgroundParticle is still null.
     * After that it clears the effect and removes the actor, and the field keeps pointing at the
     * removed actor.
     */
    public void disposeParticles() {
        if (backgroundParticle != null) {
            backgroundParticle.clearEffects();
            backgroundGroup.removeActor(backgroundParticle);
        }
    }

    /**
     * Adds all side links for the 64 cells first, then all corner and diagonal links, so the
     * second set is added after the first within blockGroup.
     */
    public void placeDecorations() {
        for (int col = 0; col < 8; col++)
            for (int row = 0; row < 8; row++) {
                addSideDecorations(col, row);
            }

        for (int col = 0; col < 8; col++)
            for (int row = 0; row < 8; row++) {
                addSecondaryDecorations(col, row);
            }

    }

    public void placeMarkers() {
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                // A nonzero extras value adds a csm particle group, and its last decimal digit
                // picks placement: 2 puts it near the tile top (+103) rotated 180, and 1 near the
                // bottom (+15) rotated 360. Any other last digit adds the group without calling
                // spawnAt or setting a rotation.
                if (GameWorld.getBoard().extras[col][row] != 0) {
                    ParticleGroup marker = new ParticleGroup(MainGame.getResourceLoader().csmEffect);
                    if (GameWorld.getBoard().extras[col][row] % 10 == 2) {
                        // Uses the unscaled tile width; for col 3 and width 120 the x position is
                        // origin.x + 420.
                        marker.spawnAt(ScreenConstants.boardOrigin.x + col
                                * tiles[col][row].getWidth() + 60,
                                ScreenConstants.boardOrigin.y - row
                                        * tiles[col][row].getHeight() + 103);
                        marker.setRotation(180);
                    } else if (GameWorld.getBoard().extras[col][row] % 10 == 1) {
                        marker.spawnAt(ScreenConstants.boardOrigin.x + col
                                * tiles[col][row].getWidth() + 60,
                                ScreenConstants.boardOrigin.y - row
                                        * tiles[col][row].getHeight() + 15);
                        marker.setRotation(360);
                    }

                    objectGroup.addActor(marker);
                }
            }
        }
        // Each initialMatch entry gets a drop marker centred on the tile's 120-pixel width and 20
        // pixels below the tile's lower edge.
        for (int index = 0; index < GameWorld.getBoard().initialMatch.size(); index++) {
            int col = GameWorld.getBoard().initialMatch.get(index).col;
            int row = GameWorld.getBoard().initialMatch.get(index).row;
            OffsetImage dropMarker = new OffsetImage(dropMarkerRegion);
            dropMarker.setPosition(tiles[col][row].getX() + 60 - dropMarker.getWidth() / 2,
                    tiles[col][row].getY() - 20);
            objectGroup.addActor(dropMarker);
        }
        // drop positions are encoded as row * 10 + col, both starting at 1
        for (int index = 0; index < 8; index++) {
            // Only the first eight entries of the level's row are read, and values of 0 or less
            // are skipped. A positive value must end in 1 to 8 and have a tens part of 1 to 8 so
            // both indices fall inside tiles; 35 gives col 4, row 2. These markers sit 115 pixels
            // above the tile's lower edge.
            if (GameData.levelDropPositions[GameData.levelIndex][index] > 0) {
                int col = GameData.levelDropPositions[GameData.levelIndex][index] % 10 - 1;
                int row = GameData.levelDropPositions[GameData.levelIndex][index] / 10 - 1;
                OffsetImage dropMarker = new OffsetImage(dropMarkerRegion);
                dropMarker.setPosition(tiles[col][row].getX() + 60 - dropMarker.getWidth() / 2,
                        tiles[col][row].getY() + 115);
                objectGroup.addActor(dropMarker);
            }
        }
    }

    /**
     * Returns the pool that acquireGemSprite fills, which can be null before build().
     */
    public ArrayList<BlockSprite> getGemSprites() {
        return gemSprites;
    }

    /**
     * Returns the index of the first sprite in action state 6, which is the state resetGemSprites
     * applies, or appends a new copy of gemSpriteFactory. The chosen index is written to lastIndex.
     * gemSpriteFactory must be set first, which setupPieces does. The empty-list branch behaves like
     * appending and returns index 0.
     */
    public int acquireGemSprite() {
        if (gemSprites.size() > 0) {
            for (int index = 0; index < gemSprites.size(); index++) {
                pooledSprite = gemSprites.get(index);
                if (pooledSprite.getActionState() == 6) {
                    pooledSprite.lastIndex = index;
                    return index;
                }

            }
            // When every sprite is busy, a copy is made from the template's renderer, atlas,
            // binary, skeleton data and skin at scale 1 and appended; with five busy sprites the
            // new index is 5.
            pooledSprite = gemSpriteFactory.copy(
                    gemSpriteFactory.getSkeletonRenderer(), gemSpriteFactory.getAtlas(),
                    gemSpriteFactory.getSkeletonBinary(), 1f,
                    gemSpriteFactory.getSkeletonData(), gemSpriteFactory
                            .getSkinName(), 1f, 1f);
            gemSprites.add(pooledSprite);
            pooledSprite.lastIndex = gemSprites.size() - 1;
            return gemSprites.size() - 1;
        } else {
            pooledSprite = gemSpriteFactory.copy(
                    gemSpriteFactory.getSkeletonRenderer(), gemSpriteFactory.getAtlas(),
                    gemSpriteFactory.getSkeletonBinary(), 1f,
                    gemSpriteFactory.getSkeletonData(), gemSpriteFactory
                            .getSkinName(), 1f, 1f);
            gemSprites.add(pooledSprite);
            pooledSprite.lastIndex = 0;
            return 0;
        }

    }

    /**
     * Free means state 2, the value resetBlocks passes to playState. Otherwise blockFactory,
     * created in build(), is copied and appended. The index is stored through poolIndex or setPoolIndex.
     */
    public int acquireBlock() {
        if (blocks.size() > 0) {
            for (int index = 0; index < blocks.size(); index++) {
                pooledBlock = blocks.get(index);
                if (pooledBlock.getState() == 2) {
                    pooledBlock.poolIndex = index;
                    return index;
                }

            }
            // The template is passed to its own copy method; the new block is appended and its
            // index set through setPoolIndex rather than the poolIndex field.
            pooledBlock = blockFactory.copy(blockFactory);
            blocks.add(pooledBlock);
            pooledBlock.setPoolIndex(blocks.size() - 1);
            return blocks.size() - 1;
        } else {
            pooledBlock = blockFactory.copy(blockFactory);
            blocks.add(pooledBlock);
            pooledBlock.setPoolIndex(0);
            return 0;
        }
    }

    /**
     * Free means state 1, the value resetSnowBlocks sets. The index is stored in poolIndex.
     * snowBlockFactory comes from build().
     */
    public int acquireSnowBlock() {
        if (snowBlocks.size() > 0) {
            for (int index = 0; index < snowBlocks.size(); index++) {
                pooledSnowBlock = snowBlocks.get(index);
                if (pooledSnowBlock.getState() == 1) {
                    pooledSnowBlock.poolIndex = index;
                    return index;
                }
            }

            // With no snow block in state 1, the template is copied and appended, and setPoolIndex
            // receives the new last index.
            pooledSnowBlock = snowBlockFactory.copy(
                    snowBlockFactory);
            snowBlocks.add(pooledSnowBlock);
            pooledSnowBlock.setPoolIndex(snowBlocks.size() - 1);
            return snowBlocks.size() - 1;
        } else {

            pooledSnowBlock = snowBlockFactory.copy(
                    snowBlockFactory);
            snowBlocks.add(pooledSnowBlock);
            pooledSnowBlock.setPoolIndex(0);
            return 0;
        }
    }

    /**
     * Free means state 1, the value resetIceBlocks passes to playState. The index is stored in
     * poolIndex. iceBlockFactory comes from build().
     */
    public int acquireIceBlock() {
        if (iceBlocks.size() > 0) {
            for (int index = 0; index < iceBlocks.size(); index++) {
                pooledIceBlock = iceBlocks.get(index);
                if (pooledIceBlock.getState() == 1) {
                    pooledIceBlock.poolIndex = index;
                    return index;
                }

            }
            // With no ice block in state 1, the template is copied and appended at index size - 1.
            pooledIceBlock = iceBlockFactory.copy(iceBlockFactory);
            iceBlocks.add(pooledIceBlock);
            pooledIceBlock.setPoolIndex(iceBlocks.size() - 1);
            return iceBlocks.size() - 1;
        } else {
            pooledIceBlock = iceBlockFactory.copy(iceBlockFactory);
            iceBlocks.add(pooledIceBlock);
            pooledIceBlock.setPoolIndex(0);
            return 0;
        }
    }

    /**
     * Free means state 6, the value resetDevils passes to playState. The index is stored in poolIndex.
     * devilFactory must be set by setupPieces first.
     */
    public int acquireDevil() {
        if (devils.size() > 0) {
            for (int index = 0; index < devils.size(); index++) {
                pooledDevil = devils.get(index);
                if (pooledDevil.getState() == 6) {
                    pooledDevil.poolIndex = index;
                    return index;
                }

            }
            // When all devils are busy, a new one is spawned from the template's spine resources
            // at scale 1 and appended; its index is written to poolIndex directly.
            pooledDevil = devilFactory.spawn(devilFactory
                    .getSkeletonRenderer(), devilFactory.getAtlas(), devilFactory
                    .getSkeletonBinary(), 1f, devilFactory.getSkeletonData(),
                    devilFactory.getSkinName(), 1f, 1f);
            devils.add(pooledDevil);
            pooledDevil.poolIndex = devils.size() - 1;
            return devils.size() - 1;
        } else {

            pooledDevil = devilFactory.spawn(devilFactory
                    .getSkeletonRenderer(), devilFactory.getAtlas(), devilFactory
                    .getSkeletonBinary(), 1f, devilFactory.getSkeletonData(),
                    devilFactory.getSkinName(), 1f, 1f);
            devils.add(pooledDevil);
            pooledDevil.poolIndex = 0;

            return 0;
        }
    }

    /**
     * Free means state 6, the value resetBallPieces sets. The index is stored in pieceIndex.
     * ballPieceFactory must be set by setupPieces first.
     */
    public int acquireBallPiece() {
        if (ballPieces.size() > 0) {
            for (int index = 0; index < ballPieces.size(); index++) {
                pooledBallPiece = ballPieces.get(index);
                if (pooledBallPiece.getState() == 6) {
                    pooledBallPiece.pieceIndex = index;
                    return index;
                }

            }
            // When all ball pieces are busy, create builds a new one from the template's spine
            // resources at scale 1; with two busy pieces it becomes index 2.
            pooledBallPiece = ballPieceFactory.create(
                    ballPieceFactory.getSkeletonRenderer(), ballPieceFactory.getAtlas(),
                    ballPieceFactory.getSkeletonBinary(), 1f,
                    ballPieceFactory.getSkeletonData(), ballPieceFactory.getSkinName(), 1f, 1f);
            ballPieces.add(pooledBallPiece);
            pooledBallPiece.pieceIndex = ballPieces.size() - 1;
            return ballPieces.size() - 1;
        } else {
            pooledBallPiece = ballPieceFactory.create(
                    ballPieceFactory.getSkeletonRenderer(), ballPieceFactory.getAtlas(),
                    ballPieceFactory.getSkeletonBinary(), 1f,
                    ballPieceFactory.getSkeletonData(), ballPieceFactory.getSkinName(), 1f, 1f);
            ballPieces.add(pooledBallPiece);
            pooledBallPiece.pieceIndex = 0;
            return 0;
        }
    }

}
