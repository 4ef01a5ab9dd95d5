// Stand-in for the Chartboost SDK's activity hooks: its ads come through MoPub, so it holds no view of its own.
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {
    private Chartboost() {
    }

    // Lifecycle hooks: nothing to follow without a Chartboost view.
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** True only when a Chartboost view is on screen to take the press; the stand-in shows none. */
    public static boolean onBackPressed() {
        return false;
    }
}
