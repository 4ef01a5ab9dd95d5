// Stand-in for the engine's sprite under its readable name (org.andengine.entity.sprite.Sprite).
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.b.b;

public class Sprite extends org.andengine.entity.g.d {
    public Sprite(final float x, final float y, final b region, final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(x, y, region, vertexBufferObjectManager);
    }

    public Sprite(final float x, final float y, final float width, final float height, final b region,
            final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(x, y, width, height, region, vertexBufferObjectManager);
    }
}
