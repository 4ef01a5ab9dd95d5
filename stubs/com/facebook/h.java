// Stand-in for the Facebook SDK initialiser (obfuscated com.facebook.h): graph calls answer only after it has run.
package com.facebook;

import android.content.Context;

public final class h {
    private static Context applicationContext;

    private h() {
    }

    /** Initialises the SDK for the application. */
    public static void a(Context context) {
        applicationContext = context.getApplicationContext();
    }

    static boolean isInitialized() {
        return applicationContext != null;
    }
}
