/*
 * Pooled tile that differs from BaseTile only by returning 43 from size(), unique among these
 * classes.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;

public final class Tree
extends BaseTile {
    public Tree(AudioManager pGame, org.andengine.opengl.texture.b.c pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(pGame, pTextureRegion, pRenderer);
    }

    @Override
    public final int size() {
        return 43;
    }
}
