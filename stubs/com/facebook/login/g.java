// Stand-in for Facebook's login manager (obfuscated com.facebook.login.g): the local user accepts the login at once; logout drops the token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Collection;

public final class g {
    private static final int REQUEST_CODE = 0xFB01;
    private static final String LOCAL_USER_ID = "1000001";
    private static final String LOCAL_USER_NAME = "Local Player";
    private static final g instance = new g();
    private final Handler main = new Handler(Looper.getMainLooper());
    private com.facebook.internal.e callbackManager;

    private g() {
    }

    /** The login manager. */
    public static g b() {
        return instance;
    }

    /** Logs out. */
    public static void c() {
        AccessToken.setCurrent(null);
    }

    /** Registers the login callback with the callback manager. */
    @SuppressWarnings("unchecked")
    public void a(com.facebook.e manager, final com.facebook.g callback) {
        callbackManager = (com.facebook.internal.e) manager;
        callbackManager.register(REQUEST_CODE, new com.facebook.internal.e.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    AccessToken token = new AccessToken(LOCAL_USER_ID, LOCAL_USER_NAME, data.getStringArrayListExtra("permissions"));
                    AccessToken.setCurrent(token);
                    callback.a(token);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.a();
                } else {
                    callback.b();
                }
            }
        });
    }

    /** Logs in with read permissions; the result comes back through the callback manager. */
    public void a(Activity activity, Collection<String> permissions) {
        final Intent result = new Intent().putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callbackManager != null) {
                    callbackManager.a(REQUEST_CODE, Activity.RESULT_OK, result);
                }
            }
        });
    }
}
