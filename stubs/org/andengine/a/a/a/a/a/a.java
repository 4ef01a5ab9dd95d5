// Stand-in for the engine's physics constants (obfuscated org.andengine.a.a.a.a.a.a): a is the pixel-to-meter ratio.
package org.andengine.a.a.a.a.a;

public final class a {
    /** Pixels per meter; the game sets it at start. */
    public static float a = 32f;

    private a() {
    }
}
