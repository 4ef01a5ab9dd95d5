// Stand-in for Play services' LeaderboardScore (obfuscated com.google.android.gms.games.a.e).
package com.google.android.gms.games.a;

import com.google.android.gms.games.Player;

public interface e {
    /** A copy that stays valid after its buffer is released. */
    e a();

    /** The rank, -1 when there is none. */
    long b();

    /** The rank as shown. */
    String c();

    /** The score as shown. */
    String d();

    /** The raw score. */
    long e();

    /** The holder's display name. */
    String g();

    /** The holder. */
    Player j();

    /** The tag submitted with the score. */
    String k();

    String getScoreHolderIconImageUrl();
}
