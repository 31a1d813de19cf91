/*
 * Shows a splash image for two seconds, then a backdrop with a looping Spine skeleton, particle
 * effects and a loading bar while game assets load in steps, and finally a blinking prompt that
 * leads to the main menu on touch. Each frame, render calls renderFrame to draw and then
 * updateLoading to advance state. During the splash, updateLoading calls initStartScreen once,
 * after 0.3 seconds; that call must happen before the splash ends, because the later drawing uses
 * the skeleton, bar and particle objects it builds. After the splash, loadProgress counts frames
 * from 1 to 50 and fires one loading step at set counts. Static fields in ScreenConstants,
 * soundManager, spriteBatch and loadProgress are shared with the rest of the game.
 */
package com.elvano.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.elvano.data.LevelDataLoader;
import com.elvano.game.MainGame;
import com.elvano.layout.OverlayManager;
import com.elvano.layout.ScreenConstants;
import com.elvano.layout.SoundManager;
import com.elvano.stage.StageManager;

import java.io.IOException;
import java.util.ArrayList;

public class SplashScreen extends BaseScreen implements InputProcessor {
	int frameCounter = 0;

	// 音频加载
	public static SoundManager soundManager;
	/**
	 * Set at progress 49; gates both the blinking prompt in renderFrame and the menu transition in
	 * touchUp.
	 */
	boolean startReady = false;

	/**
	 * 构造函数，控件加载
	 * 
	 * @param gameIn
	 */
	public SplashScreen(final TransitionGame gameIn) {
		super(gameIn);
		MainGame.logStep("StartLoadScreen 构造开始   ！", MainGame.startTime);
		initSplash();

		// Cleared so the first splash frame in renderFrame raises startLoading exactly once.
		splashShown = false;

	}

	/**
	 * 初始化音效的加载
	 */
	public static void initSoundManager() {
		// Replaces any previous manager; updateLoading calls this at progress 10.
		soundManager = new SoundManager();
		soundManager.load(SoundManager.soundFileNames, SoundManager.musicFileNames);
	}

	/**
	 * 渲染
	 */
	@Override
	public void render(float delta) {
		// 渲染
		renderFrame();
		// 更新加载状态
		updateLoading();
	}

	/**
	 * 释放资源
	 */
	@Override
	public void dispose() {

	}

	/**
	 * 缩放
	 */
	@Override
	public void resize(int width, int height) {
		// Later layout reads the current size from screenWidth and screenHeight.
		ScreenConstants.screenWidth = width;
		ScreenConstants.screenHeight = height;
	}

	/**
	 * 显示
	 */
	@Override
	public void show() {
		// Registering with the shared multiplexer is what routes touchUp here; hide and touchUp
		// remove it again.
		MainGame.getInputMultiplexer().addProcessor(this);

	}

	/**
	 * 隐藏
	 */
	@Override
	public void hide() {
		MainGame.getInputMultiplexer().removeProcessor(this);
	}

	/**
	 * 暂停
	 */
	@Override
	public void pause() {

	}

	/**
	 * 添加粒子效果 每600帧添加一个粒子
	 */
	public void spawnParticle() {
		// Pre-increment then modulo: with frameCounter starting at 580 from initParticles, the
		// first effect spawns on the 20th call, then one every 600 calls, placed 100 px right of
		// centre and 500 px below the bottom edge.
		if (++frameCounter % 600 == 0) {
			currentEffect = sparkPool.obtain();
			currentEffect.setPosition(ScreenConstants.screenWidth / 2 + 100, -500);
			particles.add(currentEffect);
		}

	}

	public void initParticles() {

		templateEffect = new ParticleEffect();

		templateEffect.load(Gdx.files.internal("lizi/shouyelizi"), Gdx.files.internal("lizi"));

		// Scales the template to screen width against a 1080 base, e.g. 0.667 on a 720-wide
		// screen; pooled copies start from this template.
		templateEffect.scaleEffect(ScreenConstants.screenWidth / 1080f);

		// Pool starts with room for 5 effects and keeps at most 10 freed ones.
		sparkPool = new ParticleEffectPool(templateEffect, 5, 10);

		particles = new ArrayList<ParticleEffect>();
		// 首个粒子在20帧后出现
		frameCounter = 580;
	}

	ParticleEffectPool sparkPool;

	/**
	 * Every obtained effect is appended here and drawn each frame after the splash.
	 */
	ArrayList<ParticleEffect> particles;

	/**
	 * 进度条进度面板
	 */
	Sprite loadingBarFrame;
	Sprite loadingBarFill;

