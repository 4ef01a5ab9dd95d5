// Stand-in for the engine's texture interface (obfuscated org.andengine.opengl.texture.b_2): load, unload, loaded state.
package org.andengine.opengl.texture;

import android.graphics.Bitmap;

public interface b_2 {
    /** Queues the texture for loading with its texture manager. */
    void h();

    /** Queues the texture for unloading. */
    void a();

    /** Whether the pixels are loaded. */
    boolean e();

    int getWidth();

    int getHeight();

    /** The loaded pixels, or null while not loaded. */
    Bitmap getBitmap();

    g getTextureOptions();
}
