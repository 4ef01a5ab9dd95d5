/*
 * Pooled tile on the figureTorches region with one a_2 child built from effectFlame. Because of
 * that child, render adds the effectFlame texture after the base region.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.menu2.TextureSet;

public final class HealthBar
extends BaseTile {
    public HealthBar(GameContext pContext) {
        super(pContext.getAudioManager(), pContext.getTextures().figureTorches, pContext.getRenderer());
        GameTextures assets = pContext.getTextures();
        org.andengine.opengl.a.e vbom = pContext.getRenderer();
        // The child's x is half of this tile's N, read after super() has run, and its y is 28
        // scaled units. With N 40 it sits at x 20.
        org.andengine.entity.g.a_2 flame = new org.andengine.entity.g.a_2(this.N * 0.5f, 28.0f * AppConstants.scaleX, assets.effectFlame, vbom);
        flame.d(-1);
        flame.t(0.0f);
        flame.a(60L);
        this.e(flame);
        this.aa();
    }

    @Override
    public final void render(GameTextures pTextures, TextureSet pRenderer) {
        super.render(pTextures, pRenderer);
        pRenderer.addTexture(pTextures.effectFlame);
    }

    @Override
    public final int size() {
        return 35;
    }
}
