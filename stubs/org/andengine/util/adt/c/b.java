// Stand-in for the engine's colour helpers (obfuscated org.andengine.util.adt.c.b): packs a colour into one float.
package org.andengine.util.adt.c;

public final class b {
    private b() {
    }

    /** Packs 0..1 red, green, blue and alpha as the bits 0xAABBGGRR of a float (read back with Float.floatToRawIntBits). */
    public static float c(final float red, final float green, final float blue, final float alpha) {
        final int packed = ((int) (255 * alpha) << 24) | ((int) (255 * blue) << 16) | ((int) (255 * green) << 8) | (int) (255 * red);
        return Float.intBitsToFloat(packed);
    }
}
