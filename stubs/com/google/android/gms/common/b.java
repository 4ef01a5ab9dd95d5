// Stand-in for Play services' GoogleApiAvailability (obfuscated com.google.android.gms.common.b): the local services are always present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class b {
    private static final b instance = new b();

    public static b a() {
        return instance;
    }

    /** 0: the services can be used (the in-process stand-ins are always there). */
    public int a(Context context) {
        return 0;
    }

    /** A dialog telling of the given services error code. */
    public static Dialog a(Activity activity, int errorCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
