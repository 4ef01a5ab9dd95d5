/*
 * Animated particle sprite that, in its constructor and after each B_(), passes its fixed
 * rotationSpeed to b_() and sets P to a new random value. A reused instance therefore starts from
 * a different P. The short constructor uses 0.24 and an animation duration of 12.
 */
package com.velvivia.catchmyberry.particle;

import com.velvivia.catchmyberry.particle2.SpriteParticleBatch.SpriteParticle;
import com.velvivia.catchmyberry.particle2.TextureAnimator;

public final class SpinningSprite extends SpriteParticle {

	private final float rotationSpeed;

	public SpinningSprite(float pX, float pY, org.andengine.opengl.texture.b.c pTextureRegion) {

		this(pX, pY, pTextureRegion, 0.24f, 12);
	}

	public SpinningSprite(float pX, float pY, org.andengine.opengl.texture.b.c pTextureRegion, float rotationSpeed, long duration) {
		super(pX, pY, new TextureAnimator(pTextureRegion));

		this.rotationSpeed = rotationSpeed;
		a_(pTextureRegion.d(), pTextureRegion.e());
		modifier.animate(duration);

		b_(this.rotationSpeed);
		randomizeRotation();
	}

	private void randomizeRotation() {

		// Math.random() is below 1, so P stays in [0, 360).
		this.P = (float)Math.random() * 360;
	}

	@Override
	public final void advanceTime(float time) {
		
		super.advanceTime(time);
	}

	@Override
	public final void B_() {
		
		super.B_();
		b_(rotationSpeed);
		randomizeRotation();
	}
}
