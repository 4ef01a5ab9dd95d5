/*
 * Pooled sprite whose only addition to BaseSprite is a size() of 36, distinct from the other
 * sprites.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

public final class Ladder
extends BaseSprite {
    public Ladder(AudioManager pGame, org.andengine.opengl.texture.b.b pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 36;
    }
}
