// Stand-in for the engine's asset bitmap texture (obfuscated org.andengine.opengl.texture.a.a): an image file in assets, sized when made, decoded when loaded.
package org.andengine.opengl.texture.a;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.a_2;
import org.andengine.opengl.texture.f;
import org.andengine.opengl.texture.g;

public class a extends a_2 {
    private final AssetManager assetManager;
    private final String assetPath;
    private final c pixelFormat;

    public a(final f textureManager, final AssetManager assetManager, final String assetPath, final c pixelFormat,
            final g textureOptions) throws IOException {
        super(textureManager, 0, 0, textureOptions);
        this.assetManager = assetManager;
        this.assetPath = assetPath;
        this.pixelFormat = pixelFormat == null ? c.RGBA_8888 : pixelFormat;
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = assetManager.open(assetPath)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            this.width = bounds.outWidth;
            this.height = bounds.outHeight;
        } else {
            final Bitmap full = decode();
            this.width = full.getWidth();
            this.height = full.getHeight();
        }
    }

    @Override
    protected Bitmap onLoadBitmap() throws IOException {
        // The whole asset is decoded again on every load, and this stub keeps the result as a
        // Bitmap for Canvas drawing; the engine's texture uploads its decoded pixels to GL
        // instead.
        return decode();
    }

    private Bitmap decode() throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = this.pixelFormat.config;
        try (InputStream in = this.assetManager.open(this.assetPath)) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + this.assetPath);
            }
            return bitmap;
        }
    }
}
