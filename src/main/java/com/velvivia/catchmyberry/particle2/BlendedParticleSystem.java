package com.velvivia.catchmyberry.particle2;

import android.annotation.SuppressLint;

import org.andengine.entity.a_2;
import org.andengine.entity.c.b_2;
import org.andengine.entity.c_2;

/**
 * Particle system that creates its own particles sized after the texture region
 * and draws all of them with that region. Additive blending can be switched on.
 *
 */
public final class BlendedParticleSystem extends b_2<a_2> {
	
    public BlendedParticleSystem(org.andengine.entity.c.a.c pParticleEmitter, org.andengine.opengl.texture.b.b texture, org.andengine.opengl.a.e vbo) {
    	this(pParticleEmitter, texture, vbo, (byte)0);
    }
	
	/**
	 * Creates new particle system with a fixed rate and particle count
	 * @param pParticleEmitter
	 * @param texture
	 * @param vbo
	 */
	private BlendedParticleSystem(
			org.andengine.entity.c.a.c pParticleEmitter, 
			final org.andengine.opengl.texture.b.b texture, org.andengine.opengl.a.e vbo, byte dummy) {
		super(new c_2<a_2>() {
			@Override
			public final a_2 a(float pX, float pY) {
				// Each new particle gets texture.d() and texture.e() as its last two arguments.
				return new a_2(pX, pY, texture.d(), texture.e());
			}
		}, 
		pParticleEmitter, 
		2.5f, 
		2.5f, 
		10);
		this.texture = texture;
		// Capacity 10 matches the particle limit passed to super.
		batch = new org.andengine.entity.g.a.b(texture.a(), 10, vbo);
	}
	
	@Override
	@SuppressLint("WrongCall")
	protected final void b(org.andengine.opengl.util.b glState, 
            org.andengine.engine.a.b camera) {
        final org.andengine.entity.g.a.b batch = this.batch;
		batch.d();
        final org.andengine.entity.c.c_2<a_2>[] particles = h;

        for(int i = l - 1; i >= 0; i--) {
            final a_2 particle = particles[i].a();

            final float packedColor = org.andengine.util.adt.c.b.c(
            		particle.S() * particle.V(), 
            		particle.T() * particle.V(), 
            		particle.U() * particle.V(), 
            		particle.V());
            final org.andengine.opengl.texture.b.b texRegion = texture;
            batch.a(texRegion, particle, packedColor);
        }
        batch.e();
        batch.a(glState, camera);
    }
	
	// GL_SRC_ALPHA, GL_ONE: additive blending.
	public final void applyBlend() {
		// Not called by the constructor, so this blend applies only after an explicit call.
		batch.a(770, 1);
	}
	
	private final org.andengine.opengl.texture.b.b texture;

	/**
	 * Sprite batch that draws all particles
	 */
	protected final org.andengine.entity.g.a.b batch;
}
