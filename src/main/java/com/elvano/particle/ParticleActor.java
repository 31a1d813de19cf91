/*
 * Wraps libGDX particle effects as a scene2d actor. A ParticleEffect template feeds a
 * ParticleEffectPool. spawn() obtains a copy, places it and adds it to activeEffects. draw()
 * renders each active effect with the frame's delta time, then drops the ones that report
 * completion. setPosition() moves all active effects together with the actor.
 */
package com.elvano.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class ParticleActor extends Actor {

    /**
     * Source for the pool and the only effect that stopEmitters and setScale change; pooled
     * effects already in activeEffects are separate objects.
     */
    private ParticleEffect template; 
    private ParticleEffect currentEffect; 
    private ParticleEffectPool effectPool; 

    public ArrayList<ParticleEffect> activeEffects; 
    private float elapsed; 
    private boolean finished; 
    
    boolean loop = false;

    public ParticleActor(ParticleEffect effect) {
        template = effect;
        template.getEmitters();
        // The pool starts with room for 5 free effects and keeps at most 10.
        effectPool = new ParticleEffectPool(effect, 5, 10);
        activeEffects = new ArrayList<ParticleEffect>();
    }
    
    public ParticleActor(String effectPath, TextureAtlas atlas) {
        template = new ParticleEffect();
        template.load(
        		Gdx.files.internal(effectPath), 
                atlas);
        template.getEmitters();
        effectPool = new ParticleEffectPool(template, 10, 10);

        activeEffects = new ArrayList<ParticleEffect>();
        
    }
    
    private void drawEffects(Batch batch) {
        for (int i = 0; i < activeEffects.size(); i++) {
            // Uses Gdx.graphics.getDeltaTime, not the delta passed to act, so effects advance once
            // per rendered frame.
            activeEffects.get(i).draw(batch, Gdx.graphics.getDeltaTime());
        }
    }

    public void stopEmitters() {
        // Changes only the template's emitters; effects already spawned keep their own setting.
        for (int i = 0; i < template.getEmitters().size; i++) {
            template.getEmitters().get(i).setContinuous(false);
        }
    }
    
    public void spawn(float x, float y) {
        currentEffect = effectPool.obtain();
        currentEffect.setPosition(x, y);
        
        // Reset here and set again by removeFinished when any effect completes.
        finished = false; 
        activeEffects.add(currentEffect);
        setX(x);
        setY(y);
    }
    
    public void setEmittersContinuous(Boolean continuous) {
		for (int j = 0; j < activeEffects.size(); j++) {
			ParticleEffect effect = activeEffects.get(j);
			for (int i = 0; i < effect.getEmitters().size; i++) {
				effect.getEmitters().get(i).setContinuous(continuous);
				// allowCompletion lets current particles die out so the effect can become complete
				// and be dropped by removeFinished.
				if (continuous == false)
					effect.getEmitters().get(i).allowCompletion();
			}
		}
    }   
	
    public void act(float delta) { 
        elapsed = delta;
        super.act(delta);
    }

    public void clearEffects() {
        for (int i = 0; i < activeEffects.size(); i++) {
            // remove(i--) followed by i++ keeps i at 0, so the loop empties the list: with three
            // effects, index 0 is removed three times.
            activeEffects.remove(i--);
        }
    }
    
    public void removeFinished() {
        // Re-applies the actor's coordinates so every active effect follows moves made through
        // setX or setY, which do not propagate on their own.
        setPosition(getX(), getY());
        for (int i = 0; i < activeEffects.size(); i++) {
            if (activeEffects.get(i).isComplete()) {
                // Stepping i back keeps the loop on the element that shifted into this index.
                activeEffects.remove(i--);
                finished = true;
            }
        }
    }
    
    public void draw(Batch batch, float parentAlpha) {
        drawEffects(batch);
        removeFinished();
        
        if(loop) stopEmitters();
    }
    
    @Override
    public void setPosition(float x, float y) { 
        setX(x);
        setY(y);
        
        for (int i = 0; i < activeEffects.size(); i++) {
            activeEffects.get(i).setPosition(getX(), getY());
        }
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
    }
    
    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        // Only the template is scaled, using the mean of both factors; for example, 1 and 2 give
        // 1.5.
        template.scaleEffect((scaleX + scaleY) / 2);
    }
}
