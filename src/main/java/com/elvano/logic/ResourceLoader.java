/*
 * Loads and holds the game's shared graphics: map and shop backgrounds, texture atlases and the
 * regions cut from them, five bitmap fonts, Spine skeleton actors, particle effects and the
 * in-game background. load() drives the whole sequence. It first picks the first unpassed level
 * from GameData.rankPassData, then builds Spine actors, textures, fonts, particles and backgrounds
 * in that order. The order is required: loadTextures reads diamond colours from zhuliSpine, which
 * loadSpine creates, and loadParticles and loadBackground draw their images from liziAtlas, which
 * loadTextures opens. Every result is stored in a field for other classes to read, so a field
 * stays null until its loading step has run.
 */
package com.elvano.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.elvano.layout.OverlayManager;
import com.elvano.layout.ScreenConstants;
import com.elvano.game.MainGame;
import com.elvano.data.GameData;
import com.elvano.data.TextTable;
import com.elvano.particle.ParticleActor;
import com.elvano.sprite.BlockSprite;
import com.elvano.sprite.SpineActor2;
import com.elvano.stage.StageManager;

/**
 * Most fields are public and filled by the load methods rather than the constructor, so readers
 * must wait until load() has finished.
 */
public class ResourceLoader {
	public Texture backgroundTexture; 
	public Texture background2Texture;
	public Texture digitFontTexture;
	public AssetManager assetManager = new AssetManager();
	/**
	 * Package-private atlases: stateAtlas supplies board obstacles, blocks, buttons and scores,
	 * while bottomAtlas supplies the stroke and boardblock regions.
	 */
	TextureAtlas stateAtlas;
	TextureAtlas bottomAtlas;
	/**
	 * Zero-based index of the first level whose pass value is below 1. For pass data {3, 2, 0, 0}
	 * this gives level 2; if every entry is 1 or more it stays 0.
	 */
	public int level;
	/**
	 * Only entry 0 is read, for shopBackground under MySource/.
	 */
	public String[] backgroundNames = new String[] {
			"wardrobebackpppp7201280.jpg",
	};
	public	static String[] tecNames = new String[] {"tec11","tec21","tec31","tec41","tec51","tec61","tec71","tec81"};
	/**
	 * Each name is loaded from MySource/ into mapBackgroundRegions at the same index.
	 */
	public String[] mapBackgroundNames = new String[] {
			"newmainmapfinal01.jpg",
			"newmainmapfinal02.jpg",
			"mapsealoop01.jpg",
			"mapsealoop02.jpg",
			"mapsealoop03.jpg",
			"mapsealoop04.jpg",
			"mapsealoop05.jpg",
	};
	/**
	 * Sized from mapBackgroundNames when the object is built. Field initialisers run in textual
	 * order, so moving this above mapBackgroundNames would read a null array and throw.
	 */
	public TextureRegion[] mapBackgroundRegions = new TextureRegion[mapBackgroundNames.length];
	public TextureAtlas uiAtlas,zhuziAtlas,uiClothesAtlas;
	public AtlasRegion xinRegion;
	public TextureRegion gameSkillAddRegion;
	public AtlasRegion skipRegion, continueRegion;
	public TextureRegion educationBubbleRegion;
	public AtlasRegion selectorRegion;
	/**
	 * Stays null if loadTextures returns early because an atlas file is missing.
	 */
	public TextureRegion[] educationRegions = null;
	public TextureRegion rankScoreRegion, newRankMapRegion, mapGiftStarRegion;
	public TextureRegion diamondMouseRegion, diamondStarRegion;
	public AtlasRegion strokeRegion;
	public AtlasRegion stroke6Region;
	public AtlasRegion stroke7Region;
	/**
	 * Six colour regions read from zhuliSpine: index 0 holds colour code 1, up to index 5 with
	 * code 6.
	 */
	public TextureRegion[] diamondRegions;
	
