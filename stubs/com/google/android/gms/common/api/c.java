// Stand-in for Play services' API client (obfuscated com.google.android.gms.common.api.c): connects the local player and runs games calls on the in-process service.
package com.google.android.gms.common.api;

import android.content.Context;

public class c extends GoogleApiClient {
    // Sign-in required: the call was made while not connected.
    private static final int SIGN_IN_REQUIRED = 4;

    private final Context context;
    private volatile com.google.android.gms.games.internal.d games;

    public c(Context context) {
        this.context = context;
    }

    /** Signs the local player in. */
    public void connect() {
        if (games == null)
            games = new com.google.android.gms.games.internal.d(context);
    }

    public void disconnect() {
        games = null;
    }

    public boolean isConnected() {
        return games != null;
    }

    /** The games client of the signed-in player, or null when not connected. */
    public com.google.android.gms.games.internal.d getGamesClient() {
        return games;
    }

    /** Enqueues the call; it runs at once on the local service. */
    public <T extends com.google.android.gms.games.b.a> T a(T apiMethod) {
        return b(apiMethod);
    }

    /** Executes the call on the local service; without a connection it fails with SIGN_IN_REQUIRED. */
    public <T extends com.google.android.gms.games.b.a> T b(T apiMethod) {
        com.google.android.gms.games.internal.d client = games;
        if (client != null)
            apiMethod.run(client);
        else
            apiMethod.setResult(apiMethod.c(new Status(SIGN_IN_REQUIRED)));
        return apiMethod;
    }
}
