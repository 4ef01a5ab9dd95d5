// Stand-in for the engine's base atlas source (obfuscated org.andengine.opengl.texture.atlas.b.a): a source of a given width c and height d.
package org.andengine.opengl.texture.atlas.b;

import android.graphics.Bitmap;

public abstract class a {
    protected final int c;
    protected final int d;

    public a(final int width, final int height) {
        this.c = width;
        this.d = height;
    }

    public int getWidth() {
        return this.c;
    }

    public int getHeight() {
        return this.d;
    }

    public abstract Bitmap a();
}