	/** 加载是否完成 **/
	boolean loaded;
	/**
	 * touchToStart
	 */
	Texture touchToStartTexture;
	Sprite touchToStartSprite;
	/** 启动画面 **/
	Sprite splashSprite;
	Texture splashTexture;
	/**
	 * Seconds of splash accumulated from frame deltas; 2.0 is the switch point used by both
	 * renderFrame and updateLoading.
	 */
	float splashTime;
	/**
	 * Frame-driven step counter, clamped to 50 in updateLoading; resetState returns it to 0.
	 */
	public static int loadProgress = 0;

	/** 背景 **/
	Texture mapTexture;
	Sprite mapSprite;

	/**
	 * 骨骼动画
	 */
	SkeletonRenderer skeletonRenderer;
	TextureAtlas atlas;
	Skeleton skeleton;
	AnimationState animationState;
	SkeletonBinary skeletonBinary;
	SkeletonData skeletonData;
	AnimationStateData animationStateData;
	Bone rootBone;

	/** 渲染工具 **/
	public static PolygonSpriteBatch spriteBatch;

	/**
	 * 初始化启动画面
	 */
	public void initSplash() {
		ScreenConstants.screenWidth = Gdx.graphics.getWidth();
		ScreenConstants.screenHeight = Gdx.graphics.getHeight();

		ScreenConstants.viewScaleX = 1f;
		ScreenConstants.viewScaleY = 1f;

		// Ratio of the real screen size to the design size, used to place later elements such as
		// the board origin and the prompt.
		ScreenConstants.viewWidthScaled = (float) Gdx.graphics.getWidth()
				/ ScreenConstants.designWidthF;
		ScreenConstants.viewHeightScaled = (float) Gdx.graphics.getHeight()
				/ ScreenConstants.designHeightF;

		ScreenConstants.boardScreenOrigin = new Vector2(
				ScreenConstants.viewWidthScaled * 60,
				510 * ScreenConstants.viewHeightScaled);
		// viewScaleX and viewScaleY were just set to 1, so this is always (60, 1290), while
		// boardScreenOrigin scales with the screen ratio.
		ScreenConstants.boardOrigin = new Vector2(
				ScreenConstants.viewScaleX * 60,
				1290 * ScreenConstants.viewScaleY);
		// One batch of 1000 vertices, stored statically and reused by every draw in this screen.
		spriteBatch = new PolygonSpriteBatch(1000);
		splashTexture = new Texture("splash.png");
		splashTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		splashSprite = new Sprite(splashTexture);
		splashSprite.setOrigin(splashSprite.getWidth() / 2, splashSprite.getHeight() / 2);

		// Scale is applied around the centred origin, so positioning by the unscaled size keeps
		// the image centred; e.g. a 1080-wide screen gives scale 1.5, and the image sits 30 px
		// above centre.
		splashSprite.setScale(ScreenConstants.screenWidth / 720f,
				ScreenConstants.screenWidth / 720f);
		splashSprite.setPosition(
				(ScreenConstants.screenWidth - splashSprite.getWidth()) / 2,
				(ScreenConstants.screenHeight - splashSprite.getHeight()) / 2 + 30);
		splashTime = 0;
	}

