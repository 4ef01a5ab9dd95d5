/*
 * Generic particle system that draws every particle with one shared texture region, using a batch
 * sized to pMaxParticles. On each draw it calls batch.d(), then calls batch.a with the region, the
 * particle and a packed color for each entry of h from index l-1 down to 0. It then calls e() and
 * finally a(glState, camera).
 */
package com.velvivia.catchmyberry.particle2;

import android.annotation.SuppressLint;

import org.andengine.entity.a_2;
import org.andengine.entity.c.b_2;
import org.andengine.entity.c_2;

public class SpriteParticleSystem<TParticle extends a_2> extends b_2<TParticle> {
	
    public SpriteParticleSystem(c_2<TParticle> particleFactory, org.andengine.entity.c.a.c pParticleEmitter, float pRateMin, float pRateMax, int pMaxParticles, org.andengine.opengl.texture.b.b texture, org.andengine.opengl.a.e vbo) {
    	// The byte argument only gives the private constructor a distinct signature; its value is
    	// never read.
    	this(particleFactory,pParticleEmitter,pRateMin,pRateMax, pMaxParticles, texture, vbo, (byte)0);
    }
    
	/**
	 * Creates new particle system that draws every particle with the given texture
	 * @param particleFactory
	 * @param pParticleEmitter
	 * @param pRateMin
	 * @param pRateMax
	 * @param pMaxParticles
	 * @param texture
	 * @param vbo
	 */
	private SpriteParticleSystem(
			c_2<TParticle> particleFactory,
			org.andengine.entity.c.a.c pParticleEmitter, 
			float pRateMin, 
			float pRateMax, 
			int pMaxParticles, 
			org.andengine.opengl.texture.b.b texture, org.andengine.opengl.a.e vbo, byte dummy) {
		super(particleFactory, pParticleEmitter, pRateMin, pRateMax, pMaxParticles);
		this.texture = texture;
		batch = new org.andengine.entity.g.a.b(texture.a(), pMaxParticles, vbo);
	}
	
	@Override
	@SuppressLint("WrongCall")
	protected final void b(org.andengine.opengl.util.b glState, 
            org.andengine.engine.a.b camera) {
        final org.andengine.entity.g.a.b batch = this.batch;
		batch.d();
        final org.andengine.entity.c.c_2<TParticle>[] particles = h;

        for(int i = l - 1; i >= 0; i--) {
            final TParticle particle = particles[i].a();

            final float packedColor = org.andengine.util.adt.c.b.c(
            		particle.S() * particle.V(), 
            		particle.T() * particle.V(), 
            		particle.U() * particle.V(), 
            		particle.V());
            // Every particle uses the same region, unlike SpriteParticleBatch, which asks each
            // particle for its animator frame.
            final org.andengine.opengl.texture.b.b texRegion = texture;
            batch.a(texRegion, particle, packedColor);
        }
        batch.e();
        batch.a(glState, camera);
    }
	
	private final org.andengine.opengl.texture.b.b texture;

	/**
	 * Sprite batch that draws all particles
	 */
	protected final org.andengine.entity.g.a.b batch;
}
