/*
 * Runs the game's ads: MoPub static and video interstitials and rewarded video, StartApp native
 * ads, and lifecycle forwarding to MoPub, Chartboost and Tapjoy. setup configures the networks and
 * creates both interstitials and the native-ad loader, and initialize then stores the game context
 * and starts the first loads. Each load starts after a 2-second delay. The MoPub listener
 * callbacks implemented here then cancel or schedule a one-minute retry per ad type, kept in a
 * shared timer map. Show calls are posted to the UI thread, and native ads that arrive are turned
 * into textures in background jobs and gathered in a list that callers read.
 */
package com.velvivia.catchmyberry.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.MainActivity;
import com.velvivia.catchmyberry.offerwall.TapjoyManager;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.codec.StringCipher;
import com.velvivia.catchmyberry.loader.LoadJob;
import com.velvivia.catchmyberry.loader.LoaderTask;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.texturecache.BitmapTextureSource;
import com.velvivia.catchmyberry.util.ConnectivityUtils;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdColonyShared;
import com.mopub.mobileads.ChartboostShared;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.VungleRewardedVideo;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.opengl.texture.b.d;
import org.andengine.opengl.texture.b.e;
import org.andengine.opengl.texture.f;

/**
 * Listens to both MoPub interstitials and to MoPub rewarded video, so each callback works out
 * which ad type it concerns before acting.
 */
public final class AdManager implements MoPubInterstitial.InterstitialAdListener, MoPubRewardedVideoListener {
    /**
     * Sole value passed to the rewarded-video error callback, both when no video is cached at show
     * time and when playback fails.
     */
    public enum AdError {
        AD_NOT_PLAYABLE
    }

    /**
     * Keys the retry timer map and picks which retry action a scheduled timer runs.
     */
    private enum AdType {
        REWARDED_VIDEO,
        STATIC_INTERSTITIAL,
        VIDEO_INTERSTITIAL
    }

    private final MainActivity activity;
    /**
     * Holds at most one pending retry timer per ad type. It is touched only inside the two
     * synchronized methods, so timer threads and SDK callbacks can schedule and cancel without
     * racing.
     */
    private final HashMap<AdType, Timer> retryTimers = new HashMap<>();
    private final boolean isTablet;
    /**
     * Created at the end of setup; loadNativeAds does nothing while it is still null.
     */
    private StartAppNativeAd sa;
    /**
     * Appended to by each native-ad job's finish step. getNativeAds returns this same list, so
     * callers see later additions.
     */
    ArrayList<CachedNativeAd> cachedNativeAds = new ArrayList<>();
    /**
     * Makes initialize take effect once, so the start-up loads are not issued twice.
     */
    private boolean initialized;
    /**
     * True from an interstitial being shown or a rewarded video starting until it is dismissed or
     * closed; onBackPressed uses it to consume back presses while an ad is on screen.
     */
    private boolean adPlaying;
    /**
     * Set together with rewardErrorCallback by showRewardedVideo. Both are cleared after either
     * one fires, so a single show delivers at most one outcome.
     */
    private Action rewardCallback;
    private ValueCallback<AdError> rewardErrorCallback;
    private MoPubInterstitial staticInterstitial, videoInterstitial;
    /**
     * Null until initialize runs; the rewarded-video load and readiness check test for it before
     * using it.
     */
    private GameContext host;
    /**
     * Fixed action instances let scheduleRetry map an AdType to its retry method without
     * allocating a new action for each failure.
     */
    private final Action rewardedVideoRetry = new Action() {
        @Override
        public void execute() {
            retryRewardedVideo();
        }
    };
    private final Action staticInterstitialRetry = new Action() {
        @Override
        public void execute() {
            retryStaticInterstitial();
        }
    };
    private final Action videoInterstitialRetry = new Action() {
        @Override
        public void execute() {
            retryVideoInterstitial();
        }
    };

    public AdManager(MainActivity activity, float screenSize) {
        super();
        this.activity = activity;
        // Wide screens use the tablet ad units
        isTablet = screenSize >= 728;
    }

