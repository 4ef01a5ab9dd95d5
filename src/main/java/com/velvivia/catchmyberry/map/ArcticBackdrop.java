/*
 * Builds the arctic map strip: four star sprites from SpriteFactory at fixed positions, then a
 * snow particle emitter whose particles come from an anonymous factory. All coordinates and
 * particle sizes are multiplied by AppConstants.scaleX alone, so both axes scale by the same
 * factor. The stars are passed to this strip's e, while the emitter is passed to the e of the
 * parent given to the constructor.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.entity.Biome;
import com.velvivia.catchmyberry.menu.SpriteFactory;
import com.velvivia.catchmyberry.particle.EmitterParticle;
import com.velvivia.catchmyberry.particle.ParticleEmitter;

import org.andengine.entity.a_2;
import org.andengine.entity.c_2;

public final class ArcticBackdrop extends BiomeStrip {

    public ArcticBackdrop(GameContext context, float x, a_2 parent) {
        super(context, x, Biome.ARCTIC);

        GameTextures gameScene = context.getTextures();
        org.andengine.opengl.a.e vertexBufferObjectManager = context.getRenderer();

        // The four stars share the texture and renderer and differ only in position and the
        // remaining numeric arguments.
        org.andengine.entity.g.d star = SpriteFactory
                .create(241f * AppConstants.scaleX, 31f * AppConstants.scaleX, 0.3f, 0.5f, 0, gameScene.star, vertexBufferObjectManager, 3);
        star.z();
        e(star);

        star = SpriteFactory
                .create(228f * AppConstants.scaleX, 111f * AppConstants.scaleX, 0.1f, 0.4f, 1.5f, gameScene.star, vertexBufferObjectManager, 2);
        star.z();
        e(star);

        star = SpriteFactory
                .create(285f * AppConstants.scaleX, 597f * AppConstants.scaleX, 0.1f, 0.4f, 0.8f, gameScene.star, vertexBufferObjectManager, 1.75f);
        star.z();
        e(star);

        star = SpriteFactory
                .create(760f * AppConstants.scaleX, 695f * AppConstants.scaleX, 0.1f, 0.4f, 2, gameScene.star, vertexBufferObjectManager, 1);
        star.z();
        e(star);

        final org.andengine.opengl.texture.b.b snowTexture = gameScene.mapArcticSnowParticle;

        // Each particle the emitter requests is a new EmitterParticle at the given point with the
        // snow texture, which is held in a final local so the anonymous class can read it.
        c_2 particleFactory = new c_2() {

            @Override
            public final org.andengine.entity.b_2 a(float x, float y) {
                return new EmitterParticle(x, y, snowTexture, 10f * AppConstants.scaleX, 25.132742f * AppConstants.scaleX, 3f * AppConstants.scaleX, 25f * AppConstants.scaleX);
            }

        };

        // The emitter's x is offset by the strip's own x, the same x passed to super.
        ParticleEmitter emitter = new ParticleEmitter(particleFactory, new org.andengine.entity.c.a.e(N * 0.5f + x, O, N, 0), snowTexture, vertexBufferObjectManager);

        emitter.a(new org.andengine.entity.c.c.d(11f));
        emitter.a(new org.andengine.entity.c.c.a(7f, 11f, 1, 0));

        emitter.c_(x, 0);
        emitter.h(0, 0);

        emitter.a_(N, O);
        emitter.z();

        parent.e(emitter);
    }

    @Override
    public final Biome getBiome() {
        return Biome.ARCTIC;
    }

}
