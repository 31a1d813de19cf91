/*
 * Declares the callbacks the game code invokes on its host: sharing, exiting, stage selection and
 * display, level and item reporting, refreshing, audio settings and result handling. Each
 * implementing class defines the behaviour.
 */
package com.elvano.layout;

/**
 * 游戏回调接口
 */
public interface GameCallback{
    void shareGame();

    void exitGame();

    void setStage(int value);

    void showStage(int value);

    void reportLevelFailed(String level);

    void reportLevelFinished(String level);

    void reportItemUsed(String item, int number, float price);

    void reportItemBought(String item, int number, float price);

    void refresh();

    boolean applyAudioSettings();

    void reportLevelStarted(String level);

    boolean handleResult(int session_switch, boolean task_flag, boolean notice_flag);

}
