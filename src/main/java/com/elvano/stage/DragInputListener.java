/*
 * Tracks presses on one level icon. A touch is accepted only when that level's rankPassData entry
 * is non-negative; the start point is then stored in stage.touchStart and the indicator shows
 * state 2. Moving more than 20 pixels on either axis cancels the press. A release that still finds
 * state 2 resets the icon, records the touch target and asks the stage to handle the tap and
 * redraw.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.elvano.data.GameData;
import com.elvano.screen.SplashScreen;
import com.elvano.ui.widget.RankStarWidget;

// 拖动输入监听器（关卡图标）
class DragInputListener extends InputListener {
    final MainStage stage;
    private final int level;
    private final RankStarWidget indicator;
    
    DragInputListener(MainStage stage, int level, RankStarWidget indicator) {
        this.stage = stage;
        this.level = level;
        this.indicator = indicator;
    }
    
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        boolean accepted = false;
        // Returning false for a negative entry means this listener gets no drag or up events for
        // that touch, so the level ignores presses.
        if (GameData.rankPassData[level] >= 0) {
            accepted = true;
            stage.levelTouched = true;
            stage.touchStart[level][0] = x;
            stage.touchStart[level][1] = y;
            indicator.setState(2);
        }
        
        return accepted;
    }
    
    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        // 拖动超过20像素时取消按下状态
        if ((Math.abs(x - stage.touchStart[level][0]) > 20.0F) || (Math.abs(y - stage.touchStart[level][1]) > 20.0F)) {
            int i = indicator.getState();
            // Only a press whose indicator still reads state 2 is cancelled, and levelTouched is
            // cleared along with it.
            if (i == 2) {
                if (GameData.rankPassData[level] >= 0) {
                    i = 1;
                    stage.rankWidgets[level].setState(i);
                } else {
                    indicator.setState(0);
                }
                stage.levelTouched = false;
            }
        }
        
        super.touchDragged(event, x, y, pointer);
    }
    
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        int i = indicator.getState();
        // A tap is handled only when the indicator still reads state 2 at release, so a drag that
        // was cancelled earlier skips the whole tap sequence.
        if (i == 2) {
            if (GameData.rankPassData[level] >= 0) {
                i = 1;
                stage.rankWidgets[level].setState(i);
            } else {
                indicator.setState(0);
            }
            
            stage.levelTouched = false;
            SplashScreen.soundManager.playSound(15);
            MainStage.selectedTarget = stage.touchTarget;  // 记录触摸目标
            
            stage.onLevelTapped();
            
            stage.updateLayout();
            
            stage.refreshMap();
        }
        
        super.touchUp(event, x, y, pointer, button);
    }
    
}
