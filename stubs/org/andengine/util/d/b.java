// Stand-in for the engine's math helpers (obfuscated org.andengine.util.d.b): random numbers, angle conversion, min/max, distance, rotation of points.
package org.andengine.util.d;

import java.util.Random;

public final class b {
    /** The shared random source. */
    public static final Random a = new Random();

    private b() {
    }

    /** Random float in [0, 1). */
    public static float a() {
        return a.nextFloat();
    }

    /** Random int in [0, max]. */
    public static int a(final int max) {
        return a.nextInt(max + 1);
    }

    /** Radians to degrees. */
    public static float a(final float radians) {
        return radians * (180f / (float) Math.PI);
    }

    /** Degrees to radians. */
    public static float b(final float degrees) {
        return degrees * ((float) Math.PI / 180f);
    }

    /** Smallest of four. */
    public static int a(final int v1, final int v2, final int v3, final int v4) {
        return Math.min(Math.min(v1, v2), Math.min(v3, v4));
    }

    /** Largest of four. */
    public static int b(final int v1, final int v2, final int v3, final int v4) {
        return Math.max(Math.max(v1, v2), Math.max(v3, v4));
    }

    /** Distance from (x1, y1) to (x2, y2). */
    public static float a(final float x1, final float y1, final float x2, final float y2) {
        final float dx = x2 - x1;
        final float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Rotates the (x, y) pairs of vertices in place by degrees about (centerX, centerY). */
    public static float[] a(final float[] vertices, final float degrees, final float centerX, final float centerY) {
        if (degrees != 0) {
            final float rad = b(degrees);
            final float sin = (float) Math.sin(rad);
            final float cos = (float) Math.cos(rad);
            for (int i = vertices.length - 2; i >= 0; i -= 2) {
                final float x = vertices[i] - centerX;
                final float y = vertices[i + 1] - centerY;
                vertices[i] = centerX + x * cos - y * sin;
                vertices[i + 1] = centerY + x * sin + y * cos;
            }
        }
        return vertices;
    }
}
