// Stand-in for the engine's Vector2 pool (obfuscated org.andengine.a.a.a.a.a_2): hands out and takes back gdx Vector2s.
package org.andengine.a.a.a.a;

import com.badlogic.gdx.math.Vector2;

import org.andengine.util.adt.g.a;

public final class a_2 {
    private static final a<Vector2> POOL = new a<Vector2>() {
        @Override
        protected Vector2 a() {
            return new Vector2();
        }
    };

    private a_2() {
    }

    /** A vector set to (0, 0). */
    public static Vector2 a() {
        return POOL.d().set(0, 0);
    }

    /** A vector set to a copy of v. */
    public static Vector2 a(final Vector2 v) {
        return POOL.d().set(v);
    }

    /** A vector set to (x, y). */
    public static Vector2 a(final float x, final float y) {
        return POOL.d().set(x, y);
    }

    /** Hands a vector back. */
    public static void b(final Vector2 v) {
        POOL.c(v);
    }
}
