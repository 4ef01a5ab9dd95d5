// Stand-in for StartApp's SDK entry point: records the app id; ads load only after init.
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public final class StartAppSDK {
    private static String appId;

    private StartAppSDK() {
    }

    public static void init(Activity activity, String id, boolean returnAds) {
        appId = id;
        Log.d("StartApp", "Initialized for app " + id);
    }

    /** True once init has run. */
    public static boolean isInitialized() {
        return appId != null;
    }
}