	public void initStartScreen() {
		// 初始化加载完成显示touchTostart
		touchToStartTexture = new Texture("touchtostart.png");
		touchToStartTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		touchToStartSprite = new Sprite(touchToStartTexture);
		touchToStartSprite.setOrigin(touchToStartSprite.getWidth() / 2,
				touchToStartSprite.getHeight() / 2);

		// The prompt scales with width against 1080 and sits 100 design pixels above the bottom,
		// scaled by viewHeightScaled.
		touchToStartSprite.setScale(ScreenConstants.screenWidth / 1080f,
				ScreenConstants.screenWidth / 1080f);

		touchToStartSprite.setPosition(
				(ScreenConstants.screenWidth - touchToStartSprite.getWidth()) / 2,
				100 * ScreenConstants.viewHeightScaled);

		// 初始化背景面板
		mapTexture = new Texture("StateGame/symap.jpg");
		mapTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		mapSprite = new Sprite(mapTexture);
		mapSprite.setOrigin(mapSprite.getWidth() / 2, mapSprite.getHeight() / 2);
		// Stretched to the full screen regardless of the image's aspect ratio.
		mapSprite.setSize(ScreenConstants.screenWidth, ScreenConstants.screenHeight);
		mapSprite.setPosition(0, 0);

		// 骨骼加载
		skeletonRenderer = new SkeletonRenderer();
		atlas = new TextureAtlas(Gdx.files.internal("spine/shouye/shouye.atlas"));
		skeletonBinary = new SkeletonBinary(atlas);
		skeletonBinary.setScale(1);
		skeletonData = skeletonBinary.readSkeletonData(Gdx.files
				.internal("spine/shouye/shouye.skel"));
		skeleton = new Skeleton(skeletonData);
		// Skeleton is anchored at the bottom centre of the screen.
		skeleton.setPosition(ScreenConstants.screenWidth / 2, 0f);
		rootBone = skeleton.getRootBone();
		// Each axis is scaled separately against a 1080x1920 base, so a screen of another aspect
		// stretches the animation; renderFrame repeats this every unpaused frame.
		rootBone.setScaleX(Gdx.graphics.getWidth() / 1080f);
		rootBone.setScaleY(Gdx.graphics.getHeight() / 1920f);
		animationStateData = new AnimationStateData(skeletonData);
		animationState = new AnimationState(animationStateData);
		animationState.update(Gdx.graphics.getDeltaTime());
		skeleton.updateWorldTransform();
		animationState.apply(skeleton);
		// Track 0 loops the animation named "animation"; renderFrame advances it.
		animationState.setAnimation(0, "animation", true);
		MainGame.logStep("初始加载屏幕需要的资源加载结束   ！！！", MainGame.startTime);
		// Order matters: resetState clears the progress counters, and initParticles creates the
		// pool and list that renderFrame and progress step 49 use.
		resetState();
		initLoadingBar();
		initParticles();
	}

	public void initLoadingBar() {
		Texture frameTexture = new Texture(Gdx.files.internal("loading0.png"));
		frameTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		loadingBarFrame = new Sprite(frameTexture);
		// Centres a 560-px bar horizontally, 70 px up; the fill starts 25 px further left than the
		// frame.
		loadingBarFrame.setPosition((ScreenConstants.screenWidth - 560) / 2, 70);
		loadingBarFrame.setScale(ScreenConstants.screenWidth / 1080f);

		Texture fillTexture = new Texture(Gdx.files.internal("loading1.png"));
		fillTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		loadingBarFill = new Sprite(new TextureRegion(fillTexture));
		loadingBarFill.setPosition((ScreenConstants.screenWidth - 560) / 2 - 25, 70);
		loadingBarFill.setScale(ScreenConstants.screenWidth / 1080f);
	}

	/**
	 * Returns loading to step 0, so each step in updateLoading fires again once progress climbs
	 * past it.
	 */
	public void resetState() {
		loaded = false;
		loadProgress = 0;
		blinkCounter = 0;
		blinkPhase = 0;
		startReady = false;
	}

	/**
	 * 键盘输入
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	/**
	 * 键盘输入
	 */
	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * 键盘输入
	 */
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	int blinkCounter = 0;
	int blinkPhase = 0;
	int stepCounter = 0;

