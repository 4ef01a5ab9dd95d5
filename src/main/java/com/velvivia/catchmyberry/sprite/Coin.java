/*
 * Pooled sprite that adds nothing to BaseSprite but its size() value, 34, distinct from every
 * other sprite here.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

public final class Coin
extends BaseSprite {
    public Coin(AudioManager pGame, org.andengine.opengl.texture.b.b pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 34;
    }
}
