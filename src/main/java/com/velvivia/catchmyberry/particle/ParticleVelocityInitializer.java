/*
 * Gives each FadingSprite particle a random x between minX and 0 and a second value around -160
 * times scaleX. The farther x lies from 0, the more that value is lowered and the more the 90
 * passed to a_() is reduced. A random spin is passed to b_(), by default drawn from 0.58 to 0.68.
 */
package com.velvivia.catchmyberry.particle;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.AppConstants;

import org.andengine.entity.c.c_2;

public class ParticleVelocityInitializer implements org.andengine.entity.c.b.e<FadingSprite> {

	private final float originX = 0f;
	private final float minX;
	private final float minSpin;
    private final float maxSpin;
	
	public ParticleVelocityInitializer(float minX) {
        this(minX, 0.58f, 0.68f);
	}

    public ParticleVelocityInitializer(float minX, float minSpin, float maxSpin) {
        this.minX = minX;
        this.minSpin = minSpin;
        this.maxSpin = maxSpin;

    }

	@Override
	public void a(c_2<FadingSprite> particle) {

		final float x = MathUtils.random(minX, originX);
		final float y = MathUtils.random(
                -170f * AppConstants.scaleX,
                -150f * AppConstants.scaleX
        );

		// xFactor is the share of the distance from 0 toward minX. With minX -100 and x -50 it is
		// 0.5, so the second value drops by 20 * scaleX and a_() gets 70.
		final float xFactor = Math.abs(x - originX) / Math.abs(minX - originX);
		
		particle.d().a(x, y - xFactor * 40f * AppConstants.scaleX);
		particle.a().a_(90f - xFactor * 40f);

        final float spinSpeed = MathUtils.random(minSpin, maxSpin);
        particle.a().b_(spinSpeed);
	}
}
