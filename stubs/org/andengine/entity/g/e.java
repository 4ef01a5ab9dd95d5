// Stand-in for the engine's tiled sprite (obfuscated org.andengine.entity.g.e): a sprite showing one tile of a tiled region, the current tile.
package org.andengine.entity.g;

import org.andengine.opengl.texture.b.b;
import org.andengine.opengl.texture.b.c;

public class e extends d {
    private int currentTileIndex;

    public e(final float x, final float y, final c region, final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(x, y, region, vertexBufferObjectManager);
    }

    public e(final float x, final float y, final float width, final float height, final c region,
            final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(x, y, width, height, region, vertexBufferObjectManager);
    }

    /** The tiled region. */
    public c getTiledTextureRegion() {
        return (c) this.n_2;
    }

    /** Index of the current tile. */
    public int ar() {
        return this.currentTileIndex;
    }

    /** Sets the current tile. */
    public void b(final int tileIndex) {
        this.currentTileIndex = tileIndex;
    }

    /** Number of tiles. */
    public int getTileCount() {
        return getTiledTextureRegion().k();
    }

    @Override
    public b getTextureRegion() {
        final c tiles = getTiledTextureRegion();
        final int count = tiles.k();
        if (count == 0) {
            return tiles;
        }
        return tiles.a(Math.max(0, Math.min(count - 1, this.currentTileIndex)));
    }
}
