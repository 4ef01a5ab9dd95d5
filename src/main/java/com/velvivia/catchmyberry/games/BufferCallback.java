/*
 * Adapts a generic result callback: a() casts the result to m.b and calls onBufferLoaded only for
 * a non-null result with a zero status code, otherwise onLoadFailed, and subclasses override these
 * two empty hooks.
 */
package com.velvivia.catchmyberry.games;

import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g;
import com.google.android.gms.games.a.m;

/**
 * Base wrapper for Games Client buffer responses.
 */
public class BufferCallback implements g {
    @Override
    public final void a(f result) {
        m.b scores = (m.b) result;
        // status code 0 means success
        if (scores != null && scores.b() != null && scores.b().f() == 0)
            onBufferLoaded(scores);
        else
            onLoadFailed();
    }

    public void onBufferLoaded(m.b scores) {
    }

    public void onLoadFailed() {
    }
}
