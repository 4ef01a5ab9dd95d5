/*
 * Pooled sprite whose only addition to BaseSprite is size(), returning 49, unique among these
 * sprites.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

public final class Rock
extends BaseSprite {
    public Rock(AudioManager pGame, org.andengine.opengl.texture.b.b pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 49;
    }
}
