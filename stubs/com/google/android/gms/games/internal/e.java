// Stand-in for Play services' games log (obfuscated com.google.android.gms.games.internal.e): writes to Logcat.
package com.google.android.gms.games.internal;

import android.util.Log;

public final class e {
    private e() {
    }

    public static void a(String tag, String message) {
        Log.w(tag, message);
    }
}
