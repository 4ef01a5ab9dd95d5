// Stand-in for the engine's plain texture (obfuscated org.andengine.opengl.texture.a_2): a sized texture loaded and unloaded through the texture manager.
package org.andengine.opengl.texture;

import android.graphics.Bitmap;

public class a_2 implements b_2 {
    protected final f textureManager;
    protected final g textureOptions;
    protected int width;
    protected int height;
    protected Bitmap bitmap;
    private boolean loaded;

    public a_2(final f textureManager, final int width, final int height, final g textureOptions) {
        this.textureManager = textureManager;
        this.width = width;
        this.height = height;
        this.textureOptions = textureOptions == null ? g.b : textureOptions;
    }

    @Override
    public void h() {
        this.textureManager.a(this);
    }

    @Override
    public void a() {
        this.textureManager.b(this);
    }

    @Override
    public boolean e() {
        return this.loaded;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public g getTextureOptions() {
        return this.textureOptions;
    }

    /** Makes the pixels; a plain texture has none of its own (font pages draw straight from the typeface). */
    protected Bitmap onLoadBitmap() throws java.io.IOException {
        return null;
    }

    /** Called by the texture manager when it loads this texture. */
    protected void loadNow() {
        try {
            this.bitmap = onLoadBitmap();
        } catch (final java.io.IOException e) {
            android.util.Log.w("Texture", "load failed", e);
            this.bitmap = null;
        }
        this.loaded = true;
    }

    /** Called by the texture manager when it unloads this texture. */
    protected void unloadNow() {
        this.bitmap = null;
        this.loaded = false;
    }
}