	public AtlasRegion goldStarRegion;
	/**
	 * Ten icons in name order; indices 5, 6 and 7 all resolve the same "ap" region.
	 */
	public TextureRegion[] iconRegions;
	/**
	 * Digits 0 to 9, looked up as regions "c0" through "c9".
	 */
	public TextureRegion[] numberRegions = new TextureRegion[10];
	/**
	 * Index 0 is skipRegion and index 1 is continueRegion, set in loadTextures.
	 */
	public AtlasRegion[] buttonRegions;
	public AtlasRegion boardBlockRegion1, boardBlockRegion2;
	public AtlasRegion obstructRegion;
	public AtlasRegion vineRegion;
	public AtlasRegion iceBlockRegion ,iceBlockRegion2;
	public AtlasRegion snowBlockRegion ,snowBlockRegion2,snowBlockRegion3;
	public AtlasRegion stoneBlockRegion,stoneBlockRegion2,stoneBlockRegion3;
	public AtlasRegion goldRegion, goldImgRegion;
	
	
	
	/**
	 * All five are read from the same font files, but each is its own BitmapFont instance, so
	 * scale or colour set on one leaves the others unchanged.
	 */
	public BitmapFont fontMain,fontSecond,fontThird,fontFourth,fontFifth;
	
	public SpineActor2 chuiziSpine;
	public SpineActor2 countdownSpine;
	public SpineActor2 pingziSpine;
	public SpineActor2 tapSpine;
	public SpineActor2 nvshenSpineActor, liluoSpineActor, yuanhuziSpineActor;
	public Texture shopBackground;
	
	public SpineActor2 starsSpineA,starsSpineB,starsSpineC;
	/**
	 * Five slots filled cyclically from three monster models in loadSpine.
	 */
	public SpineActor2[] monsterSpines = new SpineActor2[5];
	public BlockSprite zhuliSpine;
	public MatchPiece ballSpine;
	public TurnipActor baluoboSpine;
	public PieceActor devilSpine;
	public SpineActor2 rankVariantA, rankVariantB, rankVariantC;
	
	/**
	 * effectQ, effectR, effectS and effectV are created in loadParticles without loading any file.
	 */
	public ParticleEffect xdjlEffect,levelUnlockEffect,effectQ,effectR,effectS,effectV;
	public ParticleEffect effectM;
	public ParticleEffect effectN;
	public ParticleEffect map6Effect;
	public ParticleEffect superHeartEffect;
	public ParticleEffect jsBoomEffect;
	
	public ParticleEffect scaledEffect;
	/**
	 * Wraps scaledEffect as a stage actor.
	 */
	public ParticleActor scaledHolder;

	public ParticleEffect zadanEffect;
	public ParticleActor zadanHolder;
	
	public ParticleEffect fragmentEffect;
	public ParticleActor fragmentHolder;

	public ParticleEffect superEffect;
	public ParticleEffect unifiedEffect;

	public ParticleEffect unusedEffect;
	public ParticleActor unusedHolder;
	
	public ParticleEffect hxEffect;
	public ParticleActor hxHolder;
	public ParticleActor hxHolder2;
	
	public ParticleEffect sxEffect;
	public ParticleActor sxHolder;
	
	public ParticleEffect cellClearBoomEffect;
	public ParticleEffect boomEffect;
	public ParticleActor boomHolder;
	
	public ParticleEffect snowEffect;
	public ParticleActor snowHolder;
	
	public ParticleEffect stoneEffect;
	public ParticleActor stoneHolder;
	
	public ParticleEffect iceEffect;
	public ParticleActor iceHolder;
	
	public ParticleEffect vinesEffect;
	public ParticleActor vinesHolder;
	
	public ParticleEffect tipEffect;
	public ParticleEffect csmEffect;
	public ParticleEffect chuiStarEffect;
	
	public ParticleActor holderAO;
	public ParticleActor holderAK;
	public ParticleActor holderAL;
	public ParticleActor holderAM;
	public ParticleEffect effectAN;
	public ParticleEffect effectAP;
	
	
	
	
	/**
	 * Particle image atlas; it must be open before loadParticles and loadBackground, which pass it
	 * to every ParticleEffect.load call.
	 */
	public TextureAtlas liziAtlas;//粒子
	

