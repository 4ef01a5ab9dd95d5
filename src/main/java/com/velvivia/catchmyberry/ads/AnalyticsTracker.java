/*
 * Sends gameplay, monetization, social and install events to Tapjoy, plus one install event to
 * Answers, through a singleton created on first use. Every tracking method does nothing until
 * start() has run; start stores the preferences, sets the enabled flag, registers a push listener
 * and fills the user cohort variables. Cohort variable 1 holds the rewarded-ads label, which is
 * mirrored in the stored preferences. Cohort variable 2 holds the language and cohort variable 3
 * holds the install referrer. Level, power-up and recording events fire only for the catch-stars
 * and mission modes; any other mode sends nothing.
 */
package com.velvivia.catchmyberry.ads;

import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.InAppProduct;
import com.velvivia.catchmyberry.offerwall.TapjoyManager;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.codec.StringCipher;
import com.velvivia.catchmyberry.language.Language;
import com.velvivia.catchmyberry.entity.LevelLoader;
import com.velvivia.catchmyberry.mission.GameMode;
import com.velvivia.catchmyberry.mission.MissionTracker;
import com.velvivia.catchmyberry.util.StringExt;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.checkout.ab;
import org.solovyev.android.checkout.aq;

public final class AnalyticsTracker {
	/**
	 * Created by the first getInstance call and kept in this static field for the life of the
	 * process.
	 */
	private static AnalyticsTracker instance;
	/**
	 * Gates every tracking method. Only start sets it, and nothing in this class clears it.
	 */
	private boolean enabled;
	private GamePreferences progress;
	
	public static AnalyticsTracker getInstance() {
		if (instance == null) instance = new AnalyticsTracker();
		return instance;
	}
	
	private AnalyticsTracker() {
		// empty constructor
	}
	
	public void start(GamePreferences progress) {
		this.progress = progress;
		enabled = true;
		
		// Each start call registers one more listener. A "coinsrewarded" push from Tapjoy moves
		// the user into the rewarded cohort.
		TapjoyManager.getInstance().addListener(new TapjoyManager.PushEventListener() {
			
			@Override
			public void onPushEvent(String event, String data) {
				if ("coinsrewarded".equals(event)) {
					setRewardedCohort(true);
				}
			}
		});
		
		// Replays the stored flag into Tapjoy. setRewardedCohort also writes the same value back
		// to the preferences.
		setRewardedCohort(progress.isRewardedAdsConsumer());
		
		// The flag is cleared before anything is sent, so the referrer is reported at most once,
		// even if a later step throws.
		if (progress.isReferrerLog()) {
			progress.setReferrerLog(false);
			String referrer = progress.getReferrerName();
			if (!StringExt.isNullOrEmpty(referrer)) {
				Tapjoy.trackEvent("Installation", "Referrer", referrer, null);
				Tapjoy.setUserCohortVariable(3, referrer);
				
				// tracking referrer with fabric answers
				try {
					// Any failure from Answers is swallowed so that start still completes.
					Answers.getInstance().logCustom(new CustomEvent("Installation").putCustomAttribute("Referrer", referrer));
				} catch (Exception e) {
					// do nothing
				}
			}
		}
	}
	
	/**
	 * The parameter shadows the field: this.enabled is the start gate, while enabled is the cohort
	 * value. Before start, nothing is sent or stored, and progress is still null.
	 */
	public void setRewardedCohort(boolean enabled) {
		if (this.enabled) {
			Tapjoy.setUserCohortVariable(1, enabled ? "Rewarded-Ads-Consumer" : "No-Rewarded-Ads-Consumer");
			progress.setRewardedAdsConsumer(enabled);
		}
	}
	
	/**
	 * A null or empty code sends nothing. For example, "de" becomes the cohort value
	 * "Language_de".
	 */
	public void setLanguageCohort(String languageCode) {
		if (enabled && !StringExt.isNullOrEmpty(languageCode))
			Tapjoy.setUserCohortVariable(2, "Language_" + languageCode);
	}
	
	public void trackGifting(String category, String action) {
		trackGiftingWithMessage(category, action, null);
	}
	
	public void trackGiftingWithMessage(String category, String action, String label) {
		if (enabled) Tapjoy.trackEvent("Facebook-Gifting", category, action, label);
	}
	
	public void trackGiftingWithValue(String category, String action, long value) {
		if (enabled) Tapjoy.trackEvent("Facebook-Gifting", category, action, null, value);
	}
	
	/**
	 * The URL appears in both the action and the label, for example "Reward (x)" and "x".
	 */
	public void trackInstallReward(final String gameUrl) {
		if (enabled && !StringExt.isNullOrEmpty(gameUrl))
			Tapjoy.trackEvent("Install Reward", "Reward (" + gameUrl + ")", gameUrl, null);
	}
	
	public void trackInvites(int amount) {
		if (enabled) Tapjoy.trackEvent("Inviting", "Friends Invite Dialog", amount + " Friends", null);
	}
	
	public void trackLikeClick() {
		if (enabled) Tapjoy.trackEvent("Social Network", "Facebook", "Like-Dialog Click", null);
	}
	
	public void trackLanguage(Language language) {
		if (enabled) setLanguageCohort(language.getTag());
	}
	
