/*
 * Spring with a dynamic 26*scaleX body made with woodFixture at the entity's start position. The
 * connector keeps the entity 4*scaleX off the body in y, and setTransform subtracts the same
 * 4*scaleX before passing the point on.
 */
package com.velvivia.catchmyberry.actor;

import static com.velvivia.catchmyberry.AppConstants.scaleX;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.physics.BodyEntityConnector;
import com.velvivia.catchmyberry.physics.FixtureDefs;

public final class DynamicSpring extends Spring {
	private static final float[] vec = new float[2];

	public DynamicSpring(GameContext context, org.andengine.a.a.a.d world) {
		super(context, world);
		// The connector is registered here because the body exists only after the Spring
		// constructor has called createBody.
		world.a(new BodyEntityConnector(this, this.body, 0, 4f * scaleX));
	}

	@Override
	protected final Body createBody(org.andengine.a.a.a.d world) {
		float[] sPos = this.u_();

		return org.andengine.a.a.a.c.a(
				world, sPos[0], sPos[1],
				26f * scaleX,
				BodyDef.BodyType.DynamicBody,
				FixtureDefs.woodFixture);
	}

	@Override
	public final void setTransform(float x, float y, float rotation) {
		float[] vec = DynamicSpring.vec;
		vec[0] = x;
		vec[1] = y - 4f * scaleX;

		org.andengine.util.d.b.a(vec, 360f - rotation, x, y);
		super.setTransform(vec[0], vec[1], rotation);
	}

	@Override
	public final int size() {
		return 5;
	}
}
