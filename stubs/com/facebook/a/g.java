// Stand-in for Facebook's app event logger (obfuscated com.facebook.a.g): app activations go to Logcat.
package com.facebook.a;

import android.content.Context;
import android.util.Log;

public final class g {
    private g() {
    }

    /** Logs that the app was activated. */
    public static void a(Context context) {
        Log.d("FacebookEvents", "App activated: " + context.getPackageName());
    }
}
