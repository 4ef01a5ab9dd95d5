/*
 * Pooled sprite identical to BaseSprite except that size() returns 47, a value no other sprite
 * here uses.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

public final class Crate
extends BaseSprite {
    public Crate(AudioManager pGame, org.andengine.opengl.texture.b.b pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 47;
    }
}
