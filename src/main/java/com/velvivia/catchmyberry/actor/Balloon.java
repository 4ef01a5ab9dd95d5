/*
 * Buoyant physics item: before every fixed step it pushes its body along positive y with a force
 * equal to its mass times a constant. When it is placed, the body is put 40*scaleX off the given
 * point in y. The floating flag is set true on reset and is read and written through isEnabled and
 * setEnabled.
 */
package com.velvivia.catchmyberry.actor;

import static com.velvivia.catchmyberry.AppConstants.scaleX;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.FixedStepWorld;

import org.andengine.a.a.a.a.a_2;

public final class Balloon extends PhysicsEntity implements PhysicsObject, FixedStepWorld.StepListener {

	/**
	 * Scratch buffer shared by every Balloon and overwritten on each setTransform call.
	 */
	private static final float[] position = new float[2];
	private boolean floating;

	@Override
	public final float[] getVertices() {
		return i(65f * scaleX, 70f * scaleX);
	}

	@Override
	public final void reset() {
		super.reset();
		this.floating = true;
	}

	@Override
	public final void setTransform(float x, float y, float rotation) {
		super.setTransform(x, y, rotation);
		float[] vec = position;
		vec[0] = x;
		vec[1] = y + 40f * scaleX;

		org.andengine.util.d.b.a(vec, 360f - rotation, x, y);
		BodyUtils.setBodyPosition(body, vec[0], vec[1], rotation);

	}

	@Override
	public final int size() {
		return 1;
	}

	protected Balloon() {
		super(null, null, null);
	}

	@Override
	public final Body getBody() {
		return this.body;
	}

	@Override
	public final boolean isEnabled() {
		return this.floating;
	}

	@Override
	public final void setEnabled(boolean v) {
		this.floating = v;
	}

	@Override
	public final void onBeforeStep(float stepInSeconds) {
		Body b = this.body;
		float antigravity = 36.794273f;

		// The force scales with mass, so every balloon gets the same acceleration; a mass of 2
		// gives a force of 73.59 along y.
		float mass = b.getMass();
		Vector2 aForce = a_2.a(0f, mass * antigravity);
		b.applyForce(aForce, b.getWorldCenter(), true);
		a_2.b(aForce);

	}

	@Override
	public final void onAfterStep(float stepInSeconds) {
	}

}
