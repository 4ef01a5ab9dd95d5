// Stand-in for Play services' Players API (obfuscated com.google.android.gms.games.h).
package com.google.android.gms.games;

public interface h {
    /** The signed-in player's id. */
    String a(com.google.android.gms.common.api.c apiClient);
}
