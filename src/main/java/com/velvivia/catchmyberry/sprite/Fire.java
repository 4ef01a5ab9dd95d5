/*
 * Pooled sprite on the figureCrystal region with three sparkle children and a size() of 42. Its
 * render adds the sparkles texture after the base region.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.menu.SpriteFactory;
import com.velvivia.catchmyberry.menu2.TextureSet;

public final class Fire
extends BaseSprite {
    public Fire(GameContext pContext) {
        super(pContext.getAudioManager(), pContext.getTextures().figureCrystal, pContext.getRenderer());
        org.andengine.opengl.a.e vbom = pContext.getRenderer();
        // Frame 1 of sparkles is fetched once and shared by all three children.
        org.andengine.opengl.texture.b.b sparkles = pContext.getTextures().sparkles.a(1);
        // The three children differ only in their scaled positions and in the fifth argument,
        // which steps 0, 0.7, 1.4. Every other argument is shared, so a change to the common
        // settings has to be made in all three calls.
        this.e(SpriteFactory.create(95.0f * AppConstants.scaleX, 47.0f * AppConstants.scaleX, 0.0f, 1.0f, 0.0f, sparkles, vbom, false, 2.1f, 0.9f));
        this.e(SpriteFactory.create(77.0f * AppConstants.scaleX, 97.0f * AppConstants.scaleX, 0.0f, 1.0f, 0.7f, sparkles, vbom, false, 2.1f, 0.9f));
        this.e(SpriteFactory.create(34.0f * AppConstants.scaleX, 54.0f * AppConstants.scaleX, 0.0f, 1.0f, 1.4f, sparkles, vbom, false, 2.1f, 0.9f));
    }

    @Override
    public final void render(GameTextures pTextures, TextureSet pRenderer) {
        // The sparkle children draw from their own texture, which the base region does not bring.
        super.render(pTextures, pRenderer);
        pRenderer.addTexture(pTextures.sparkles);
    }

    @Override
    public final int size() {
        return 42;
    }
}
