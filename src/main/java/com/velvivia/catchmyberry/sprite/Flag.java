/*
 * Pooled sprite that differs from BaseSprite only by returning 46 from size(), unique among these
 * sprites.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

public final class Flag
extends BaseSprite {
    public Flag(AudioManager pGame, org.andengine.opengl.texture.b.b pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 46;
    }
}
