// Stand-in for MoPub's Chartboost adapter: records the Chartboost app id and signature it is started with.
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class ChartboostShared {
    private static boolean initialized;

    public static void initializeSdk(Activity activity, Map<String, String> serverExtras) {
        if (!initialized) {
            initialized = true;
            Log.d("Chartboost", "Initialized for app " + serverExtras.get("appId"));
        }
    }
}
