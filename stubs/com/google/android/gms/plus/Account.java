// Stand-in for Play services' Plus account API (the type of com.google.android.gms.plus.d.h).
package com.google.android.gms.plus;

public interface Account {
    /** The Google account name of the signed-in player; throws when not connected. */
    String a(com.google.android.gms.common.api.c apiClient);
}
