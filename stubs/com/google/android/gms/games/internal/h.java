// Stand-in for Play services' games service interface (obfuscated com.google.android.gms.games.internal.h).
package com.google.android.gms.games.internal;

import android.os.RemoteException;

public interface h {
    /** Submits a score; callbacks may be null when no result is wanted. */
    void a(Object callbacks, String leaderboardId, long score, String scoreTag) throws RemoteException;
}
