/*
 * Plays a one-shot Spine cutscene, then lets any touch go on to the main menu. startAnimation
 * loads the shared animation if needed and calls buildScene, which switches to music track 2,
 * starts the "animation" clip on track 0 and adds a start button. act, called each frame, watches
 * track 0; once the clip completes it sets animationPlayed and starts the button's pulse. After
 * that, touchUp switches to the main menu, frees the animation's atlas and returns to music 0.
 */
package com.elvano.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elvano.game.MainGame;
import com.elvano.layout.ScaledResourceManager;
import com.elvano.layout.SoundManager;
import com.elvano.screen.SplashScreen;
import com.elvano.sprite.SpineActor2;

public class ManhuaStage extends BaseStage {

	boolean animationPlayed;
	public  boolean isActive;
	/**
	 * Static, so it outlives the stage instance; disposeAnimation nulls it, and the next
	 * startAnimation loads it again.
	 */
	static com.elvano.sprite.SpineActor2 manhuaAnimation;
	com.elvano.ui.widget.FrameAnimation  startButton;
	public ManhuaStage(ScaledResourceManager resourceManager, Batch batch) {
		super(
				new StretchViewport(
						resourceManager.resolution.width,
						resourceManager.resolution.height),
				batch);

		setup();
	}

	public void setup() {}

	public void act() {
		super.act(Gdx.graphics.getDeltaTime());
		onUpdate();
	   
		// animationPlayed makes this block run only once per startAnimation. The null checks cover
		// frames before the clip is set and after it is disposed.
		if (manhuaAnimation!= null && manhuaAnimation.getAnimationState().getCurrent(0)!= null && manhuaAnimation.getAnimationState().getCurrent(0).isComplete() &&!animationPlayed)
	       {
	           animationPlayed = true;
	           startButton.setFrame(1);
	    	    AlphaAction fadeOutAction = Actions.alpha(0.6f);
	    	    AlphaAction fadeInAction = Actions.alpha(0.3f);
	    	    DelayAction delayActionTime = Actions.delay(0.5f);
	    	    // Each pass waits 0.5 s and then steps alpha through 0.6, 0.3, 0, 0.3, 0.6 and 1,
	    	    // one step every 0.5 s; with the loop's extra 0.5 s, one cycle takes 3.5 s.
	    	    com.badlogic.gdx.scenes.scene2d.actions.SequenceAction sequenceAction = Actions.sequence(delayActionTime, fadeOutAction, Actions.delay(0.5f), fadeInAction, Actions.delay(0.5f), Actions.alpha(0f), Actions.delay(0.5f), Actions.alpha(0.3f),
	    	    		Actions.delay(0.5f), Actions.alpha(0.6f), Actions.delay(0.5f), Actions.alpha(1f));
	    	    // A repeat count of -1 repeats forever, so the pulse runs until the button's
	    	    // actions are cleared.
	    	    com.badlogic.gdx.scenes.scene2d.actions.SequenceAction loopAction = Actions.sequence(Actions.repeat(-1, Actions.sequence(Actions.delay(0.5f), sequenceAction)));
	    	    startButton.addAction(loopAction);
	       }
	}
	
	public void startAnimation()
    {
        animationPlayed = false;
        isActive = true;
            if (manhuaAnimation == null)
                manhuaAnimation = new SpineActor2("spine/cartoon/manhua.atlas", "spine/cartoon/manhua.skel", 1.0F); 
        buildScene();
    }
	
	
	public void buildScene()
    { 
		SplashScreen.soundManager.stopMusic(0);
        if (SoundManager.musicOn)
        {
        	// Track 2 is set not to loop, so it plays only once.
        	SoundManager.musics[2].setLooping(false);
        	SoundManager.musics[2].play();
        }
        manhuaAnimation.playAnimation(0, "animation", false);
        manhuaAnimation.setPosition(0,0);
        this.addActor(manhuaAnimation);
        
        startButton = new com.elvano.ui.widget.FrameAnimation(MainGame.getResourceLoader().buttonRegions); 
        startButton.setFrame(0);
        startButton.setPosition(720f, 100f);
        this.addActor(startButton);
        
        startButton.addListener(new MenuCloseListener(this));
    }
    
    public void disposeAnimation()
    {
        if (manhuaAnimation != null)
        {
            manhuaAnimation.getAtlas().dispose();
            manhuaAnimation = null;
        }
    }
	
	public void dispose() {
		super.dispose();
		Group root = getRoot();
		root.clear();
	}

	public void onUpdate() {
		
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		return super.touchDown(x, y, pointer, button);
	}

	public boolean touchDragged(int x, int y, int pointer) {
		return super.touchDragged(x, y, pointer);
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		// Touches before the clip finishes do nothing here and only pass on to the base stage.
		if (animationPlayed)
        {
            MainGame.instance.setScreen(MainGame.instance.screens.mainMenu);
            disposeAnimation();
            SoundManager.currentMusicIndex = -1;
            SplashScreen.soundManager.playMusic(0);
            isActive = false;
        }
		return super.touchUp(x, y, pointer, button);
	}

}