	/**
	 * 加载渲染
	 */
	public void renderFrame() {
		// Splash phase: white background with only the splash image, while loading has not
		// started.
		if (splashTime < 2.0f) {

			Gdx.gl.glClearColor(1, 1, 1f, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			spriteBatch.begin();
			splashSprite.draw(spriteBatch);
			spriteBatch.end();

			splashTime += Gdx.graphics.getDeltaTime();

			if (!splashShown) {
				startLoading = true;
			}

			splashShown = true;

		} else {
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			// paused is set at progress 1 and cleared at 49, so the skeleton holds its pose while
			// the heavy loading steps run; particles keep drawing.
			if (!paused) {
				rootBone.setScaleX(Gdx.graphics.getWidth() / 1080f);
				rootBone.setScaleY(Gdx.graphics.getHeight() / 1920f);
				animationState.update(Gdx.graphics.getDeltaTime());
				skeleton.updateWorldTransform();
				animationState.apply(skeleton);
			}

			spriteBatch.begin();
			mapSprite.draw(spriteBatch);
			// Draw order puts particles above the map and below the skeleton; the bar or prompt is
			// drawn afterwards in its own batch pass, on top.
			for (int i = 0; i < particles.size(); i++) {
				particles.get(i).draw(spriteBatch, Gdx.graphics.getDeltaTime());
			}
			skeletonRenderer.draw(spriteBatch, skeleton);
			spriteBatch.end();
			if (startReady) {
				// 每25帧切换一次，闪烁显示touchtostart
				if (++blinkCounter > 25) {
					blinkPhase++;
					blinkCounter = 0;
				}
				if (blinkPhase % 2 == 0) {
					spriteBatch.begin();
					touchToStartSprite.draw(spriteBatch);
					spriteBatch.end();
				}
			} else {
				spriteBatch.begin();
				loadingBarFrame.draw(spriteBatch);
				loadingBarFill.draw(spriteBatch);
				spriteBatch.end();
			}
			spawnParticle();
		}
	}

	/**
	 * 移动事件
	 */
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	public void loadStage() {
		new StageManager();
	}

	public void loadGameData() {
		LevelDataLoader.loadAll();
	}

	public void loadGameResources() {
		MainGame.getResourceLoader().load();
	}

	// 更新加载
	boolean startLoading = false;
	boolean splashShown = false;

	public void updateLoading() {
		// Before the splash ends, only the one-time initStartScreen call happens here.
		if (splashTime < 2.0f) {
			if (startLoading) {
				// Waiting until 0.3 s lets the splash image be drawn on screen before
				// initStartScreen loads the textures and skeleton.
				if (splashTime > 0.3f) {
					startLoading = false;
					MainGame.logStep("舞台加载结束  ！！！！！！！！！！！ 关卡数据加载开始  :",
							MainGame.startTime);
					initStartScreen();
				}
			}
		} else {
			// 进度+1
			loadProgress++;
			if (loadProgress > 50) {
				loadProgress = 50;
			}
			// Multiplying before dividing keeps integer precision: progress 25 gives 25*641/50 =
			// 320 px, progress 50 gives the full 641 px.
			int progressBarWidth = loadProgress * (881 - 240) / 50;
			loadingBarFill.setSize(progressBarWidth, 35);
			// Cropping the region to the same width reveals the left part of the fill texture
			// instead of stretching it.
			loadingBarFill.setRegion(0, 0, progressBarWidth, 35);

			// Progress takes each value once and stays at 50 after clamping, so every case runs
			// only once per load.
			switch (loadProgress) {
			case 1:
				paused = true;
				break;
			case 10:
				MainGame.logStep("开始游戏初始化资源加载  ！！！！！！！！！！！  声音加载开始  ：",
						MainGame.startTime);
				// Sounds and level data both load in this single frame.
				initSoundManager();
				// 音效加载
				loadGameData();

				break;
			case 15:
				MainGame.logStep("声音加载结束  ！！！！！！！！！！！ 舞台加载开始  ：",
						MainGame.startTime);
				loadStage();

				break;

			case 30:
				saveShareImage();
				break;
			case 35:
				MainGame.logStep(" 关卡数据加载结束  ！！！！！！！！！！！ 游戏资源加载开始  ：",
						MainGame.startTime);
				// 游戏资源加载
				loadGameResources();
				MainGame.logStep("游戏资源加载结束 ！！！！！！！！！！！",
						MainGame.startTime);
				break;
			case 49:
				startReady = true;
				paused = false;
				// An extra effect appears at screen centre when the prompt is shown.
				currentEffect = sparkPool.obtain();
				currentEffect.setPosition(ScreenConstants.screenWidth / 2,
						ScreenConstants.screenHeight / 2);
				particles.add(currentEffect);
				MainGame.callback.applyAudioSettings();

				break;
			default:
				break;
			}
		}

	}

	// 创建分享图片文件
	public void saveShareImage() {
		System.out.println("");
		// Reads a packaged image and writes it to a fixed file path; errors thrown while saving
		// are printed and swallowed so loading goes on, and the pixmap is disposed either way.
		Pixmap shareImage = new Pixmap(Gdx.files.internal("shareImg.jpg"));

		try {
			OverlayManager.savePixmap(shareImage, "/sdcard/nsShotImg1.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		shareImage.dispose();
		System.out.println("saveShareImg complete!!!!!!!!!!!!!!!!!!");
	}

	boolean paused;

	/**
	 * 鼠标滑动
	 */
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;

	}

	/**
	 * 拖动事件
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	/**
	 * 抬起事件
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Touches before loading finishes are ignored; afterwards the screen plays sound 0,
		// unregisters itself so a second touch cannot start another transition, and returns false
		// so other processors still see the event.
		if (startReady) {
			soundManager.playSound(0);
			MainGame.getInputMultiplexer().removeProcessor(this);
			MainGame.instance.startTransition(MainGame.instance.screens.mainMenu, null);
		}

		return false;
	}

	/**
	 * 粒子效果
	 */
	ParticleEffect templateEffect;
	/**
	 * Holds the most recently obtained effect; the list keeps all of them for drawing.
	 */
	ParticleEffect currentEffect;
}
