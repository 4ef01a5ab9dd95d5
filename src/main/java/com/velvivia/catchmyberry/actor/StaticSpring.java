/*
 * Spring whose body is a static 70*scaleX by 70*scaleX sensor created at the origin. The
 * constructor also builds an object from two q entries with mirrored -10 and 10 values and passes
 * it to a.
 */
package com.velvivia.catchmyberry.actor;

import static com.velvivia.catchmyberry.AppConstants.scaleX;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.physics.FixtureDefs;

public final class StaticSpring extends Spring {

	public StaticSpring(GameContext context, org.andengine.a.a.a.d world) {
		super(context, world);

		final org.andengine.entity.b.k resize;
		org.andengine.entity.b.s pulse = new org.andengine.entity.b.s(
				new org.andengine.entity.b.q(0.7f, -10f, 10f),
				new org.andengine.entity.b.q(0.7f, 10f, -10f));
		resize = new org.andengine.entity.b.k(pulse);
		a(resize);
	}

	@Override
	protected final Body createBody(org.andengine.a.a.a.d world) {
		return org.andengine.a.a.a.c.a(
				world, 0f, 0f,
				70f * scaleX, 70f * scaleX,
				BodyDef.BodyType.StaticBody,
				FixtureDefs.sensorFixture);
	}

	@Override
	public final int size() {
		return 4;
	}
}
