/*
 * Pooled sprite identical to BaseSprite except that size() returns 48, distinct from the other
 * sprites.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

public final class Spike
extends BaseSprite {
    public Spike(AudioManager pGame, org.andengine.opengl.texture.b.b pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 48;
    }
}
