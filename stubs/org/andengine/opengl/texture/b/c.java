// Stand-in for the engine's tiled texture region (obfuscated org.andengine.opengl.texture.b.c): a texture region split into tiles.
package org.andengine.opengl.texture.b;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

public interface c extends b, ITiledTextureRegion {
    /** The region of one tile. */
    b a(int tileIndex);

    /** Number of tiles. */
    int k();
}
