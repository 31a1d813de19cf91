package com.umeng.analytics.game;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for Umeng's game analytics UMGameAgent, written from the project's callers: each call
 * records its event as a log line and does nothing else.
 */
public class UMGameAgent {
	private static void record(String event) {
		if (Gdx.app != null) {
			Gdx.app.log("UMGameAgent", event);
		} else {
			System.out.println("UMGameAgent: " + event);
		}
	}

	public static void pay(double money, String item, int number, double price, int source) {
		record("pay money=" + money + " item=" + item + " number=" + number + " price=" + price + " source=" + source);
	}

	public static void use(String item, int number, double price) {
		record("use item=" + item + " number=" + number + " price=" + price);
	}

	public static void buy(String item, int number, double price) {
		record("buy item=" + item + " number=" + number + " price=" + price);
	}

	public static void startLevel(String level) {
		record("startLevel " + level);
	}

	public static void finishLevel(String level) {
		record("finishLevel " + level);
	}

	public static void failLevel(String level) {
		record("failLevel " + level);
	}
}
