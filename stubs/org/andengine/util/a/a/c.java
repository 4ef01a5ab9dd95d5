// Stand-in for the engine's line-segment intersection test (obfuscated org.andengine.util.a.a.c).
package org.andengine.util.a.a;

public final class c {
    private c() {
    }

    /** Whether segment (x1, y1)-(x2, y2) crosses segment (x3, y3)-(x4, y4). */
    public static boolean a(final float x1, final float y1, final float x2, final float y2,
            final float x3, final float y3, final float x4, final float y4) {
        final float d1 = side(x3, y3, x4, y4, x1, y1);
        final float d2 = side(x3, y3, x4, y4, x2, y2);
        final float d3 = side(x1, y1, x2, y2, x3, y3);
        final float d4 = side(x1, y1, x2, y2, x4, y4);
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
            return true;
        }
        return (d1 == 0 && onSegment(x3, y3, x4, y4, x1, y1))
                || (d2 == 0 && onSegment(x3, y3, x4, y4, x2, y2))
                || (d3 == 0 && onSegment(x1, y1, x2, y2, x3, y3))
                || (d4 == 0 && onSegment(x1, y1, x2, y2, x4, y4));
    }

    /** Cross product telling on which side of (ax, ay)-(bx, by) the point (px, py) lies. */
    private static float side(final float ax, final float ay, final float bx, final float by, final float px, final float py) {
        return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
    }

    /** Whether a point known to be on the line through a and b lies between them. */
    private static boolean onSegment(final float ax, final float ay, final float bx, final float by, final float px, final float py) {
        return Math.min(ax, bx) <= px && px <= Math.max(ax, bx) && Math.min(ay, by) <= py && py <= Math.max(ay, by);
    }
}
