// Stand-in for the engine's polygon triangulator (obfuscated org.andengine.a.a.a.a.b.a): splits a simple polygon into triangles by ear clipping.
package org.andengine.a.a.a.a.b;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class a {
    public a() {
    }

    /** Returns the triangles of the polygon, three counter-clockwise vertices each. */
    public List<Vector2> a(final List<Vector2> polygon) {
        final ArrayList<Vector2> triangles = new ArrayList<Vector2>();
        final ArrayList<Vector2> rest = new ArrayList<Vector2>(polygon);
        if (area(rest) < 0) {
            java.util.Collections.reverse(rest);
        }
        while (rest.size() > 3) {
            final int n = rest.size();
            int ear = -1;
            for (int i = 0; i < n && ear < 0; i++) {
                if (isEar(rest, (i + n - 1) % n, i, (i + 1) % n)) {
                    ear = i;
                }
            }
            if (ear < 0) {
                // Not simple: fall back to a fan from the first vertex.
                ear = 1;
            }
            final Vector2 prev = rest.get((ear + n - 1) % n);
            final Vector2 cur = rest.get(ear);
            final Vector2 next = rest.get((ear + 1) % n);
            triangles.add(prev);
            triangles.add(cur);
            triangles.add(next);
            rest.remove(ear);
        }
        if (rest.size() == 3) {
            triangles.addAll(rest);
        }
        return triangles;
    }

    private static float area(final List<Vector2> p) {
        float sum = 0;
        for (int i = 0, n = p.size(); i < n; i++) {
            final Vector2 a = p.get(i);
            final Vector2 b = p.get((i + 1) % n);
            sum += a.x * b.y - b.x * a.y;
        }
        return sum / 2;
    }

    private static float cross(final Vector2 a, final Vector2 b, final Vector2 c) {
        return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
    }

    private static boolean isEar(final List<Vector2> p, final int ia, final int ib, final int ic) {
        final Vector2 a = p.get(ia);
        final Vector2 b = p.get(ib);
        final Vector2 c = p.get(ic);
        if (cross(a, b, c) <= 0) {
            return false;
        }
        for (int i = 0, n = p.size(); i < n; i++) {
            if (i == ia || i == ib || i == ic) {
                continue;
            }
            final Vector2 q = p.get(i);
            if (cross(a, b, q) >= 0 && cross(b, c, q) >= 0 && cross(c, a, q) >= 0) {
                return false;
            }
        }
        return true;
    }
}
