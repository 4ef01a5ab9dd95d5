/*
 * Adapts a generic result callback: a() casts the result to m.a and calls onScoresLoaded only for
 * a non-null result with a zero status code, otherwise onLoadFailed, and subclasses override these
 * two empty hooks.
 */
package com.velvivia.catchmyberry.games;

import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g;
import com.google.android.gms.games.a.m;

/**
 * Base wrapper for Games Client score responses.
 */
public class ScoresCallback implements g {
    @Override
    public final void a(f result) {
        m.a scores = (m.a) result;
        // status code 0 means success
        if (scores != null && scores.b() != null && scores.b().f() == 0)
            onScoresLoaded(scores);
        else
            onLoadFailed();
    }

    public void onScoresLoaded(m.a scores) {
    }

    public void onLoadFailed() {
    }
}
