// Stand-in for MoPub's AdColony adapter settings: holds the AdColony app and zone configuration.
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class AdColonyShared {
    public static String DEFAULT_CLIENT_OPTIONS;
    public static String DEFAULT_APP_ID;
    public static String[] DEFAULT_ALL_ZONE_IDS;
    public static String ADCOLONY_DEFAULT_ZONE_ID_REWARDED_VIDEO;
    public static String ADCOLONY_DEFAULT_ZONE_ID_VIDEO_INTERSTITIAL;
    private static boolean configured;

    public static void configureAdColony(Activity activity, String clientOptions, String appId, String[] zoneIds) {
        if (!configured) {
            configured = true;
            Log.d("AdColony", "Configured " + clientOptions + " app " + appId + " zones " + Arrays.toString(zoneIds));
        }
    }
}