	/**
	 * Sends a purchase only when the product has purchase details and the purchase has a non-empty
	 * j. Any exception is logged rather than thrown to the billing flow.
	 */
	public void trackPurchase(InAppProduct product, ab purchase) {
		if (!enabled || product == null) return;
		
		aq item = product.getPurchase();
		if (item == null || purchase == null || StringExt.isNullOrEmpty(purchase.j)) return;
		
		try {
			String data = purchaseToJson(item);
			if (data != null) {
				// The purchase's i and j fields go to Tapjoy unchanged, next to the JSON built
				// from the product details.
				Tapjoy.trackPurchase(data, purchase.i, purchase.j, null);
			}
		} catch (Exception e) {
			Log.e("Game Error", "Error in AnalyticsHelper.onInAppPurchase() (2): " + e);
		}
	}
	
	/**
	 * Builds the product JSON from the aq fields, including the nested price fields of d. It
	 * returns null on JSONException, and trackPurchase then skips sending.
	 */
	private static String purchaseToJson(aq purchase) {
		JSONObject object;
		try {
			object = new JSONObject();
			object.put("productId", purchase.b);
			object.put("type", "inapp");
			object.put("price", purchase.c);
			object.put("price_amount_micros", purchase.d.b);
			object.put("price_currency_code", purchase.d.c);
			object.put("title", purchase.e);
			object.put("description", purchase.f);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}

		return object.toString();
	}
	
	public void trackLevelStart(int level, GameMode mode) {
		if (!enabled) return;
		
		String category = null;
		if (mode == GameMode.CATCH_STARS_MODE) {
			category = "Catch Stars";
		} else if (mode == GameMode.MISSION_MODE) {
			category = "Mission";
		}
		
		if (category != null) {
			Tapjoy.trackEvent("Level-Start", "Level " + level, category, null);
		}
	}
	
	public void trackLevelEnd(int level, GameMode mode, int result, MissionTracker tracker) {
		if (!enabled) return;
		
		// Any result other than LevelLoader.SoundId.WIN is reported as "Lose".
		String action = result == LevelLoader.SoundId.WIN ? "Win" : "Lose";
		String category = null;
		if (mode == GameMode.CATCH_STARS_MODE) {
			// For example, 3 attempts give "Catch Stars (3 Stars)".
			category = "Catch Stars (" + tracker.getAttempts() + " Stars)";
		} else if (mode == GameMode.MISSION_MODE) {
			category = "Mission";
		}
		
		if (category != null) {
			// The elapsed time is cast to long and sent as the "Time" value.
			Tapjoy.trackEvent("Level-End", "Level " + level, category, action, "Time", (long) tracker.getElapsedTime());
		}
	}
	
	public void trackProgression(int level, int stars) {
		if (!enabled) return;
		
		Tapjoy.setUserLevel(level);
		
		// Only at level 5 is an extra action completed, using an id decoded by StringCipher from
		// AppConstants.
		if (level == 5) {
			Tapjoy.actionComplete(StringCipher.getInstance().decode(AppConstants.encodedActionId));
		}
		
		// Two events are sent: a plain one, and an extended one with the star total. For example,
		// level 7 with 40 stars gives "Level 7" and "40 Total Stars".
		Tapjoy.trackEvent("Progression", "Level-Progression", "Level " + level, null);
		Tapjoy.trackEvent("Progression", "Level-Progression (Extended)", "Level " + level, stars + " Total Stars");
	}
	
	public void trackSharing(String eventName, String action, String label) {
		if (enabled) Tapjoy.trackEvent("Sharing", eventName, action, label);
	}
	
	public void trackVideoAd(String action) {
		if (enabled) {
			Tapjoy.trackEvent("Monetizing", "Incentivized Video", action, null);
			// Watching an incentivized video also moves the user into the rewarded cohort.
			setRewardedCohort(true);
		}
	}
	
	public void trackPowerup(int level, String item, GameMode stage, boolean possession) {
		if (!enabled) return;
		
		String gameModeString = null;
		if (stage == GameMode.CATCH_STARS_MODE) {
			gameModeString = "Catch Stars";
		} else if (stage == GameMode.MISSION_MODE) {
			gameModeString = "Mission";
		}
		
		if (gameModeString != null) {
			String s = possession ? "In possession" : "Not in possession";
			// Two events are sent: one keyed by level, and one aggregated across levels by item
			// and mode.
			Tapjoy.trackEvent("Powerup", "Level " + level, item + " (" + gameModeString + ")", s);
			Tapjoy.trackEvent("Powerup (Aggregated)", item + " (" + gameModeString + ")", s, null);
		}
	}
	
	public void trackRecordingFailure(int level, GameMode stage) {
		if (!enabled) return;
		
		String gameModeString = null;
		if (stage == GameMode.CATCH_STARS_MODE) {
			gameModeString = "Catch Stars";
		} else if (stage == GameMode.MISSION_MODE) {
			gameModeString = "Mission";
		}
		
		if (gameModeString != null) {
			Tapjoy.trackEvent("Recording Failure", "Level " + level, gameModeString, null);
		}
	}
	
	public void trackShopPurchases(ArrayList<ShopItem> items) {
		if (!enabled) return;
		
		// Walks the list from last to first and sends one event per item that has a non-empty
		// display name. An empty list sends nothing.
		for (int i = items.size() - 1; i >= 0; i--) {
			String title = items.get(i).getDisplayName();
			if (!StringExt.isNullOrEmpty(title))
				Tapjoy.trackEvent("Monetizing", "In-Game Shop", title, null);
		}
	}
	
	public void trackBerriesPurchase(boolean enoughCoins, int berries) {
		// The berry count is passed as the event's numeric value.
		if (enabled) Tapjoy.trackEvent("Monetizing", "Berries Purchase", enoughCoins ? "Enough Coins" : "Not enough Coins", null, berries);
	}
}
