/*
 * Drives a swipe gesture over the help pages, sharing touch state with the GameStage: touchDown
 * records the start, touchDragged drags the clickarea image horizontally and may end the swipe
 * early, and touchUp settles the page. Each decision calls moveHelpPage with the stay, previous or
 * next id.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.game.MainGame;

class StageSwipeInputListener extends InputListener {
  final GameStage stage;
  private final CompositeItem clickArea;
  private final CompositeItem clickAreaOwner;

  StageSwipeInputListener(GameStage stage, CompositeItem clickArea,
      CompositeItem clickAreaOwner) {
    this.stage = stage;
    this.clickArea = clickArea;
    this.clickAreaOwner = clickAreaOwner;
  }

  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer,
      int button) {
    // touchStartX fixes the swipe's origin for the 20-unit threshold, while lastTouchX advances on
    // each drag event to give the image's step.
    stage.touchStartX = x;
    stage.lastTouchX = x;
    stage.touchStartY = y;
    stage.swiping = true;
    stage.dragged = false;
    return true;
  }

  @Override
  public void touchDragged(InputEvent event, float x, float y, int pointer) {
    if (stage.swiping) {
      // With helpPage at 1 a rightward drag, and at 6 a leftward one, is ignored and never sets
      // dragged.
      if (stage.helpPage == 1 && x > stage.touchStartX
          || stage.helpPage == 6 && x < stage.touchStartX) {
      } else {
        stage.dragged = true;

        // The image moves by the change in x since the last event, and its y is held at
        // helpImageY; e.g. lastTouchX 100 and x 112 shifts it 12 units right.
        clickArea.getCompositeById("clickarea")
            .getCompositeById("img")
            .setPosition(
                clickArea.getCompositeById("clickarea")
                    .getCompositeById("img").getX()
                    + (x - stage.lastTouchX), stage.helpImageY);

        stage.lastTouchX = x;

        // A drag leaving the owner's vertical span ends the swipe here; swiping is cleared so
        // touchUp settles no page afterwards.
        if (y > clickAreaOwner.getHeight() || y < 0) {
          // swipes of up to 20 units keep the current page
          int result = GameStage.stayButtonId;
          if (Math.abs(x - stage.touchStartX) > 20f) {
            if (x > stage.touchStartX) {
              result = GameStage.prevButtonId;
            } else {
              result = GameStage.nextButtonId;
            }
          }

          stage.moveHelpPage(result);
          stage.swiping = false;
          stage.touchStartX = x;
        } else {
          super.touchDragged(event, x, y, pointer);
        }
      }
    }
  }

  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer,
      int button) {
    // On helpPage 0, a tap with no drag opens the tutorial screen.
    if (stage.helpPage == 0 && !stage.dragged) {
      stage.swiping = false;
      MainGame.instance.setScreen(
          MainGame.instance.screens.help);
      return;
    }

    if (stage.swiping) {
      stage.swiping = false;
      int result = GameStage.stayButtonId;
      // From a start of 100, releasing at 130 moves back a page, at 70 moves forward, and at 115
      // stays.
      if (Math.abs(x - stage.touchStartX) > 20f) {
        if (x > stage.touchStartX) {
          result = GameStage.prevButtonId;
        } else {
          result = GameStage.nextButtonId;
        }
      }
      stage.moveHelpPage(result);
      super.touchUp(event, x, y, pointer, button);
    }
  }

}
