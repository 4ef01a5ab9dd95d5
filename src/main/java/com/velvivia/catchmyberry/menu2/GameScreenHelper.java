/*
 * Two static helpers driven by stored preferences. rewardInstallOffer parses the saved
 * install-offer JSON; for a named offer whose gift is adfree, it grants ad removal once, tracks
 * it, may post a notification and hands the offer's text and package name to the listener.
 * handleAdOffer checks games sign-in and cloud-save state to pause or resume cloud sync, or to
 * call the popup callback.
 */
package com.velvivia.catchmyberry.menu2;

import android.app.Activity;
import android.app.NotificationManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.velvivia.catchmyberry.ReminderNotifications;
import com.velvivia.catchmyberry.ads.AnalyticsTracker;
import com.velvivia.catchmyberry.games.GamesManager;
import com.velvivia.catchmyberry.games.SnapshotSaveManager;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.screen.PopupCallback;
import com.velvivia.catchmyberry.screen.RewardListener;
import com.velvivia.catchmyberry.util.StringExt;

import org.json.JSONObject;

public final class GameScreenHelper {
	public static boolean rewardInstallOffer(final GameContext gameContext, final RewardListener rewardListener) {
		final GamePreferences audio = gameContext.getPreferences();
		if (audio.isInstallOfferLoaded()) {
			final String installOfferData = audio.getInstallOfferData();
			if (!StringExt.isNullOrEmpty(installOfferData)) {
				try {
					final JSONObject jsonObject = new JSONObject(installOfferData);
					final String optString = jsonObject.optString("name");
					if (!StringExt.isNullOrEmpty(optString)) {
						final String trim = optString.trim();
						// An empty name, or one equal to nothing in any letter case, ends the
						// method with false.
						if (!StringExt.isEmpty(trim) && !"nothing".equalsIgnoreCase(trim)) {
							// getString throws when gift is missing; that JSONException lands in
							// the outer catch, which logs it and returns false.
							final String string = jsonObject.getString("gift");
							final String optString2 = jsonObject.optString("notification");
							final String optString3 = jsonObject.optString("text");
							final String optString4 = jsonObject.optString("packagename");
							// The possession check makes the reward one-time: once AD_REMOVAL is
							// owned, this branch is skipped and false is returned.
							if ("adfree".equalsIgnoreCase(string) && !audio.isArticleInPossession(ShopItem.AD_REMOVAL.getId())) {
								audio.setArticleInPossession(ShopItem.AD_REMOVAL.getId());
								AnalyticsTracker.getInstance().trackInstallReward(trim);
								if (!StringExt.isNullOrEmpty(optString2) && !StringExt.isNullOrEmpty(optString2)) {
									final Activity activity = gameContext.getActivity();
									if (!gameContext.getPreferences().isNotificationsSwitchedOff()) {
										// Notification id 0; any failure while posting it is
										// swallowed so the reward still completes.
										try {
											((NotificationManager) activity.getSystemService("notification")).notify(0, ReminderNotifications.buildNotification(activity, optString2));
										}
										catch (Exception ignored) {
										}
									}
								}
								rewardListener.setMarketLink(optString3, optString4);
								rewardListener.onAction();
								// True is returned only on this path.
								return true;
							}
						}
					}
				}
				catch (Exception ex) {
					Crashlytics.logException(ex);
					Log.e("Game Error", "GameScreenHelper.rewardInstallOffer(): Error while processing install offer!");
				}
			}
		}
		return false;
	}

	public static void handleAdOffer(final GameContext gameContext, final PopupCallback popupCallback, final boolean b) {
		final GamesManager gamesManager = GamesManager.getInstance();
		final GamePreferences audio = gameContext.getPreferences();
		if (gamesManager.isSignedIn()) {
			final SnapshotSaveManager cloudSave = gamesManager.getCloudSave();
			final boolean savedGamesInitialized = audio.isSavedGamesInitialized();
			final boolean savedGamesSyncSwitchedOff = audio.isSavedGamesSyncSwitchedOff();
			// With no loaded save, or with sync switched off, nothing further runs; sync is paused
			// only when the save is not loaded and sync is on.
			if (!cloudSave.isLoaded() || savedGamesSyncSwitchedOff) {
				if (!cloudSave.isLoaded() && !savedGamesSyncSwitchedOff) {
					gamesManager.pauseCloudSync();
				}
				return;
			}
			if (savedGamesInitialized) {
				gamesManager.isCloudSyncing();
				gamesManager.resumeCloudSync();
				return;
			}
			// A load error marks saved games initialized and turns sync back on before resuming
			// it.
			if (cloudSave.hasLoadError()) {
				audio.markSavedGamesInitialized();
				audio.setSavedGamesSyncSwitchedOff(false);
				gamesManager.resumeCloudSync();
				return;
			}
			// Only when b is false does a loaded, uninitialized, error-free save reach the popup
			// callback.
			if (!b) {
				popupCallback.onAction();
			}
		}
	}
}
