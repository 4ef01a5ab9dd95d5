/*
 * Pooled tile that adds nothing to BaseTile but a size() of 44, distinct from all others here.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

public final class Pickup
extends BaseTile {
    public Pickup(AudioManager pGame, org.andengine.opengl.texture.b.c pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 44;
    }
}
