package com.elvano.layout;

/**
 * 游戏回调接口
 */
public interface GameCallback{
    void close();

    void hide();

    void setStage(int value);

    void showStage(int value);

    void setTitle(String text);

    void showText(String text);

    void playAnimation(String text, int color, float size);

    void playEffect(String s, int color, float type);

    void refresh();

    boolean isReady();

    void showDialog(String message);

    boolean handleResult(int session_switch, boolean task_flag, boolean notice_flag);

}