	/**
	 * Reset to 0 at the end of each load().
	 */
	public int mapStyle;
	public void load(){
		level = 0;
		//关卡通关页索引直到第一次找到
		for(int i = 0;i<GameData.rankPassData.length;i++){
			if(GameData.rankPassData[i]<1){
				level = i;
				break;
			}
		}
		// Each logStep call passes MainGame.startTime as its reference point for the stage being
		// logged.
		MainGame.logStep(" 粒子资源加载结束     开始加载spine资源！！！！！！！！！！",MainGame.startTime);
		// Spine comes first because loadTextures reads zhuliSpine.getColorRegion and would hit a
		// null zhuliSpine otherwise.
		loadSpine();	
		MainGame.logStep(" spine资源加载结束！！！！！！！！！！",MainGame.startTime);
		MainGame.logStep("游戏资源加载开始     开始加载纹理资源！！！！！！！",MainGame.startTime);
		// Opens liziAtlas, which the particle and background steps below depend on.
		loadTextures();
		MainGame.logStep("纹理资源加载结束     开始加载字体资源！！！！！！！！！！！！",MainGame.startTime);
		loadFonts();
		loadPlaceholder();
		MainGame.logStep("字体资源加载结束     开始加载粒子资源！！！！！！！！！",MainGame.startTime);
		// Relies on liziAtlas having been opened by loadTextures.
		loadParticles();
		loadBackground();
		MainGame.logStep("游戏内背景图片粒子音乐资源加载结束！！！！！！！！！！",MainGame.startTime);
		mapStyle = 0;
	}
	
	public void disposeAtlas(){
		// The null check lets this run on the first load, before any uiAtlas exists.
		if(uiAtlas != null)uiAtlas.dispose();
		switch (TextTable.valueColumn) {
		
		default:
			return;
		}
		
		
	}
	

