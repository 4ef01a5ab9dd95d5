/*
 * Tracks a cooldown per key by storing in GamePreferences when an action last happened, and
 * computes how many seconds remain. A single shared instance is created on the first getInstance
 * call. setStore must be called before recordTimestamp, getRemainingSeconds or isReady, since all
 * of them use the store.
 */
package com.velvivia.catchmyberry.core;

import com.velvivia.catchmyberry.util.StringExt;

public final class CooldownManager {
	private GamePreferences store;

	private static CooldownManager instance;

	public static CooldownManager getInstance() {
		if (instance == null) {
			instance = new CooldownManager();
		}

		return instance;
	}

	private CooldownManager() {
	}

	public final void setStore(final GamePreferences store) {
		this.store = store;
	}

	public final void recordTimestamp(final String key) {
		store.setCountdownTimestamp(key, System.currentTimeMillis());
	}

	/**
	 * A stamp ahead of the clock is written back as now, so the key then reports its full period.
	 * Keys starting with "facebook.gift." wait 28800 s, "1" and "2" wait 240 s, and any other key
	 * waits 300 s. Example: key "1" recorded 100999 ms ago gives 240 - 100 = 140, since the
	 * division drops the milliseconds. The result turns negative once the period has passed.
	 */
	public final long getRemainingSeconds(final String key) {
		final GamePreferences store = this.store;
		final long now = System.currentTimeMillis();
		long timestamp = store.getCountdownTimestamp(key);

		// a timestamp in the future is reset to now.
		if (timestamp > now) {
			store.setCountdownTimestamp(key, now);
			timestamp = now;
		}

		final long diff = now - timestamp;

		final int countdown;
		if (!StringExt.isNullOrEmpty(key) && key.startsWith("facebook.gift.")) {
			countdown = 8 * 60 * 60; //once per 8h
		} else {
			switch (key) {
				case "1":
					countdown = 4 * 60;    //once per 4min
					break;
				case "2":
					countdown = 4 * 60;    //once per 4min
					break;
				default:
					countdown = 5 * 60;    //once per 5min
			}
		}

		return countdown - (diff / 1000L);
	}

	/**
	 * True once no seconds remain, including any negative value.
	 */
	public final boolean isReady(final String key) {
		return getRemainingSeconds(key) <= 0;
	}
}
