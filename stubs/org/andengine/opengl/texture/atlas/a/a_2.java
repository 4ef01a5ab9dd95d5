// Stand-in for the engine's bitmap texture atlas (obfuscated org.andengine.opengl.texture.atlas.a.a_2): a texture whose pixels are its sources' bitmaps, drawn in at load.
package org.andengine.opengl.texture.atlas.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import org.andengine.opengl.texture.f;
import org.andengine.opengl.texture.g;

public class a_2 extends org.andengine.opengl.texture.a_2 {
    private final ArrayList<org.andengine.opengl.texture.atlas.a.a.a> sources = new ArrayList<org.andengine.opengl.texture.atlas.a.a.a>();

    public a_2(final f textureManager, final int width, final int height) {
        super(textureManager, width, height, g.b);
    }

    /** Adds a source, placed at the atlas origin. */
    public void a(final org.andengine.opengl.texture.atlas.a.a.a source) {
        this.sources.add(source);
    }

    @Override
    protected Bitmap onLoadBitmap() {
        final Bitmap atlas = Bitmap.createBitmap(Math.max(1, this.width), Math.max(1, this.height), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(atlas);
        for (final org.andengine.opengl.texture.atlas.a.a.a source : this.sources) {
            final Bitmap bitmap = source.a();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }
        return atlas;
    }
}
