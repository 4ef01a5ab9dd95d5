/*
 * Pooled sprite that adds only a size() of 37 to BaseSprite, a value not repeated elsewhere here.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

public final class Spring
extends BaseSprite {
    public Spring(AudioManager pGame, org.andengine.opengl.texture.b.b pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 37;
    }
}