	/**
	 * Disposes the previous UI atlas, then loads the map and shop backgrounds and opens the
	 * atlases. After that it fills the region fields from stateAtlas, bottomAtlas and
	 * StageManager's asset store, and finally initialises the overlay on the game stage.
	 */
	public void loadTextures () {
		disposeAtlas();
		
		// One Texture per file, each wrapped in a region covering the whole image, so seven names
		// give seven regions.
		for(int i=0;i<mapBackgroundRegions.length;i++)
			mapBackgroundRegions[i] = new TextureRegion(new Texture(Gdx.files.internal("MySource/"+mapBackgroundNames[i])));
		shopBackground = new Texture(Gdx.files.internal("MySource/"+backgroundNames[0]));
	
		// stop as soon as one of the atlases is missing
		FileHandle zhuziAtlasFile = Gdx.files.internal("image/zhuzi.atlas");
		// Each missing atlas ends the method here. The later atlases, all region fields and the
		// overlay setup are then skipped, leaving them at their earlier values, which are null on
		// a first run.
		if(!zhuziAtlasFile.exists())return;
		zhuziAtlas  = new TextureAtlas(zhuziAtlasFile);
			
		FileHandle stateAtlasFile = Gdx.files.internal("StateGame/stategame.atlas");
		if(!stateAtlasFile.exists())return;
		stateAtlas  = new TextureAtlas(stateAtlasFile);
			
		FileHandle bottomAtlasFile = Gdx.files.internal("StateGame/bottom.atlas");
		if(!bottomAtlasFile.exists())return;
		bottomAtlas  = new TextureAtlas(bottomAtlasFile);
		
		FileHandle liziAtlasFile = Gdx.files.internal("lizi/lizi.atlas");
		if(!liziAtlasFile.exists())return;
		liziAtlas  = new TextureAtlas(liziAtlasFile);
		
		FileHandle uiClothesAtlasFile = Gdx.files.internal("lizi/UIyifu.atlas");
		if(!uiClothesAtlasFile.exists())return;
		uiClothesAtlas  = new TextureAtlas(uiClothesAtlasFile);
			
		// In libGDX, findRegion returns null when no region has the given name.
		obstructRegion = stateAtlas.findRegion("obstruct");	
	
		// Index -1 selects the region packed without a numeric suffix; 2 and 3 select the numbered
		// variants of the same name.
		stoneBlockRegion = stateAtlas.findRegion("stoneblock", -1);
		stoneBlockRegion2 = stateAtlas.findRegion("stoneblock", 2);	
		stoneBlockRegion3 = stateAtlas.findRegion("stoneblock", 3);	
		snowBlockRegion = stateAtlas.findRegion("snowblock", -1);
		snowBlockRegion2 = stateAtlas.findRegion("snowblock", 2);
		snowBlockRegion3 = stateAtlas.findRegion("snowblock", 3);
		iceBlockRegion = stateAtlas.findRegion("iceblock", -1);
		iceBlockRegion2= stateAtlas.findRegion("iceblock", 2);
		goldStarRegion = stateAtlas.findRegion("gold", -1);
		vineRegion = stateAtlas.findRegion("vine");
		// findRegion without an index returns the first region called "gold" whatever its index,
		// while goldStarRegion above asks specifically for the unnumbered one.
		goldRegion = stateAtlas.findRegion("gold");
		selectorRegion = stateAtlas.findRegion("selector");
		// Requests only variant 3 of "xin".
		xinRegion = stateAtlas.findRegion("xin", 3);
		
		strokeRegion = bottomAtlas.findRegion("stroke", -1);
		stroke6Region = bottomAtlas.findRegion("stroke", 6);
		stroke7Region = bottomAtlas.findRegion("stroke", 7);
		boardBlockRegion1 = bottomAtlas.findRegion("boardblock", 1);
		boardBlockRegion2 = bottomAtlas.findRegion("boardblock", 2);
		diamondMouseRegion = stateAtlas.findRegion("diamondmouse",-1);
		rankScoreRegion = stateAtlas.findRegion("ranksaimscore",-1);
		// The filter is set on the whole atlas page texture, so every region packed on that page
		// also draws with Nearest filtering, not just the stroke.
		strokeRegion.getTexture().setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		goldImgRegion = stateAtlas.findRegion("goldImg",-1);
		skipRegion = stateAtlas.findRegion("skip", -1);
		continueRegion = stateAtlas.findRegion("continue", -1);
		// Fixed two-slot array that exposes the skip and continue regions by index.
		buttonRegions = new AtlasRegion[2];
		buttonRegions[0] = 	skipRegion;
		buttonRegions[1] = continueRegion;
		
		String[] educationRegionNames = {
				"education01",
				"education02a",
				"education02b",
				"education02c",
				"education03a",
				"education03b",
				"education04a",
				"education04b",
				"education04c",
				"education06",
				"education08",
				"education31a",
				"education31b",
				"education41",
				"education46a",
				"education46b",
		};
		
		// These regions come from StageManager's shared asset store by name, not from the atlases
		// opened above.
		educationBubbleRegion = StageManager.instance.assets.getTextureRegion("educationbubble");  
		mapGiftStarRegion = StageManager.instance.assets.getTextureRegion("mapgiftstarbig");
		// The array length follows the name list, and list order sets the index:
		// educationRegions[1] is "education02a" and educationRegions[15] is "education46b".
		educationRegions = new TextureRegion[educationRegionNames.length];
		for(int i=0;i<educationRegionNames.length;i++){
			educationRegions[i] = StageManager.instance.assets.getTextureRegion(educationRegionNames[i]); 
		}
		// Region names are built as "c" plus the digit, so numberRegions[7] holds "c7".
		for(int i=0;i<numberRegions.length;i++){
			numberRegions[i] = StageManager.instance.assets.getTextureRegion("c"+i); 
		}
		
		String[] diamondRegionNames = {
				"diamondpink",
				"diamondyellow",
				"diamondblue",
				"diamondgreen",
				"diamondpurple",
				"diamondwhite",
		};
		// Maps slot i to colour code i+1, so diamondRegions[0] comes from code 1 and
		// diamondRegions[5] from code 6. This reads zhuliSpine, which loadSpine must already have
		// created.
		int[] temps = {1,2,3,4,5,6};
		diamondRegions = new TextureRegion[diamondRegionNames.length];
		for(int i=0;i<diamondRegions.length;i++){
			diamondRegions[i] = zhuliSpine.getColorRegion(temps[i]); 
		}
		
		// Slots 5 to 7 repeat "ap", so those three icons share one region.
		String[] iconRegionNames = {
				"mapuiiconcoin",
				"mapuiiconxin",
				"mapuiiconzuanshi",
				"shopitem02iconprop2",
				"shopitem01iconprop1",
				"ap",
				"ap",
				"ap",
				"shopheartbox01",
				"shopheartbox02",
		};
		
		iconRegions = new TextureRegion[iconRegionNames.length];
		for(int i=0;i<iconRegions.length;i++){
			iconRegions[i] = StageManager.instance.assets.getTextureRegion(iconRegionNames[i]); 
		}
		
		diamondStarRegion = StageManager.instance.assets.getTextureRegion("diamondspstar");
		newRankMapRegion = StageManager.instance.assets.getTextureRegion("newrankmapsec2");
		gameSkillAddRegion = StageManager.instance.assets.getTextureRegion("gameskilladd");
		// Runs last, after every region field above has been assigned.
		OverlayManager.initOverlay(StageManager.instance.getGameStage());
		
	}
	/**
	 * Each font reads the same .fnt and page image with flip set to false, then gets Linear
	 * filtering on its page texture so scaled text is smoothed rather than pixelated.
	 */
	public void loadFonts () {
		fontMain = new BitmapFont(Gdx.files.internal("font/txt.fnt"),
				Gdx.files.internal("font/txt_0.png"),false);
		fontMain.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fontSecond = new BitmapFont(Gdx.files.internal("font/txt.fnt"),
				Gdx.files.internal("font/txt_0.png"),false);
		fontSecond.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		fontThird = new BitmapFont(Gdx.files.internal("font/txt.fnt"),
				Gdx.files.internal("font/txt_0.png"),false);
		fontThird.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
	
		
		fontFourth = new BitmapFont(Gdx.files.internal("font/txt.fnt"),
				Gdx.files.internal("font/txt_0.png"),false);
		fontFourth.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		fontFifth= new BitmapFont(Gdx.files.internal("font/txt.fnt"),
				Gdx.files.internal("font/txt_0.png"),false);
		fontFifth.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		
		// A separate digit image, loaded as a plain Texture and filtered the same way.
		digitFontTexture = new Texture(Gdx.files.internal("font/b.png"));
		digitFontTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}
	public void loadPlaceholder () {
		
	}
	/**
	 * Most effects are loaded from a file under lizi/ with images from liziAtlas. Several are then
	 * scaled and wrapped in a ParticleActor so they can be placed on a stage.
	 */
	public void loadParticles(){

		effectV = new ParticleEffect();
		xdjlEffect = new ParticleEffect();
		xdjlEffect.load(Gdx.files.internal("lizi/xdjl2"), liziAtlas);
		levelUnlockEffect = new ParticleEffect();
		levelUnlockEffect.load(Gdx.files.internal("lizi/UIguanka"), liziAtlas);
		effectM = new ParticleEffect();
		effectN = new ParticleEffect();
		hxHolder2 = new ParticleActor("lizi/bp_hx", liziAtlas);
		sxHolder = new ParticleActor("lizi/bp_sx", liziAtlas);
		boomHolder = new ParticleActor("lizi/gfx_boom", liziAtlas);
		effectAP = new ParticleEffect();
		effectAN = new ParticleEffect();
		
		hxEffect = new ParticleEffect();
		hxEffect.load(Gdx.files.internal("lizi/bp_hx"), liziAtlas);
		
		sxEffect = new ParticleEffect();
		sxEffect.load(Gdx.files.internal("lizi/bp_sx"), liziAtlas);
		
		boomEffect = new ParticleEffect();
		boomEffect.load(Gdx.files.internal("lizi/gfx_boom"), liziAtlas);//炸弹爆炸
		
		// Loads the same file as boomEffect but as a separate instance, so the two can run at the
		// same time without resetting each other.
		cellClearBoomEffect = new ParticleEffect();
		cellClearBoomEffect.load(Gdx.files.internal("lizi/gfx_boom"), liziAtlas);
		
		snowEffect = new ParticleEffect();
		snowEffect.load(Gdx.files.internal("lizi/gfx_snow"), liziAtlas);
		
		// Scales by the mean of the two view scales; for example, 1.5 and 1.0 give 1.25. Scaling
		// must follow load, because load sets the emitter values from the file and scaleEffect
		// multiplies those values.
		snowEffect.scaleEffect((ScreenConstants.viewScaleX+ScreenConstants.viewScaleY)/2.0f);
		// The actor is built after scaling, so it plays the scaled effect.
		snowHolder = new ParticleActor(snowEffect);
		
		stoneEffect = new ParticleEffect();
		stoneEffect.load(Gdx.files.internal("lizi/gfx_stone"), liziAtlas);
		stoneEffect.scaleEffect((ScreenConstants.viewScaleX+ScreenConstants.viewScaleY)/2.0f);

		stoneHolder = new ParticleActor(stoneEffect);
		
		iceEffect = new ParticleEffect();
		iceEffect.load(Gdx.files.internal("lizi/gfx_ice"), liziAtlas);
		iceEffect.scaleEffect((ScreenConstants.viewScaleX+ScreenConstants.viewScaleY)/2.0f);

		iceHolder = new ParticleActor(iceEffect);
		vinesEffect = new ParticleEffect();
		vinesEffect.load(Gdx.files.internal("lizi/gfx_vines"), liziAtlas);
		vinesEffect.scaleEffect((ScreenConstants.viewScaleX+ScreenConstants.viewScaleY)/2.0f);
		vinesHolder = new ParticleActor(vinesEffect);

		zadanEffect = new ParticleEffect();
		zadanEffect.load(Gdx.files.internal("lizi/gfx_zadan"), liziAtlas);
		zadanEffect.scaleEffect((ScreenConstants.viewScaleX+ScreenConstants.viewScaleY)/2.0f);
		zadanHolder = new ParticleActor(zadanEffect);
		
		fragmentEffect = new ParticleEffect();
		fragmentEffect.load(Gdx.files.internal("lizi/gfx_fragment"), liziAtlas);
		// A fixed factor of 0.6, independent of the screen scale used above.
		fragmentEffect.scaleEffect(0.6f);
		fragmentHolder = new ParticleActor(fragmentEffect);
		
		superEffect = new ParticleEffect();
		superEffect.load(Gdx.files.internal("lizi/gfx_super"), liziAtlas);
		superEffect.scaleEffect(0.6f);
		
		unifiedEffect = new ParticleEffect();
		unifiedEffect.load(Gdx.files.internal("lizi/tongyilizi"), liziAtlas);
		
		unusedEffect = new ParticleEffect();
		
		unusedHolder = new ParticleActor(unusedEffect);
		
		scaledEffect = new ParticleEffect();
		scaledEffect.scaleEffect(0.2f);
		scaledHolder = new ParticleActor(scaledEffect);

		tipEffect = new ParticleEffect();
		tipEffect.load(Gdx.files.internal("lizi/gfx_tishixing"), liziAtlas);
		
		csmEffect = new ParticleEffect();
		csmEffect.load(Gdx.files.internal("lizi/csm1"), liziAtlas);
		
		chuiStarEffect = new ParticleEffect();
		chuiStarEffect.load(Gdx.files.internal("lizi/chuistar"), liziAtlas);//锤子命

		effectQ = new ParticleEffect();

		effectR = new ParticleEffect();
		
		effectS = new ParticleEffect();
	
		jsBoomEffect = new ParticleEffect();
		jsBoomEffect.load(Gdx.files.internal("lizi/jsboom"), liziAtlas);
		
		superHeartEffect = new ParticleEffect();
		superHeartEffect.load(Gdx.files.internal("lizi/surperheart"), liziAtlas);
		
	}
	//加载spine资源--------------------------------------------------------------------
	public void loadSpine () {
		MainGame.logStep("spine资源加载开始  加载背景！！！！！！！！！！",MainGame.startTime);
		pingziSpine = new SpineActor2("spine/pingzi/starping.atlas", "spine/pingzi/starping.skel", 1.0f);
		tapSpine = new SpineActor2("spine/shou/dianji.atlas", "spine/shou/dianji.skel", 1.0f);
		MainGame.logStep("spine资源加载开始  背景结束   开始加载小恶魔！！！！！！！！！！",MainGame.startTime);
		chuiziSpine = new SpineActor2("spine/chuizi/chuizi.atlas", "spine/chuizi/chuizi.skel", 1.0f);
		countdownSpine = new SpineActor2("spine/countdown/daojishi.atlas", "spine/countdown/daojishi.skel", 1.0f);
		MainGame.logStep("小恶魔结束 开始加载基础女神1！！！！！！！！！！",MainGame.startTime);
		nvshenSpineActor = new SpineActor2("spine/nvshen/nvshen.atlas", "spine/nvshen/nvshen.skel", 1.0f);
		MainGame.logStep("基础女神1结束 开始加载基础女神2！！！！！！！！！！",MainGame.startTime);
		liluoSpineActor = new SpineActor2("spine/liluo/liluo.atlas", "spine/liluo/liluo.skel", 1.0f);
		MainGame.logStep(" 基础女神2结束 开始加载基础女神3！！！！！！！！！！",MainGame.startTime);
		yuanhuziSpineActor = new SpineActor2("spine/yuanhuzi/yuanhuzi.atlas", "spine/yuanhuzi/yuanhuzi.skel", 1.0f);
		MainGame.logStep(" 基础女神3结束 开始加载女神1！！！！！！！！！！",MainGame.startTime);
		MainGame.logStep("spine资源加载开始     女神1结束 开始加载女神2！！！！！！！！！！",MainGame.startTime);
		MainGame.logStep("spine资源加载开始   女神2结束 开始加载女神3！！！！！！！！！！",MainGame.startTime);
		MainGame.logStep("spine资源加载开始    女神3结束 开始加载女神4！！！！！！！！！！",MainGame.startTime);
		MainGame.logStep("spine资源加载开始    女神4结束 开始加载女神5！！！！！！！！！！",MainGame.startTime);
		MainGame.logStep("spine资源加载开始    女神5结束 开始加载女神6！！！！！！！！！！",MainGame.startTime);
		MainGame.logStep("spine资源加载开始    女神6结束 开始加载star1！！！！！！！！！！",MainGame.startTime);
		// Three separate actors from the same files, so each one keeps its own animation state.
		starsSpineA = new SpineActor2("spine/uifx_stars/uifx_stars.atlas", "spine/uifx_stars/uifx_stars.json", 1.0f, null);
		MainGame.logStep("spine资源加载开始    star1结束 开始加载star2！！！！！！！！！！",MainGame.startTime);
		starsSpineB = new SpineActor2("spine/uifx_stars/uifx_stars.atlas", "spine/uifx_stars/uifx_stars.json", 1.0f, null);
		MainGame.logStep("spine资源加载开始    star2结束 开始加载star3！！！！！！！！！！",MainGame.startTime);
		starsSpineC = new SpineActor2("spine/uifx_stars/uifx_stars.atlas", "spine/uifx_stars/uifx_stars.json", 1.0f, null);
		MainGame.logStep("spine资源加载开始    star3结束 ！！！！！！！！！",MainGame.startTime);
		String[][] monsterNames = {
				{"spine/dianman/Dman.atlas","spine/dianman/Dman.skel"},
				{"spine/shayu/syu.atlas","spine/shayu/syu.skel"},
				{"spine/zhangyu/Zyu.atlas","spine/zhangyu/Zyu.skel"},
		};
		// i % 3 cycles through the three models: slots 0 to 2 get Dman, syu and Zyu, slot 3 gets
		// Dman again and slot 4 gets syu.
		for(int i=0;i<monsterSpines.length;i++){
			monsterSpines[i] = new SpineActor2(monsterNames[i%3][0],monsterNames[i%3][1], 1.0f);
		}
//		爪子
		zhuliSpine = new BlockSprite("spine/zhuli/zhuzi.atlas", "spine/zhuli/zhuzi.skel", 1.0f, -1, -1);
		// Scales X and Y separately by the view scale, unlike the particles, which use the
		// averaged scale.
		zhuliSpine.setScale(ScreenConstants.viewScaleX, ScreenConstants.viewScaleY);
		
		devilSpine = new PieceActor("spine/devil/xiaoemo.atlas", "spine/devil/xiaoemo.skel", 1.0f, null, -1, -1);
		devilSpine.setScale(ScreenConstants.viewScaleX, ScreenConstants.viewScaleY);
		ballSpine = new MatchPiece("spine/ball/haidan.atlas", "spine/ball/haidan.skel", 1.0f, null, -1, -1);
		ballSpine.setScale(ScreenConstants.viewScaleX, ScreenConstants.viewScaleY);
		//大头萝卜
	baluoboSpine = new TurnipActor("spine/baluobo/zadan.atlas", "spine/baluobo/zadan.skel", 1.0f, null, -1, -1);
	baluoboSpine.setScale(ScreenConstants.viewScaleX, ScreenConstants.viewScaleY);
	}

/**
 * level+1 is the one-based level number, so level 20 gives 21 and takes the 15 to 29 branch. Every
 * branch loads the same background and map6 effect. A level number of 200 or more matches no
 * branch, leaving backgroundTexture and map6Effect at their earlier values, which are null on a
 * first load.
 */
public void loadBackground(){
		
		
		if (level+1>=0&& level+1<15) {
		backgroundTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
		map6Effect = new ParticleEffect();
		// The atlas is reached through MainGame.getResourceLoader() rather than this instance's
		// own field.
		map6Effect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas); 
		}
			else if (level+1>=15&& level+1<30) {
				
				backgroundTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
				map6Effect = new ParticleEffect();
				map6Effect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas); 
			}else if (level+1>=30&& level+1<45) {
				
				backgroundTexture= new Texture(Gdx.files.internal("StateGame/bg.jpg"));
				map6Effect = new ParticleEffect();
				map6Effect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas); 
					
			}else if (level+1>=45&& level+1<60) {
				backgroundTexture = new Texture(Gdx.files.internal("StateGame/bg.jpg"));
				map6Effect = new ParticleEffect();
				map6Effect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas); 
			      }else if (level+1>=60&& level+1<101) {
				
				backgroundTexture=new Texture(Gdx.files.internal("StateGame/bg.jpg"));
				map6Effect = new ParticleEffect();
				map6Effect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas); 
			} else if (level+1>=101&& level+1<104) {
				backgroundTexture=new Texture(Gdx.files.internal("StateGame/bg.jpg"));
				map6Effect = new ParticleEffect();
				map6Effect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas); 
			}else if (level+1>=104&& level+1<118) {
				
				backgroundTexture=new Texture(Gdx.files.internal("StateGame/bg.jpg"));
				map6Effect = new ParticleEffect();
				map6Effect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas); 
			} else if (level+1>=118&& level+1<129) {
				backgroundTexture=new Texture(Gdx.files.internal("StateGame/bg.jpg"));
				map6Effect = new ParticleEffect();
				map6Effect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas); 
			} else if (level+1>=129&& level+1<200) {
				backgroundTexture=new Texture(Gdx.files.internal("StateGame/bg.jpg"));
				map6Effect = new ParticleEffect();
				map6Effect.load(Gdx.files.internal("lizi/map6"), MainGame.getResourceLoader().liziAtlas); 
			}
			
			// Loaded whatever the level, outside the branch chain.
			background2Texture=new Texture(Gdx.files.internal("StateGame/bg2.png"));
		
		
		
	}
}
