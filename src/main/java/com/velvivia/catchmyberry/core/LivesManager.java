/*
 * Keeps the player's berries, at most 20, in GamePreferences together with a timer stamp, and
 * credits one berry for each full four minutes that pass. Every query runs updateLives first.
 * updateLives credits the elapsed intervals, writes the new count and stamp back, and treats -1 in
 * either value as a reset to 20. consumeLife starts the timer when a full stock is first used.
 * formatCountdown is a separate helper that turns seconds into localized text.
 */
package com.velvivia.catchmyberry.core;

import static java.lang.Math.min;
import static java.lang.String.format;
import static java.lang.System.currentTimeMillis;

import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.StringExt;

/**
 * Manages the player's lives (berries): at most 20, one refilled every four minutes.
 */
public final class LivesManager {
	/**
	 * The local game preferences.
	 */
	private final GamePreferences storage;

	public LivesManager(final GamePreferences store) {
		storage = store;
	}

	public final boolean hasAdRemoval() {
		return storage.isArticleInPossession(ShopItem.AD_REMOVAL.getId());
	}

	public final boolean hasFullLives() {
		return updateLives() == 20;
	}

	public final boolean canPlay() {
		// Ad removal lets play start even with zero berries, though consumeLife still returns
		// false in that case.
		return hasAdRemoval() || updateLives() > 0;
	}

	/**
	 * At 20 berries the timer moves to now only if the stored stamp is earlier, so a stamp already
	 * in the future is kept; then the count drops by one.
	 */
	public final synchronized boolean consumeLife() {
		final int current = updateLives();

		if (current > 0) {
			final GamePreferences gp = storage;

			// start to recreate lives.
			if (current == 20) {
				final long stamp = gp.getBerryTimer();
				final long now = currentTimeMillis();

				if (stamp < now) {
					gp.setBerryTimer(now);
				}
			}

			gp.setBerries(current - 1);
			return true;
		} else {
			return false;
		}
	}

	public final int getLives() {
		return updateLives();
	}

	/**
	 * Returns -1 when full. Example: 90 s since the stamp gives (240000 - 90000) / 1000 = 150.
	 * updateLives has already advanced the stamp past whole intervals.
	 */
	public final long getSecondsToNextLife() {
		final long seconds;

		if (updateLives() == 20) {
			seconds = -1;
		} else {
			final long stamp = storage.getBerryTimer();
			final long now = currentTimeMillis();
			seconds = (240000L - (now - stamp)) / 1000L;
		}

		return seconds;
	}

	private synchronized int updateLives() {
		final GamePreferences gp = storage;
		final long stamp = gp.getBerryTimer();
		final int value = LivesManager.this.storage.getBerries();

		final long now = currentTimeMillis();

		final long lastStamp;

		// clamp a timestamp that lies too far in the future.
		if (stamp > now + 19 * 4 * 60 * 1000L) { // 19 lives * 4min
			gp.setBerryTimer(now + 19 * 4 * 60 * 1000L);
			lastStamp = now + 19 * 4 * 60 * 1000L;
		} else {
			lastStamp = stamp;
		}

		final int berry;

		if (value == -1 || lastStamp == -1) {
			gp.setBerries(20);
			gp.setBerryTimer(now);
			berry = 20;
		} else if (lastStamp != -1 && value != 20) {
			// Example: 5 berries and a stamp 10 minutes old give delta2 = 600000 / 240000 = 2, so
			// 7 berries, and the stamp moves to now minus 120000 ms, which keeps the partial
			// interval. A stamp still in the future gives a delta2 of 0 or less and leaves the
			// count alone. min caps the sum at 20.
			final int delta2 = (int) ((now - lastStamp) / 1000L / 60L / 4L);

			if (delta2 > 0) {
				berry = min(20, value + delta2);
				gp.setBerries(berry);
				gp.setBerryTimer(now - (now - lastStamp) % (4L * 60L * 1000L));
			} else {
				berry = value;
			}
		} else {
			berry = value;
		}

		return berry;
	}

	/**
	 * Example: 3725 s gives h 1, m 2 and s 5, and fills the hours template with "01", "02" and
	 * "05". Under 3600 s the minutes-and-seconds template is used instead.
	 */
	public static String formatCountdown(final ResourceRegistry rm, final float seconds) {
		final int s = (int) (seconds % 60);
		final int m = (int) ((seconds / 60) % 60);
		final int h = (int) (seconds / 3600);

		final String msg;

		if (h > 0) {
			msg = StringExt.formatTemplate(rm.find("countdown_hours_minutes_seconds").getTranslation(LanguageManager.currentTag), "hours", format("%02d", h), "minutes", format("%02d", m), "seconds", format("%02d", s));
		} else {
			msg = StringExt.formatTemplate(rm.find("countdown_minutes_seconds").getTranslation(LanguageManager.currentTag), "minutes", format("%02d", m), "seconds", format("%02d", s));
		}

		return msg;
	}
}
