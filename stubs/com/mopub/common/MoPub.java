// Stand-in for MoPub's static rewarded-video API: videos load at once (no network) and report back on the main looper.
package com.mopub.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MoPub {
    private static final Handler main = new Handler(Looper.getMainLooper());
    /** Placement ids with a loaded, not yet shown video. */
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<String>());
    private static volatile MoPubRewardedVideoListener listener;
    private static boolean initialized;

    private MoPub() {
    }

    public static void initializeRewardedVideo(Activity host) {
        initialized = true;
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static boolean hasRewardedVideo(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * Loading never fails here, so onRewardedVideoLoadFailure is never called; the real SDK
     * fetches the ad and reports no fill or network errors through that callback.
     */
    public static void loadRewardedVideo(final String placementId, MediationSettings... settings) {
        if (!initialized) {
            Log.w("MoPub", "Rewarded video loaded before initializeRewardedVideo: " + placementId);
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                loaded.add(placementId);
                MoPubRewardedVideoListener l = listener;
                if (l != null) {
                    l.onRewardedVideoLoadSuccess(placementId);
                }
            }
        });
    }

    /** Plays the loaded video through to its end; a shown video is used up. */
    public static void showRewardedVideo(final String placementId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                MoPubRewardedVideoListener l = listener;
                if (!loaded.remove(placementId)) {
                    Log.w("MoPub", "No rewarded video loaded for " + placementId);
                    return;
                }
                if (l != null) {
                    l.onRewardedVideoStarted(placementId);
                    // The reward is always successful here, and onRewardedVideoPlaybackError is
                    // never called.
                    l.onRewardedVideoCompleted(Collections.singleton(placementId), new MoPubReward(true));
                    l.onRewardedVideoClosed(placementId);
                }
            }
        });
    }

    // Lifecycle hooks: the stand-in holds no ad views that would follow the activity.
    public static void onCreate(Activity host) {
    }

    public static void onStart(Activity host) {
    }

    public static void onRestart(Activity host) {
    }

    public static void onResume(Activity host) {
    }

    public static void onPause(Activity host) {
    }

    public static void onStop(Activity host) {
    }

    public static void onDestroy(Activity host) {
    }

    public static void onBackPressed(Activity host) {
    }
}
