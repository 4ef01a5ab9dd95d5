/*
 * Pooled sprite that only overrides size(), returning 50, a value not shared with any other sprite
 * here.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

public final class Gate
extends BaseSprite {
    public Gate(AudioManager pGame, org.andengine.opengl.texture.b.b pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 50;
    }
}
