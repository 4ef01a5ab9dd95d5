// Stand-in for MoPub's interstitial ad: loads at once (no network), shows and is dismissed, reporting on the main looper.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private volatile InterstitialAdListener listener;
    private volatile boolean ready;
    private volatile boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Loading never fails here, so onInterstitialFailed is never called; the real SDK fetches the
     * ad over the network and reports no fill or errors through it. onInterstitialClicked is never
     * called either.
     */
    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                ready = true;
                InterstitialAdListener l = listener;
                if (l != null) {
                    l.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    /** Shows the loaded ad once; the viewer closes it right away. */
    public boolean show() {
        if (!ready || destroyed) {
            return false;
        }
        ready = false;
        InterstitialAdListener l = listener;
        if (l != null) {
            l.onInterstitialShown(this);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener l = listener;
                if (!destroyed && l != null) {
                    l.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }

    @Override
    public String toString() {
        return "MoPubInterstitial(" + adUnitId + ")";
    }
}
