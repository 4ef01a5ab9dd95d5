// Stand-in for the Crashlytics kit: handled exceptions are written to Logcat instead of a crash service.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    @Override
    protected String getName() {
        return "Crashlytics";
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Non-fatal exception", throwable);
    }
}
