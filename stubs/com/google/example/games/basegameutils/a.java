// Stand-in for the BaseGameUtils sign-in helper (obfuscated com.google.example.games.basegameutils.a): signs the local player in and out when the game asks.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.c;

public final class a {
    /** Sign-in outcome: b() signed in, a() failed. */
    public interface a_2 {
        void b();

        void a();
    }

    private static final String TAG = "GameHelper";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private final int clients;
    private boolean debugLog;
    private c apiClient;
    private a_2 listener;
    // Set by the player's sign-out, cleared by the player's sign-in: no sign-in at start in between.
    private boolean signedOut;

    public a(Activity activity, int clients) {
        this.activity = activity;
        this.clients = clients;
    }

    /** Logs each step when set. */
    public void a(boolean debugLog) {
        this.debugLog = debugLog;
    }

    /** Sets up the API client. */
    public void a() {
        if (apiClient == null)
            apiClient = new c(activity);
        log("client set up, clients " + clients);
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** The activity starts: signs in unless the player signed out. */
    public void a(Activity activity) {
        this.activity = activity;
        if (!signedOut)
            connect();
    }

    public c b() {
        return apiClient;
    }

    /** True while signed in. */
    public boolean c() {
        return apiClient != null && apiClient.isConnected();
    }

    /** The activity stops: the client disconnects, quietly. */
    public void d() {
        if (apiClient != null)
            apiClient.disconnect();
        log("disconnected on stop");
    }

    /** The player asks to sign in. */
    public void e() {
        signedOut = false;
        connect();
    }

    /** The player signs out. */
    public void f() {
        signedOut = true;
        if (apiClient != null)
            apiClient.disconnect();
        log("signed out");
    }

    /** An activity result; the local sign-in starts no screen of its own, so no result is awaited. */
    public void a(int requestCode, int responseCode) {
        log("activity result " + requestCode + "/" + responseCode + " ignored: no sign-in screen pending");
    }

    // The connection completes on the main looper, as a sign-in would.
    private void connect() {
        if (apiClient == null || apiClient.isConnected())
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (signedOut || apiClient.isConnected())
                    return;
                apiClient.connect();
                log("signed in");
                if (listener != null)
                    listener.b();
            }
        });
    }

    private void log(String message) {
        if (debugLog)
            Log.d(TAG, message);
    }
}
