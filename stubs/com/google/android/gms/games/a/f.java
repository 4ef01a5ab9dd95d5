// Stand-in for Play services' LeaderboardScoreBuffer (obfuscated com.google.android.gms.games.a.f): the loaded scores.
package com.google.android.gms.games.a;

import com.google.android.gms.common.data.DataHolder;

public final class f {
    private final DataHolder holder;

    public f(DataHolder holder) {
        this.holder = holder;
    }

    /** The number of scores. */
    public int b() {
        return holder.getCount();
    }

    public e b(int index) {
        return (e) holder.get(index);
    }

    /** Releases the scores. */
    public void c() {
        holder.close();
    }

    /** The holder, whose metadata says where the next page starts. */
    public DataHolder getDataHolder() {
        return holder;
    }
}
