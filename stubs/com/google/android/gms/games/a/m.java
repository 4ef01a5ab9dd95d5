// Stand-in for Play services' Leaderboards API (obfuscated com.google.android.gms.games.a.m) and its load results.
package com.google.android.gms.games.a;

import android.content.Intent;

public interface m {
    /** The leaderboard screen. */
    Intent a(com.google.android.gms.common.api.c apiClient, String leaderboardId);

    /** Submits a score with its tag. */
    void a(com.google.android.gms.common.api.c apiClient, String leaderboardId, long score, String scoreTag);

    /** Loads the page after the given buffer. */
    com.google.android.gms.common.api.d<b> a(com.google.android.gms.common.api.c apiClient, f buffer);

    /** Loads the signed-in player's score. */
    com.google.android.gms.common.api.d<a> a(com.google.android.gms.common.api.c apiClient, String leaderboardId, int timeSpan);

    /** Loads the top scores. */
    com.google.android.gms.common.api.d<b> b(com.google.android.gms.common.api.c apiClient, String leaderboardId, int timeSpan);

    /** The signed-in player's score; c() is null when the player has none. */
    interface a extends com.google.android.gms.common.api.f {
        e c();
    }

    /** A page of scores; a() releases it. */
    interface b extends com.google.android.gms.common.api.f {
        void a();

        f c();
    }
}
