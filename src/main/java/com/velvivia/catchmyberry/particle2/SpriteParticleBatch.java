/*
 * Particle system in which each particle carries a TextureAnimator, so particles can show
 * different tiles of one tiled texture. Each draw walks h from index l-1 down to 0, packs a color
 * from every particle and hands the batch that particle's current frame region; the batch is then
 * drawn. Particles track time themselves: advanceTime turns a running total into a step for their
 * animator.
 */
package com.velvivia.catchmyberry.particle2;

import android.annotation.SuppressLint;

import org.andengine.entity.a_2;
import org.andengine.entity.c.b_2;
import org.andengine.entity.c_2;

public class SpriteParticleBatch<T extends SpriteParticleBatch.SpriteParticle> extends b_2<T> {
	
	public SpriteParticleBatch(c_2<T> particleFactory, org.andengine.entity.c.a.c pParticleEmitter, float pRateMin, float pRateMax, int pMaxParticles, org.andengine.opengl.texture.b.c texture, org.andengine.opengl.a.e vbo) {
    	this(particleFactory,pParticleEmitter,pRateMin,pRateMax, pMaxParticles, texture, vbo, (byte)0);
    }
    
	/**
	 * Creates new particle system where every particle draws its own animated texture frame
	 * @param particleFactory
	 * @param pParticleEmitter
	 * @param pRateMin
	 * @param pRateMax
	 * @param pMaxParticles
	 * @param texture
	 * @param vbo
	 */
	private SpriteParticleBatch(
			c_2<T> particleFactory,
			org.andengine.entity.c.a.c pParticleEmitter, 
			float pRateMin, 
			float pRateMax, 
			int pMaxParticles, 
			org.andengine.opengl.texture.b.c texture, org.andengine.opengl.a.e vbo, byte dummy) {
		super(particleFactory, pParticleEmitter, pRateMin, pRateMax, pMaxParticles);
		// The batch is sized by pMaxParticles, the same value given to the base constructor.
		batch = new org.andengine.entity.g.a.b(texture.a(), pMaxParticles, vbo);
	}
	
	@Override
	@SuppressLint("WrongCall")
	protected final void b(org.andengine.opengl.util.b glState, 
            org.andengine.engine.a.b camera) {
        final org.andengine.entity.g.a.b batch = this.batch;
		batch.d();
        final org.andengine.entity.c.c_2<T>[] particles = h;

        for(int i = l - 1; i >= 0; i--) {
            final T particle = particles[i].a();

            // Each of the first three values is multiplied by V before packing, so V scales them
            // and is also passed on its own.
            final float packedColor = org.andengine.util.adt.c.b.c(
            		particle.S() * particle.V(), 
            		particle.T() * particle.V(), 
            		particle.U() * particle.V(), 
            		particle.V());
            batch.a(particle.getTexture(), particle, packedColor);
        }
        batch.e();
        batch.a(glState, camera);
    }

	/**
	 * Sprite batch that draws all particles
	 */
	protected final org.andengine.entity.g.a.b batch;
	
	public static class SpriteParticle extends a_2 {
		
		public SpriteParticle(float pX, float pY, TextureAnimator animator) {
			super(pX,pY);
			modifier = animator;
		}
		
		/**
		 * pSecondsElapsed is a running total: calls with 0.5 and then 0.8 advance the animator by
		 * 0.5 and then by 0.3.
		 */
		public void advanceTime(float pSecondsElapsed) {
			float dt = pSecondsElapsed-lastTime;
			modifier.advance(dt);
			lastTime = pSecondsElapsed;
		}
		
		public final void stop() {
			modifier.stop();
		}
		
		@Override
		public void B_() {
			super.B_();
			// Resetting lastTime makes the first advanceTime call after B_ step by its whole
			// argument.
			lastTime = 0;
		}
		
		public final org.andengine.opengl.texture.b.b getTexture() {
			return modifier.getCurrentTexture();
		}
		
		protected float lastTime = 0;
		protected final TextureAnimator modifier;
	}
}
