/*
 * Regenerates a vitality stat, nominally one point per restoreInterval seconds, both while the
 * game runs and across pauses. tick builds up frame time and calls restoreSection once per second,
 * which advances progress, grants a point when a cycle ends and refreshes the UI. pause saves the
 * wall-clock time and progress to preferences. updateFromClock reloads them when pauseTime is 0
 * and credits the time away through restoreVitality, which saves the new value and refreshes the
 * display. All state is static and shared.
 */
package com.elvano.layout;

import com.elvano.data.GameData;
import com.elvano.game.MainGame;
import com.elvano.stage.StageManager;

public class VitalityTimer {

	public static float seconds = 0;

	/**
	 * Seconds already spent in the current restore cycle.
	 */
	public static float restoreElapsed = 0;
	public static float restoreInterval = 300;
	public static float secTime = 0;

	public static long pauseTime;

	public static long nowTime;
	public static long intervalTime;

	public static float remainingTime;
	public static float secondsTxt;
	public static float minutesTxt;

	public static void restoreVitality() {
		// 如果体力不满，且恢复时间不为0的情况下，计算恢复
		if (intervalTime <= 0 || GameData.getVit() >= GameData.maxVit)
			return;
		// Converts milliseconds to whole seconds; for example, 1,234,567 ms becomes 1234.
		intervalTime = (int) (intervalTime / 1000);
		// If the time away does not finish the cycle, it only advances progress and grants
		// nothing.
		if (restoreInterval - restoreElapsed > intervalTime) {
			restoreElapsed = restoreElapsed + intervalTime;
		} else {
			// Leftover seconds after finishing the current cycle. With restoreElapsed 100 and 1000 s
			// away: 800 left, +1, then +2 for 800 / 300, and progress becomes 200.
			intervalTime = (int) (intervalTime + restoreElapsed - restoreInterval);
			GameData.addVit(1);
			restoreElapsed = 0;
			if (GameData.getVit() < GameData.maxVit) {
				// The literal 300 has to stay equal to restoreInterval.
				GameData.addVit((int) (intervalTime / 300));
				if (GameData.getVit() > GameData.maxVit) {
					GameData.setVit(GameData.maxVit);

				} else {
					// For example, 800 leftover seconds with a 300-second cycle gives 800 % 300 =
					// 200 seconds of progress.
					restoreElapsed = intervalTime % 300;
				}
			} else {
				GameData.setVit(GameData.maxVit);
			}
			// 更新恢复值保存在preferences中，然后刷新显示
			if (MainGame.instance != null && MainGame.instance.saveManager != null) {
				MainGame.instance.saveManager.putInt("vit", GameData.getVit());
				MainGame.instance.saveManager.preferences.flush();
				if (StageManager.instance.getUiStage() != null) {
					StageManager.instance.getUiStage().refreshVitality();
				}
			}
		}
	}

	public static void tick(float dt) {
		secTime += dt;
		// secTime is reset rather than reduced, so any time beyond one second is dropped each time
		// a second is counted.
		if (secTime > 1) {
			secTime = 0;
			seconds += 1;
			restoreSection();
		}
	}

	public static void restoreSection() {

		// 更新体力恢复剩余时间
		restoreElapsed += 1;
		remainingTime = restoreInterval - restoreElapsed;
		// Goes negative only once progress passes restoreInterval, at the 301st second with the
		// default of 300, and then a point is regained.
		if (remainingTime < 0) {
			restoreElapsed = 0;
			GameData.regainVit();
		}
		// At full vitality the countdown is held at zero.
		if (GameData.getVit() >= GameData.maxVit) {
			restoreElapsed = 0;
			remainingTime = 0;
			minutesTxt = 0;
			secondsTxt = 0;
		}
		refreshTimeDisplay();
	}

	public static void refreshTimeDisplay() {
		// For example, 185 remaining seconds shows as 3 minutes and 5 seconds.
		minutesTxt = (int) ((remainingTime) / 60);
		secondsTxt = remainingTime % 60;
		// 更新mainscene中的恢复时间的显示和体力
		if (StageManager.instance != null && StageManager.instance.getUiStage() != null) {
			StageManager.instance.getUiStage().refreshVitality();
			StageManager.instance.getUiStage().refreshRestoreTime();
			StageManager.instance.getUiStage().refreshTimerState();
		}
	}

	// 获取后台挂后的间隔时间
	public static void updateFromClock() {

		if (MainGame.instance == null)
			return;
		// A zero pauseTime means no pause was recorded in this run, so the time and progress saved
		// by savePauseState are loaded first.
		if (pauseTime == 0) {
			restorePauseState();
		}
		nowTime = System.currentTimeMillis();
		intervalTime = nowTime - pauseTime;
		restoreVitality();
	}

	public static void pause() {
		pauseTime = System.currentTimeMillis();
		savePauseState();
	}

	public static void savePauseState() {
		if (MainGame.instance == null || MainGame.instance.saveManager == null
				|| MainGame.instance.saveManager.preferences == null) {
			return;
		}
		// Progress and pause time are stored under the keys that restorePauseState reads back.
		MainGame.instance.saveManager.preferences.putFloat("vitRestoreTimeIng", restoreElapsed);
		MainGame.instance.saveManager.preferences.putLong("pauseTime", pauseTime);
		MainGame.instance.saveManager.preferences.flush();

	}

	public static void restorePauseState() {
		if (MainGame.instance == null || MainGame.instance.saveManager == null
				|| MainGame.instance.saveManager.preferences == null) {
			return;
		}
		pauseTime = MainGame.instance.saveManager.preferences
				.getLong("pauseTime");
		restoreElapsed = MainGame.instance.saveManager.preferences
				.getFloat("vitRestoreTimeIng");

	}
}
