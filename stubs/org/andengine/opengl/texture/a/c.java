// Stand-in for the engine's pixel format enum (obfuscated org.andengine.opengl.texture.a.c): the bitmap config a texture decodes to.
package org.andengine.opengl.texture.a;

import android.graphics.Bitmap;

public enum c {
    RGBA_8888(Bitmap.Config.ARGB_8888);

    public final Bitmap.Config config;

    c(final Bitmap.Config config) {
        this.config = config;
    }
}
