package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

/**
 * A KeyItem always reports 39 from size(), whatever texture it gets.
 */
public final class KeyItem
extends BaseTile {
    public KeyItem(AudioManager pGame, org.andengine.opengl.texture.b.c pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 39;
    }
}
