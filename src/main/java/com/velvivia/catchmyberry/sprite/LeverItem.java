package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

/**
 * A LeverItem always reports 40 from size(), whatever texture it gets.
 */
public final class LeverItem
extends BaseTile {
    public LeverItem(AudioManager pGame, org.andengine.opengl.texture.b.c pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 40;
    }
}
