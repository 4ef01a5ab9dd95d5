/*
 * Sets up a SpriteParticleSystem of EmitterParticle with the GL_SRC_ALPHA, GL_ONE factor pair on
 * its batch. It also registers four fixed range objects and a callback that drives each particle's
 * own sine motion. The short constructor supplies 5 and 10 as the half extents, 100 particles and
 * a speed factor of 1.
 */
package com.velvivia.catchmyberry.particle;

import android.opengl.GLES20;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.particle2.SpriteParticleSystem;

import org.andengine.entity.c.b.g;
import org.andengine.entity.c.b.h;
import org.andengine.entity.c_2;

public final class ParticleEmitter extends SpriteParticleSystem<EmitterParticle> {

    public ParticleEmitter(c_2<EmitterParticle> pEntityPool, org.andengine.entity.c.a.c pEntityParticleEmitter, org.andengine.opengl.texture.b.b pTextureRegion, org.andengine.opengl.a.e pVertexBufferObjectManager) {
        this(pEntityPool, pEntityParticleEmitter, 5f, 10f, 100, pTextureRegion, pVertexBufferObjectManager, 1.0f);
    }

    public ParticleEmitter(c_2<EmitterParticle> pEntityPool, org.andengine.entity.c.a.c pEntityParticleEmitter, float halfExtentY, float halfExtentX, int particleCount, org.andengine.opengl.texture.b.b pTextureRegion, org.andengine.opengl.a.e pVertexBufferObjectManager, float speedFactor) {
        super(pEntityPool, pEntityParticleEmitter, halfExtentY, halfExtentX, particleCount, pTextureRegion, pVertexBufferObjectManager);

        // GL_SRC_ALPHA with GL_ONE is the standard additive pairing, under which overlapping
        // particles add brightness rather than cover one another.
        this.batch.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);

        // With scaleX 1 and speedFactor 1, this passes -3, 3, -20 and -40. A speedFactor of 2
        // doubles only the last two, giving -40 and -80.
        this.a(new h(-3f * AppConstants.scaleX, 3f * AppConstants.scaleX, -20f * AppConstants.scaleX * speedFactor, -40f * AppConstants.scaleX * speedFactor));
        this.a(new org.andengine.entity.c.b.a(-3f * AppConstants.scaleX, 3f * AppConstants.scaleX, -3f * AppConstants.scaleX * speedFactor, -5f * AppConstants.scaleX * speedFactor));
        // These two bounds are not scaled by scaleX or speedFactor.
        this.a(new org.andengine.entity.c.b.f(0.0f, 360.0f));
        this.a(new g());

        // EmitterParticle.advanceTime needs the modifier that randomizeMotion creates, so a
        // particle must go through a() before b().
        this.a(new org.andengine.entity.c.c.e<EmitterParticle>() {

            @Override
            public final void a(org.andengine.entity.c.c_2<EmitterParticle> emitterParticleToRandomize) {
                emitterParticleToRandomize.a().randomizeMotion();
            }

            @Override
            public final void b(org.andengine.entity.c.c_2<EmitterParticle> emitterParticleToAdvance) {
                EmitterParticle particle = emitterParticleToAdvance.a();
                // EmitterParticle turns this absolute value into a delta against its own lastTime.
                particle.advanceTime(emitterParticleToAdvance.b()); // advance by total time that have passed
            }
        });
    }
}
