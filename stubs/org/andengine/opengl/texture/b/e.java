// Stand-in for the engine's texture region factory (obfuscated org.andengine.opengl.texture.b.e): regions covering a texture, an atlas source, or a grid of tiles.
package org.andengine.opengl.texture.b;

import org.andengine.opengl.texture.b_2;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class e {
    private e() {
    }

    /** A region covering the whole texture. */
    public static d a(final b_2 texture) {
        return new d(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    /** A region covering the source's place on the atlas. */
    public static d a(final org.andengine.opengl.texture.atlas.a.a_2 atlas, final org.andengine.opengl.texture.atlas.b.a source) {
        return new d(atlas, 0, 0, source.getWidth(), source.getHeight());
    }

    /** The whole texture split into columns by rows of tiles. */
    public static c a(final b_2 texture, final int columns, final int rows) {
        return new TiledTextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight(), columns, rows);
    }
}
