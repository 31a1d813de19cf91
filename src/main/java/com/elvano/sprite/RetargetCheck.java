/*
 * When run, spawns a clear effect unless hasPendingRemoval is set, in which case the flag is
 * consumed. It then plays gfx_target looping on track 0.
 */
package com.elvano.sprite;

class RetargetCheck implements Runnable {
	final BlockSprite sprite;
    private final BlockSprite counterpart;

    RetargetCheck(BlockSprite sprite, BlockSprite counterpart) {
        this.sprite = sprite;
        this.counterpart = counterpart;
    }

    @Override
    public void run() {
        if (!sprite.hasPendingRemoval) {
            sprite.gameStage.spawnClearEffect(counterpart);
        } else
            sprite.hasPendingRemoval = false;
        // The null check comes first so an empty track does not reach toString. Only when
        // gfx_target is already current is the skin reset before the replay.
        if (sprite.getAnimationState().getCurrent(0) != null && sprite.getAnimationState().getCurrent(0).toString().equals("gfx_target")) {
            sprite.resetSkin(sprite.getColumn(), sprite.getRow());
            sprite.playAnimation(0, "gfx_target", true);
        } else
            sprite.playAnimation(0, "gfx_target", true);
    }
}
