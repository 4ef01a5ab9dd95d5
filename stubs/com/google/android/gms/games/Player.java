// Stand-in for Play services' Player: the player who holds a leaderboard score.
package com.google.android.gms.games;

public interface Player {
    /** The display name. */
    String b();
}
