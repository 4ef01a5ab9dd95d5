// Stand-in for Play services' Games under its real name: the Saved Games API, the same object as games.b.s.
package com.google.android.gms.games;

public final class Games {
    public static final com.google.android.gms.games.snapshot.Snapshots Snapshots = b.s;

    private Games() {
    }
}
