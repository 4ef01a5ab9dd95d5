/*
 * Stores the game's account, progress, map, option, ad-config, timestamp and social state as
 * key-value pairs in the app's default SharedPreferences. Each public accessor builds a fixed
 * dotted key, often with a numeric or string id appended, and delegates to one of four private
 * typed put/get pairs. Writes go through apply(), which updates the in-memory map at once and
 * saves to disk in the background. Keys that were never written read back as sentinels: -1 for int
 * and long, false for boolean, null for String. An unset int or long therefore looks the same as
 * an explicitly stored -1.
 */
package com.velvivia.catchmyberry.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class GamePreferences {
	
	/**
	 * The context's default preferences, shared with any other code that opens them, including
	 * callers of getPreferences().
	 */
	private final SharedPreferences prefs;
	
	public GamePreferences(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * One-way flag: nothing in this class clears it, so isInitialized() stays true once this has
	 * run.
	 */
	public final void markInitialized() {
		this.putBoolean("application.initialized", true);
	}
	
	public final boolean isInitialized() {
		return this.getBoolean("application.initialized");
	}
	
	/**
	 * Returns -1 until a language has been stored, so a first launch can be told apart by the
	 * value alone.
	 */
	public final int getLanguage() {
		return this.getInt("account.language");
	}
	
	public final void setLanguage(int language) {
		this.putInt("account.language", language);
	}
	
	/**
	 * A balance that was never stored reads as -1, not 0, so arithmetic on a fresh install has to
	 * account for that.
	 */
	public final int getCoins() {
		return this.getInt("account.coins");
	}
	
	public final void setCoins(int coins) {
		this.putInt("account.coins", coins);
	}
	
	/**
	 * Each article gets its own key; for example, article 7 is stored under
	 * account.articleinpossession.7. This class has no way to clear it again.
	 */
	public final boolean isArticleInPossession(int article) {
		return this.getBoolean("account.articleinpossession." + article);
	}
	
	public final void setArticleInPossession(int article) {
		this.putBoolean("account.articleinpossession." + article, true);
	}
	
	/**
	 * Quantities are keyed per article in the same way, and an article that was never given a
	 * quantity reads -1.
	 */
	public final int getArticleQuantity(int article) {
		return this.getInt("account.articlequantity." + article);
	}
	
	public final void setArticleQuantity(int article, int quantity) {
		this.putInt("account.articlequantity." + article, quantity);
	}
	
	/**
	 * The argument is appended to account.outfit. exactly as setOutfit appends its type argument,
	 * so the value passed here selects the key, and the value returned is the stored article.
	 */
	public final int getOutfit(int article) {
		return this.getInt("account.outfit." + article);
	}
	
	public final void setOutfit(int type, int article) {
		this.putInt("account.outfit." + type, article);
	}
	
	public final int getBerries() {
		return this.getInt("account.berries");
	}
	
	public final void setBerries(int berries) {
		this.putInt("account.berries", berries);
	}
	
	public final int getAdsCounter() {
		return this.getInt("stats.counter.ads");
	}
	
	public final void setAdsCounter(int adsCounter) {
		this.putInt("stats.counter.ads", adsCounter);
	}
	
	public final int getLevelEndCounter() {
		return this.getInt("stats.counter.levelend");
	}
	
	public final void setLevelEndCounter(int counter) {
		this.putInt("stats.counter.levelend", counter);
	}
	
	public final void setWorldProgress(int progress) {
		this.putInt("world.progress", progress);
	}
	
	public final int getWorldProgress() {
		return this.getInt("world.progress");
	}
	
	public final void setWorldStars(int stars) {
		this.putInt("world.stars", stars);
	}
	
	public final int getWorldStars() {
		return this.getInt("world.stars");
	}
	
	/**
	 * Stars are kept per level; for example, level 3 is under level.stars.3, and a level with
	 * nothing stored reads -1 rather than 0.
	 */
	public final void setLevelStars(int level, int stars) {
		this.putInt("level.stars." + level, stars);
	}
	
	public final int getLevelStars(int level) {
		return this.getInt("level.stars." + level);
	}
	
	public final void setWorldTrophies(int trophies) {
		this.putInt("world.trophies", trophies);
	}
	
	public final int getWorldTrophies() {
		return this.getInt("world.trophies");
	}
	
	/**
	 * Set-only per-level flag: it reads false until set, and nothing here resets it.
	 */
	public final void setTrophyEarned(int level) {
		this.putBoolean("level.trophyearned." + level, true);
	}
	
	public final boolean isTrophyEarned(int level) {
		return this.getBoolean("level.trophyearned." + level);
	}
	
	public final void setWorldRockets(int rockets) {
		this.putInt("world.rockets", rockets);
	}
	
	public final int getWorldRockets() {
		return this.getInt("world.rockets");
	}
	
	public final void setRocketExploded(int level) {
		this.putBoolean("level.rocketexploded." + level, true);
	}
	
	public final boolean isRocketExploded(int level) {
		return this.getBoolean("level.rocketexploded." + level);
	}
	
	/**
	 * Per-level rating flags plus the global disable flag below are all set-only, so each one can
	 * only go from false to true through this class.
	 */
	public final void setRatingShowed(int level) {
		this.putBoolean("rating.showed." + level, true);
	}
	
	public final boolean isRatingShowed(int level) {
		return this.getBoolean("rating.showed." + level);
	}
	
	public final void disableRating() {
		this.putBoolean("rating.disabled", true);
	}
	
	public final boolean isRatingDisabled() {
		return this.getBoolean("rating.disabled");
	}
	
	/**
	 * Absent option flags read false, so on a fresh install sounds and music are unmuted, and
	 * vibration, notifications and saved-games sync are not switched off.
	 */
	public final void setMuteSounds(boolean muteSounds) {
		this.putBoolean("option.mute.sounds", muteSounds);
	}
	
	public final boolean isMuteSounds() {
		return this.getBoolean("option.mute.sounds");
	}
	
	public final void setMuteMusic(boolean muteMusic) {
		this.putBoolean("option.mute.music", muteMusic);
	}
	
	public final boolean isMuteMusic() {
		return this.getBoolean("option.mute.music");
	}
	
	public final void setVibrationSwitchedOff(boolean vibrationSwitchedOff) {
		this.putBoolean("option.vibration.switchoff", vibrationSwitchedOff);
	}
	
	public final boolean isVibrationSwitchedOff() {
		return this.getBoolean("option.vibration.switchoff");
	}
	
	public final void setNotificationsSwitchedOff(boolean notificationsSwitchedOff) {
		this.putBoolean("option.notifications.switchoff", notificationsSwitchedOff);
	}
	
	public final boolean isNotificationsSwitchedOff() {
		return this.getBoolean("option.notifications.switchoff");
	}
	
	public final void setSavedGamesSyncSwitchedOff(boolean switchedOff) {
		this.putBoolean("option.savedgames.sync.switchoff", switchedOff);
	}
	
	public final boolean isSavedGamesSyncSwitchedOff() {
		return this.getBoolean("option.savedgames.sync.switchoff");
	}
	
	public final void markSavedGamesInitialized() {
		this.putBoolean("option.savedgames.initialized", true);
	}
	
	public final boolean isSavedGamesInitialized() {
		return this.getBoolean("option.savedgames.initialized");
	}
	
	/**
	 * Door and present flags are per id and set-only; for example, door 2 lives under
	 * map.door.open.2.
	 */
	public final boolean isDoorOpen(int door) {
		return this.getBoolean("map.door.open." + door);
	}
	
	public final void openDoor(int door) {
		this.putBoolean("map.door.open." + door, true);
	}
	
	public final boolean isPresentOpen(int present) {
		return this.getBoolean("map.present.open." + present);
	}
	
	public final void openPresent(int present) {
		this.putBoolean("map.present.open." + present, true);
	}
	
	/**
	 * Returns -1 until a position has been stored.
	 */
	public final int getHamsterPosition() {
		return this.getInt("map.hamster.position");
	}
	
	public final void setHamsterPosition(int position) {
		this.putInt("map.hamster.position", position);
	}
	
	public final boolean hasUnpackedPresent() {
		return this.getBoolean("map.player.unpackedapresent");
	}
	
	public final void markPresentUnpacked() {
		this.putBoolean("map.player.unpackedapresent", true);
	}
	
	/**
	 * Reads -1 when unset, so check for that before computing any elapsed time from it.
	 */
	public final long getBerryTimer() {
		return this.getLong("timestamp.berry.timer");
	}
	
	public final void setBerryTimer(long timer) {
		this.putLong("timestamp.berry.timer", timer);
	}
	
	/**
	 * The name is appended verbatim by string concatenation, so each distinct string gets its own
	 * key, and a null name produces a key ending in "null".
	 */
	public final long getCountdownTimestamp(String name) {
		return this.getLong("timestamp.countdown.v2." + name);
	}
	
	public final void setCountdownTimestamp(String name, long timestamp) {
		this.putLong("timestamp.countdown.v2." + name, timestamp);
	}
	
	/**
	 * Counters are per type and read -1 until first stored, so incrementing an unset counter from
	 * its read value starts at 0, not 1.
	 */
	public final int getIncrementalCounter(int type) {
		return this.getInt("achievement.incremental.counter." + type);
	}
	
	public final void setIncrementalCounter(int type, int counter) {
		this.putInt("achievement.incremental.counter." + type, counter);
	}
	
	public final long getTotalPlayTime() {
		return this.getLong("stats.totalplaytime");
	}
	
	public final void setTotalPlayTime(long totalPlayTime) {
		this.putLong("stats.totalplaytime", totalPlayTime);
	}
	
	public final int getOverviewVisitCounter() {
		return this.getInt("stats.overview.visit.counter");
	}
	
	public final void setOverviewVisitCounter(int counter) {
		this.putInt("stats.overview.visit.counter", counter);
	}
	
	public final int getEarn4VideoProgress() {
		return this.getInt("stats.overview.earn4video.progress");
	}
	
	public final void setEarn4VideoProgress(int progress) {
		this.putInt("stats.overview.earn4video.progress", progress);
	}
	
	public final int getCompletedMissionCount() {
		return this.getInt("stats.counter.missions");
	}
	
	public final void setCompletedMissionCount(int count) {
		this.putInt("stats.counter.missions", count);
	}
	
	public final int getNotificationCounter(int type) {
		return this.getInt("notification.counter." + type);
	}
	
	public final void setNotificationCounter(int type, int counter) {
		this.putInt("notification.counter." + type, counter);
	}
	
	public final void markFacebookLiked() {
		this.putBoolean("facebook.like", true);
	}
	
	public final boolean isFacebookLiked() {
		return this.getBoolean("facebook.like");
	}
	
	public final void setAppInviteCount(int counter) {
		this.putInt("appinvites.invitecount", counter);
	}
	
	public final int getAppInviteCount() {
		return this.getInt("appinvites.invitecount");
	}
	
	/**
	 * Because this is kept in preferences rather than in memory, the value survives a process
	 * restart and can be read by any component that opens the same preferences.
	 */
	public final void setInForeground(boolean inForeground) {
		this.putBoolean("application.inforeground", inForeground);
	}
	
	public final boolean isInForeground() {
		return this.getBoolean("application.inforeground");
	}
	
	/**
	 * Passing null to SharedPreferences.Editor.putString removes the key, after which
	 * getReferrerName returns null again.
	 */
	public final void setReferrerName(String name) {
		this.putString("analytics.referrer.name", name);
	}
	
	public final String getReferrerName() {
		return this.getString("analytics.referrer.name");
	}
	
	public final void setReferrerLog(boolean log) {
		this.putBoolean("analytics.referrer.log", log);
	}
	
	public final boolean isReferrerLog() {
		return this.getBoolean("analytics.referrer.log");
	}
	
	public final void setRewardedAdsConsumer(boolean rewardedAdsConsumer) {
		this.putBoolean("analytics.cohort.rewardedadsconsumer", rewardedAdsConsumer);
	}
	
	public final boolean isRewardedAdsConsumer() {
		return this.getBoolean("analytics.cohort.rewardedadsconsumer");
	}
	
	/**
	 * Ad-config values read -1 until stored, so callers need their own fallback value.
	 */
	public final void setAdInterval(int interval) {
		this.putInt("config.adinterval", interval);
	}
	
	public final int getAdInterval() {
		return this.getInt("config.adinterval");
	}
	
	public final void setInterstitialAdInterval(int interval) {
		this.putInt("config.interstitialadinterval", interval);
	}
	
	public final int getInterstitialAdInterval() {
		return this.getInt("config.interstitialadinterval");
	}
	
	public final void setVideoAdInterval(int interval) {
		this.putInt("config.videoadinterval", interval);
	}
	
	public final int getVideoAdInterval() {
		return this.getInt("config.videoadinterval");
	}
	
	public final void setBannerAdHidden(boolean hidden) {
		this.putBoolean("config.hidebannerad", hidden);
	}
	
	public final boolean isBannerAdHidden() {
		return this.getBoolean("config.hidebannerad");
	}
	
	public final void setUpdateInterval(int interval) {
		this.putInt("config.updateinterval", interval);
	}
	
	public final int getUpdateInterval() {
		return this.getInt("config.updateinterval");
	}
	
	public final void setLastUpdate(long lastUpdate) {
		this.putLong("config.lastupdate", lastUpdate);
	}
	
	public final long getLastUpdate() {
		return this.getLong("config.lastupdate");
	}
	
	public final void markInstallOfferLoaded() {
		this.putBoolean("installoffer.loaded", true);
	}
	
	public final boolean isInstallOfferLoaded() {
		return this.getBoolean("installoffer.loaded");
	}
	
	public final void setInstallOfferData(String data) {
		this.putString("installoffer.data", data);
	}
	
	public final String getInstallOfferData() {
		return this.getString("installoffer.data");
	}
	
	public final void setGameRequestData(String data) {
		this.putString("facebook.gamerequest.data", data);
	}
	
	public final String getGameRequestData() {
		return this.getString("facebook.gamerequest.data");
	}
	
	/**
	 * The category string is appended verbatim, so each category keeps an independent counter that
	 * starts at -1.
	 */
	public final void setGameRequestUnreadCounter(String category, int counter) {
		this.putInt("facebook.gamerequest.unread.counter." + category, counter);
	}
	
	public final int getGameRequestUnreadCounter(String category) {
		return this.getInt("facebook.gamerequest.unread.counter." + category);
	}
	
	public final void setGameRequestAcceptForcingCounter(int counter) {
		this.putInt("facebook.gamerequest.acceptforcing.counter", counter);
	}
	
	public final int getGameRequestAcceptForcingCounter() {
		return this.getInt("facebook.gamerequest.acceptforcing.counter");
	}
	
	/**
	 * Gives callers the same store, so they can use any SharedPreferences operation on the keys
	 * written by this class.
	 */
	public final SharedPreferences getPreferences() {
		return this.prefs;
	}
	
	private void putString(String key, String value) {
		// Each write opens its own editor and applies it, so a sequence of setters is not atomic,
		// and a reader in between can see some values updated and others not.
		this.prefs.edit().putString(key, value).apply();
	}
	
	private String getString(String key) {
		// Null when absent; a key holding another type makes SharedPreferences throw
		// ClassCastException.
		return this.prefs.getString(key, null);
	}
	
	private void putInt(String key, int value) {
		this.prefs.edit().putInt(key, value).apply();
	}
	
	private int getInt(String key) {
		// -1 is the "unset" sentinel for every int accessor above.
		return this.prefs.getInt(key, -1);
	}
	
	private void putLong(String key, long value) {
		this.prefs.edit().putLong(key, value).apply();
	}
	
	private long getLong(String key) {
		// -1 is the "unset" sentinel for the long accessors, such as timers and play time.
		return this.prefs.getLong(key, -1l);
	}
	
	private void putBoolean(String key, boolean value) {
		this.prefs.edit().putBoolean(key, value).apply();
	}
	
	private boolean getBoolean(String key) {
		// false when absent, so every flag above starts cleared.
		return this.prefs.getBoolean(key, false);
	}
	
}
