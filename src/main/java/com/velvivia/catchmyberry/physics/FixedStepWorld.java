/*
 * Advances the Box2D world in fixed steps of 1/40 s: a adds each frame's delta to an accumulator
 * and steps while a full step remains, carrying the remainder over. Each step is wrapped by the
 * optional StepListener's before and after calls, adds 25 ms to elapsedMillis and calls a on the
 * listener held in field a.
 */
package com.velvivia.catchmyberry.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public final class FixedStepWorld extends org.andengine.a.a.a.d {
	
	private final float stepSize = 1 / 40.0f;
	/**
	 * At Integer.MAX_VALUE the step count is limited in practice only by the accumulator.
	 */
	private final int maxSteps = Integer.MAX_VALUE;
	private long elapsedMillis;
	private float accumulator;
	private StepListener stepListener;

	public FixedStepWorld(final Vector2 gravity) {
		super(gravity);
	}

	@Override
	public final void a(final float delta) {
		b.a(delta);
		accumulator += delta;

		final StepListener listener = stepListener;
		final org.andengine.a.a.a.b updateListener = this.a;
		final int velocityIter = this.d;
		final int positionIter = this.e;

		// Fixed time step
		float stepSize = this.stepSize;
		int maxSteps = this.maxSteps;
		World physWorld = this.c;
		// Example: with 0.01 s left over and a delta of 0.06 s the accumulator is 0.07, so two
		// steps run and 0.02 s carries over.
		while (accumulator >= stepSize && maxSteps > 0) {
			if (listener != null) {
				listener.onBeforeStep(stepSize);
			}

			physWorld.step(stepSize, velocityIter, positionIter);

			elapsedMillis += 1000 * stepSize;
			updateListener.a(stepSize);

			if (listener != null) {
				listener.onAfterStep(stepSize);
			}
			accumulator -= stepSize;
			maxSteps--;
		}
	}

	public final void setStepListener(final StepListener stepListener) {
		this.stepListener = stepListener;
	}

	public final float getStepSize() {
		return stepSize;
	}

	public final long getElapsedMillis() {
		return elapsedMillis;
	}

	public static interface StepListener {
		public void onBeforeStep(final float p_stepSize);

		public void onAfterStep(final float p_stepSize);
	}
}
