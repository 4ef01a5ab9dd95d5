/*
 * Pooled sprite with no behaviour beyond BaseSprite except size(), which returns 33, the lowest
 * here.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

public final class Mine
extends BaseSprite {
    public Mine(AudioManager pGame, org.andengine.opengl.texture.b.b pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 33;
    }
}
