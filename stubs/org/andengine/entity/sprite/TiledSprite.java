// Stand-in for the engine's tiled sprite under its readable name (org.andengine.entity.sprite.TiledSprite).
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class TiledSprite extends org.andengine.entity.g.e {
    public TiledSprite(final float x, final float y, final ITiledTextureRegion region,
            final org.andengine.opengl.a.e vertexBufferObjectManager) {
        // Unlike AndEngine's TiledSprite, throws ClassCastException for any region not of class c.
        super(x, y, (org.andengine.opengl.texture.b.c) region, vertexBufferObjectManager);
    }

    public void setCurrentTileIndex(final int tileIndex) {
        b(tileIndex);
    }
}
