package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

/**
 * A MineItem always reports 41 from size(), whatever texture it gets.
 */
public final class MineItem
extends BaseTile {
    public MineItem(AudioManager pGame, org.andengine.opengl.texture.b.c pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 41;
    }
}
