package com.elvano.stage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.Headless;
import com.elvano.data.GameData;
import com.elvano.data.SaveManager;
import com.elvano.game.MainGame;
import com.elvano.logic.TeachGuide;
import com.elvano.screen.ScreenHolder;
import com.elvano.screen.TransitionGame;

/** Test helper: shows the menu on a given save and presses its items as a finger does. */
final class MenuDriver {

    static MainStage menu() {
        return StageManager.instance.getUiStage();
    }

    static boolean shows(InputProcessor processor) {
        return !TransitionGame.transitionRunning && MainGame.getInputMultiplexer().getProcessors().contains(processor, true);
    }

    static boolean inLevel() {
        return shows(StageManager.instance.getGameStage());
    }

    /**
     * A fresh save (tutorial done), changed by setup through the save store and read back as on
     * a restart, then the menu shown as the game shows it: touch-to-start from the loading screen,
     * else the menu screen shown again.
     */
    static MainStage openMenu(Runnable setup) {
        Headless.boot();
        Headless.run(() -> {
            TeachGuide.state = 99;
            Arrays.fill(TeachGuide.teachFlags, 1);
            Arrays.fill(GameData.unlockFlags, false);
            for (int[] row : GameData.nvshenClothIsBuy) {
                Arrays.fill(row, 0);
            }
            Gdx.app.getPreferences("nvshenSaveHW").clear();
            MainGame.instance.saveManager = new SaveManager();
            setup.run();
            MainGame.instance.saveManager.preferences.flush();
            MainGame.instance.saveManager = new SaveManager();
            ScreenHolder screens = MainGame.instance.screens;
            if (MainGame.getInputMultiplexer().getProcessors().contains(screens.loading, true)) {
                screens.loading.touchUp(0, 0, 0, 0);
            } else if (shows(menu())) {
                screens.mainMenu.hide();
                screens.mainMenu.show();
            } else {
                MainGame.instance.setScreen(screens.mainMenu);
            }
        });
        waitFor(() -> shows(menu()));
        return menu();
    }

    static void save(String key, int value) {
        MainGame.instance.saveManager.putInt(key, value);
    }

    /** Back to the menu the way the level leaves for the map, or from the shop. */
    static void backToMenu() {
        Headless.run(() -> {
            if (inLevel()) {
                StageManager.instance.getGameStage().resetLevelState();
            } else if (shows(StageManager.instance.getShopStage())) {
                MainGame.instance.setScreen(MainGame.instance.screens.mainMenu);
            }
        });
        waitFor(() -> shows(menu()));
    }

    static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 30);
    }

    /** Lets the game render until the condition, read on the game loop, holds. */
    static void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        boolean[] met = new boolean[1];
        while (true) {
            Headless.run(() -> met[0] = condition.getAsBoolean());
            if (met[0]) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static CompositeItem item(String... path) {
        CompositeItem item = menu().root();
        for (String id : path) {
            item = item.getCompositeById(id);
        }
        return item;
    }

    static String label(String id, String... path) {
        return item(path).getLabelById(id).getText().toString();
    }

    static void tap(Actor actor) {
        press(actor, 0);
    }

    /**
     * A finger down on the actor, moved dragX, and lifted, as the Stage routes it: only the
     * listeners that took the touch-down get the rest.
     */
    static void press(Actor actor, float dragX) {
        InputEvent event = new InputEvent();
        event.setStage(actor.getStage());
        event.setTarget(actor);
        event.setListenerActor(actor);
        List<InputListener> claimed = new ArrayList<>();
        for (EventListener listener : actor.getListeners().toArray(EventListener.class)) {
            event.setType(InputEvent.Type.touchDown);
            if (listener instanceof InputListener && ((InputListener) listener).touchDown(event, 0, 0, 0, 0)) {
                claimed.add((InputListener) listener);
            }
        }
        for (InputListener listener : claimed) {
            if (dragX != 0) {
                event.setType(InputEvent.Type.touchDragged);
                listener.touchDragged(event, dragX, 0, 0);
            }
            event.setType(InputEvent.Type.touchUp);
            listener.touchUp(event, dragX, 0, 0, 0);
        }
    }
}
