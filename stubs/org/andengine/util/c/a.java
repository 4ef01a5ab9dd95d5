// Stand-in for the engine's debug log (obfuscated org.andengine.util.c.a): writes to Logcat.
package org.andengine.util.c;

import android.util.Log;

public final class a {
    private static final String TAG = "AndEngine";

    private a() {
    }

    public static void a(final String message) {
        Log.d(TAG, message);
    }

    public static void a(final String message, final Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