    /**
     * Replaces any pending timer for the type, so repeated failures never stack retries. The
     * chosen action then runs once after 60000 ms (one minute). Each retry method calls
     * cancelRetry first, which removes this timer from the map and stops its thread.
     */
    private synchronized void scheduleRetry(final AdType adType) {
        final Action action;
        switch (adType) {
            case REWARDED_VIDEO:
                action = rewardedVideoRetry;
                break;

            case STATIC_INTERSTITIAL:
                action = staticInterstitialRetry;
                break;

            case VIDEO_INTERSTITIAL:
                action = videoInterstitialRetry;
                break;

            // Cannot be reached with the three current types. It leaves the action null, so
            // nothing is scheduled.
            default:
                action = null;
                break;
        }
        if (action != null) {
            cancelRetry(adType);
            final Timer retryTimer = new Timer();
            retryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    action.execute();
                }
            }, 60000);
            retryTimers.put(adType, retryTimer);
        }
    }

    /**
     * Does nothing when no retry is pending for the type.
     */
    private synchronized void cancelRetry(final AdType adType) {
        Timer retryTimer = retryTimers.remove(adType);
        if (retryTimer != null) {
            retryTimer.cancel();
        }
    }

    /**
     * Only the first call has effect, and later contexts are ignored. The interstitial retries and
     * the native load skip themselves unless setup has already created their objects.
     */
    public void initialize(GameContext context) {
        if (!initialized) {
            host = context;
            initialized = true;
            retryRewardedVideo();
            retryStaticInterstitial();
            retryVideoInterstitial();
            loadNativeAds();
        }
    }

    /**
     * Starts a rewarded-video load unless there is no host yet or a video for the placement is
     * already cached. The cancel-dialog texts and the sound setting are read now, so they match
     * the preferences at the time of the call. Offline, the failure path schedules the next
     * attempt, giving a check about every 62 seconds: 2 s delay plus a 60 s retry.
     */
    private void retryRewardedVideo() {
        cancelRetry(AdType.REWARDED_VIDEO);
        GameContext gameContext = host;
        // Chooses the tablet or phone placement ID from isTablet, decoded on each call.
        final String placementId = StringCipher.getInstance().decode(isTablet ? AppConstants.encodedRewardedVideoIdTablet : AppConstants.encodedRewardedVideoIdPhone);
        if (gameContext != null && !MoPub.hasRewardedVideo(placementId)) {
            final ResourceRegistry res = gameContext.getResourceRegistry();
            final boolean soundEnabled = !gameContext.getPreferences().isMuteSounds();
            final String title = res.find("incentivized_video_cancel_title").getLocalized();
            final String body = res.find("incentivized_video_cancel_body").getLocalized();
            final String closeButton = res.find("incentivized_video_cancel_close_button").getLocalized();
            final String keepWatchingButton = res.find("incentivized_video_cancel_keepwatching_button").getLocalized();
            final Timer retryVideoTimer = new Timer();
            retryVideoTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The one-shot timer cancels itself, so its background thread ends after this
                    // run.
                    retryVideoTimer.cancel();
                    if (ConnectivityUtils.isNetworkAvailable(host.getActivity())) {
                        MoPub.loadRewardedVideo(placementId, new VungleRewardedVideo.VungleMediationSettings.Builder()
                                .withCancelDialogTitle(title)
                                .withCancelDialogBody(body)
                                .withCancelDialogCloseButton(closeButton)
                                .withCancelDialogKeepWatchingButton(keepWatchingButton)
                                .setSoundEnabled(soundEnabled)
                                .build());
                    } else {
                        // Goes through the listener method so that being offline follows the same
                        // one-minute retry path as a failed network load.
                        onRewardedVideoLoadFailure(placementId, MoPubErrorCode.NO_CONNECTION);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Skipped before setup, while the interstitial is null, and when an ad is already ready.
     * Otherwise it loads after 2 s, or reports NO_CONNECTION to onInterstitialFailed so a retry is
     * scheduled.
     */
    private void retryStaticInterstitial() {
        cancelRetry(AdType.STATIC_INTERSTITIAL);
        final MoPubInterstitial interstitial = staticInterstitial;
        if (interstitial != null && !interstitial.isReady()) {
            final Timer retryTimer = new Timer();
            retryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    retryTimer.cancel();
                    if (ConnectivityUtils.isNetworkAvailable(host.getActivity())) {
                        interstitial.load();
                    } else {
                        onInterstitialFailed(interstitial, MoPubErrorCode.NO_CONNECTION);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Same flow as the static interstitial, applied to the video interstitial instance.
     */
    private void retryVideoInterstitial() {
        cancelRetry(AdType.VIDEO_INTERSTITIAL);
        final MoPubInterstitial interstitial = videoInterstitial;
        if (interstitial != null && !interstitial.isReady()) {
            final Timer retryTimer = new Timer();
            retryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    retryTimer.cancel();
                    if (ConnectivityUtils.isNetworkAvailable(host.getActivity())) {
                        interstitial.load();
                    } else {
                        onInterstitialFailed(interstitial, MoPubErrorCode.NO_CONNECTION);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Requests two native ads with bitmaps downloaded automatically and a primary image size
     * setting of 3, issuing the request on the UI thread. A failed request retries after one
     * minute with no limit. That timer is not kept in retryTimers, so cancelRetry never stops it.
     */
    private void loadNativeAds() {
        if (initialized && sa != null) {
            NativeAdPreferences prefs = new NativeAdPreferences()
                    .setAdsNumber(2)
                    .setAutoBitmapDownload(true)
                    .setPrimaryImageSize(3);

            final AdEventListener eventListener = new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    // Reads every ad the loader currently holds. Each non-null ad with a title
                    // gets its own texture-building job.
                    ArrayList<NativeAdDetails> ads = sa.getNativeAds();
                    if (ads != null) {
                        for (final NativeAdDetails details : ads) {
                            if (details != null) {
                                if (details != null)
                                    if (details.getTitle() != null) {
                                        final MainActivity gameActivity = host.getActivity();
                                        // Builds a texture from the ad image in the background, then caches the ad
                                        LoadJob job = new LoadJob() {
                                            private d texture;

                                            @Override
                                            public void load() {
                                                try {
                                                    f textureManager = gameActivity.getTextureManager();
                                                    final Bitmap bitmap = details.getImageBitmap();
                                                    final BitmapTextureSource source = new BitmapTextureSource(bitmap);
                                                    final org.andengine.opengl.texture.atlas.a.a_2 atlas = new org.andengine.opengl.texture.atlas.a.a_2(textureManager, bitmap.getWidth(), bitmap.getHeight());
                                                    atlas.a(source);
                                                    atlas.h();
                                                    texture = e.a(atlas, source);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void finish() {
                                                if (texture != null) {
                                                    CachedNativeAd cachedAd = new CachedNativeAd(details, texture);
                                                    cachedNativeAds.add(cachedAd);
                                                }
                                            }
                                        };
                                        // The LoaderTask is created and executed from the UI
                                        // thread rather than from the SDK callback thread.
                                        gameActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LoaderTask loaderTask = new LoaderTask();
                                                loaderTask.execute(job);
                                            }
                                        });
                                    }
                                // The debug log is wrapped so a failure while printing one ad does
                                // not end the loop over the others.
                                try {
                                    Log.d("Game Debug", details.toString());
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    Log.e("Game Error", "Error while loading native Ad!");
                    // Schedules another full native request in one minute. The timer cancels
                    // itself after it fires.
                    final Timer retryTimer = new Timer();
                    retryTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            retryTimer.cancel();
                            loadNativeAds();
                        }
                    }, 60000);
                }
            };

            final NativeAdPreferences preferences = prefs;
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sa.loadAd(preferences, eventListener);
                }
            });
        }
    }

    /**
     * Only flushes Tapjoy's pending payload and touches no MoPub or native-ad state.
     */
    public static void clearCache() {
        TapjoyManager.getInstance().flushPendingPayload();
    }

    /**
     * Must run before initialize, because it creates the objects the loads need. The passed
     * activity goes to the AdColony, StartApp, Tapjoy and Chartboost setup, while MoPub and the
     * interstitials use the activity given to the constructor.
     */
    public void setup(Activity activity, GamePreferences gamePreferences) {
        final boolean tablet = isTablet;

        // AdColony static defaults are assigned first, and configureAdColony then receives these
        // same values.
        AdColonyShared.DEFAULT_CLIENT_OPTIONS = "version:1.5,store:google";
        AdColonyShared.DEFAULT_APP_ID = StringCipher.getInstance().decode(AppConstants.encodedAdColonyAppId);
        AdColonyShared.DEFAULT_ALL_ZONE_IDS = AppConstants.encodedStringArray;
        AdColonyShared.ADCOLONY_DEFAULT_ZONE_ID_REWARDED_VIDEO = StringCipher.getInstance().decode(tablet ? AppConstants.encodedAdColonyRewardedZoneTablet : AppConstants.encodedAdColonyRewardedZonePhone);
        AdColonyShared.ADCOLONY_DEFAULT_ZONE_ID_VIDEO_INTERSTITIAL = StringCipher.getInstance().decode(tablet ? AppConstants.encodedAdColonyInterstitialZoneTablet : AppConstants.encodedAdColonyInterstitialZonePhone);
        AdColonyShared.configureAdColony(activity, AdColonyShared.DEFAULT_CLIENT_OPTIONS, AdColonyShared.DEFAULT_APP_ID, AdColonyShared.DEFAULT_ALL_ZONE_IDS);
        StartAppSDK.init(activity, StringCipher.getInstance().decode(AppConstants.encodedStartAppId), false);
        TapjoyManager.getInstance().init(activity, gamePreferences);
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", StringCipher.getInstance().decode(AppConstants.encodedChartboostAppId));
        params.put("appSignature", StringCipher.getInstance().decode(AppConstants.encodedChartboostSignature));
        ChartboostShared.initializeSdk(activity, params);
        Chartboost.onCreate(activity);
        MoPub.initializeRewardedVideo(this.activity);
        MoPub.onCreate(this.activity);
        // Registering this object routes the rewarded-video load, playback and reward callbacks to
        // the methods below.
        MoPub.setRewardedVideoListener(this);
        staticInterstitial = new MoPubInterstitial(
                this.activity,
                StringCipher.getInstance().decode(tablet ? AppConstants.encodedStaticInterstitialIdTablet : AppConstants.encodedStaticInterstitialIdPhone)
        );
        staticInterstitial.setInterstitialAdListener(this);
        videoInterstitial = new MoPubInterstitial(
                this.activity,
                StringCipher.getInstance().decode(tablet ? AppConstants.encodedVideoInterstitialIdTablet : AppConstants.encodedVideoInterstitialIdPhone)
        );
        videoInterstitial.setInterstitialAdListener(this);
        // Created last; from here on loadNativeAds can issue requests.
        sa = new StartAppNativeAd(activity);
    }

    /**
     * Passes new intents on to Tapjoy only.
     */
    public static void handleIntent(Intent intent) {
        TapjoyManager.getInstance().onNewIntent(intent);
    }

    /**
     * Forwards the activity's lifecycle to each SDK; the same pattern holds for the restart, stop,
     * pause, resume and destroy methods.
     */
    public void onStart() {
        MoPub.onStart(activity);
        TapjoyManager.getInstance().onStart();
        Chartboost.onStart(activity);
    }

    public void onRestart() {
        MoPub.onRestart(activity);
    }

    public void onStop() {
        MoPub.onStop(activity);
        TapjoyManager.getInstance().onStop();
        Chartboost.onStop(activity);
    }

    public void onPause() {
        MoPub.onPause(activity);
        Chartboost.onPause(activity);
    }

    public void onResume() {
        MoPub.onResume(activity);
        Chartboost.onResume(activity);
    }

    /**
     * Requires setup to have run, since both interstitials are dereferenced without a null check.
     */
    public void onDestroy() {
        staticInterstitial.destroy();
        videoInterstitial.destroy();
        MoPub.onDestroy(activity);
        Chartboost.onDestroy(activity);
    }

    /**
     * MoPub is always notified. Chartboost gets the first chance to handle the press, and
     * otherwise the press counts as handled while an ad is playing, so the game ignores back
     * during ads.
     */
    public boolean onBackPressed() {
        MoPub.onBackPressed(activity);
        boolean handled = Chartboost.onBackPressed();
        if (!handled) {
            handled = adPlaying;
        }
        return handled;
    }

    /**
     * Returns true once the show is posted, not once the ad appears, and false when no ad is ready
     * so the caller can carry on. Reloading starts only after the ad is dismissed.
     */
    public boolean showStaticInterstitial() {
        final MoPubInterstitial interstitial = staticInterstitial;
        if (interstitial != null && interstitial.isReady()) {
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitial.show();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Same as the static variant, for the video interstitial.
     */
    public boolean showVideoInterstitial() {
        final MoPubInterstitial interstitial = videoInterstitial;
        if (interstitial != null && interstitial.isReady()) {
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitial.show();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Reports false before initialize even if a video is already cached.
     */
    public boolean isRewardedVideoReady() {
        final String placementId = StringCipher.getInstance().decode(isTablet ? AppConstants.encodedRewardedVideoIdTablet : AppConstants.encodedRewardedVideoIdPhone);
        return host != null && MoPub.hasRewardedVideo(placementId);
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        final AdType adType;
        if (staticInterstitial == interstitial) {
            adType = AdType.STATIC_INTERSTITIAL;
        } else if (videoInterstitial == interstitial) {
            adType = AdType.VIDEO_INTERSTITIAL;
        } else {
            adType = null;
        }
        if (adType != null) {
            if (interstitial.isReady()) {
                cancelRetry(adType);
            } else {
                scheduleRetry(adType);
            }
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Log.d("MoPub", "Interstitial load failed: " + errorCode);
        final AdType adType;
        if (staticInterstitial == interstitial) {
            adType = AdType.STATIC_INTERSTITIAL;
        } else if (videoInterstitial == interstitial) {
            adType = AdType.VIDEO_INTERSTITIAL;
        } else {
            adType = null;
        }
        if (adType != null) {
            scheduleRetry(adType);
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        adPlaying = true;
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        // Nothing to do
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        adPlaying = false;
        if (staticInterstitial == interstitial) {
            retryStaticInterstitial();
        } else if (videoInterstitial == interstitial) {
            retryVideoInterstitial();
        }
    }

    @Override
    public void onRewardedVideoLoadSuccess(String placementId) {
        // A successful load stops any pending rewarded retry.
        cancelRetry(AdType.REWARDED_VIDEO);
    }

    @Override
    public void onRewardedVideoLoadFailure(String placementId, MoPubErrorCode errorCode) {
        scheduleRetry(AdType.REWARDED_VIDEO);
    }

    @Override
    public void onRewardedVideoStarted(String placementId) {
        adPlaying = true;
    }

    @Override
    public void onRewardedVideoPlaybackError(String placementId, MoPubErrorCode errorCode) {
        if (rewardErrorCallback != null) {
            rewardErrorCallback.onResult(AdError.AD_NOT_PLAYABLE);
            rewardCallback = null;
            rewardErrorCallback = null;
        }
        scheduleRetry(AdType.REWARDED_VIDEO);
    }

    @Override
    public void onRewardedVideoClosed(String placementId) {
        adPlaying = false;
        retryRewardedVideo();
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> placementIds, MoPubReward reward) {
        if (reward != null && reward.isSuccessful()) {
            if (rewardCallback != null) {
                rewardCallback.execute();
                rewardCallback = null;
                rewardErrorCallback = null;
            }
        }
    }

    /**
     * The callbacks are stored before the show is posted, so the completion callback can find
     * them. When no video is cached, errorCallback is called at once on the calling thread and
     * false is returned. Requires initialize to have run, since host is dereferenced.
     */
    public boolean showRewardedVideo(Action reward, ValueCallback<AdError> errorCallback) {
        final String placementId = StringCipher.getInstance().decode(isTablet ? AppConstants.encodedRewardedVideoIdTablet : AppConstants.encodedRewardedVideoIdPhone);
        if (MoPub.hasRewardedVideo(placementId)) {
            this.rewardCallback = reward;
            this.rewardErrorCallback = errorCallback;
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoPub.showRewardedVideo(placementId);
                }
            });
            return true;
        } else {
            errorCallback.onResult(AdError.AD_NOT_PLAYABLE);
            rewardCallback = null;
            rewardErrorCallback = null;
        }
        return false;
    }

    /**
     * Returns the live cache list itself, not a copy.
     */
    public ArrayList<CachedNativeAd> getNativeAds() {
        return cachedNativeAds;
    }

    /**
     * Pairs an ad's details with the texture built from its image bitmap.
     */
    public final class CachedNativeAd {
        public final d texture;
        public final NativeAdDetails details;

        public CachedNativeAd(NativeAdDetails details, d texture) {
            super();
            this.details = details;
            this.texture = texture;
        }

        /**
         * False when there is no texture; otherwise true only if texture.a() returns a non-null
         * object whose e() returns true.
         */
        public boolean isTextureReady() {
            if (texture != null) {
                org.andengine.opengl.texture.b_2 source = texture.a();
                return source != null && source.e();
            }
            return false;
        }
    }
}
