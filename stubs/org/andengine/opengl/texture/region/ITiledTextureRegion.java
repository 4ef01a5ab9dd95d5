// Stand-in for the engine's tiled texture region interface under its readable name (org.andengine.opengl.texture.region.ITiledTextureRegion); texture.b.c extends it.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion {
    /** The region of one tile. */
    org.andengine.opengl.texture.b.b getTextureRegion(int tileIndex);

    float getHeight();
}
