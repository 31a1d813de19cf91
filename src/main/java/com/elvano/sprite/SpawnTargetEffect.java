/*
 * When run, plays sound 47 if sound is on and adds a new jsBoomEffect particle actor at the
 * sprite's cell. It schedules RemoveTargetEffect for that actor, updates the sprite's skin from
 * its flags and plays gfx_target looping.
 */
package com.elvano.sprite;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elvano.game.MainGame;
import com.elvano.layout.ScreenConstants;
import com.elvano.layout.SoundManager;
import com.elvano.particle.ParticleActor;
import com.elvano.screen.SplashScreen;

class SpawnTargetEffect implements Runnable {
    final BlockSprite sprite;

    SpawnTargetEffect(BlockSprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public void run() {
        if (SoundManager.soundOn)
            SplashScreen.soundManager.sounds[47].play();
        ParticleActor effect = new ParticleActor(MainGame.getResourceLoader().jsBoomEffect);
        // Cells are 120 units and rows count downward from boardOrigin, with a 60-unit offset on
        // both axes. For example, column 2 and row 1 with origin (0, 800) give (300, 740).
        effect.spawn(ScreenConstants.boardOrigin.x + sprite.getColumn() * 120 + 60.0f, ScreenConstants.boardOrigin.y - sprite.getRow() * 120 + 60.0f);
        sprite.board.getEffectGroup().addActor(effect);
        // remove the effect again after two seconds
        effect.addAction(Actions.sequence(Actions.delay(2.0f), Actions.run(new RemoveTargetEffect(this, effect))));
        sprite.updateSkinByFlags(sprite.getColumn(), sprite.getRow());
        sprite.playAnimation(0, "gfx_target", true);
    }
}
