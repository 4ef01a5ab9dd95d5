/*
 * Pairs two sensor entities so that a body entering one is moved to the other. Each instance
 * points at a target of the same type. setGrabbed accepts the entering entity. Over later steps,
 * onAfterStep parks that entity's body far off-world, counts a short hold, then drops it at the
 * target with the velocity it had on entry. setTarget must run before setGrabbed accepts anything,
 * because setGrabbed writes into the target and onAfterStep reads the target's body.
 */
package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.Listener;
import com.velvivia.catchmyberry.physics.FixtureDefs;
import com.velvivia.catchmyberry.physics.FixedStepWorld;

import org.andengine.a.a.a.d;
import org.andengine.entity.g.a_2;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.c;

public abstract class Grabbable<T extends Grabbable<T>> extends
		PhysicsEntity implements FixedStepWorld.StepListener {
	/**
	 * Ten grab frames at 110 ms each make a 1.1 s cycle, and the nine release frames take 0.99 s.
	 */
	public static final int[] GRAB_FRAMES = new int[] { 0, 1, 2, 3, 4, 5, 6, 7,
			8, 9 };
	public static final long[] GRAB_DURATIONS = new long[] { 110, 110, 110, 110,
			110, 110, 110, 110, 110, 110 };
	public static final int[] RELEASE_FRAMES = new int[] { 10, 11, 12, 13, 14,
			15, 16, 17, 18 };
	public static final long[] RELEASE_DURATIONS = new long[] { 110, 110, 110,
			110, 110, 110, 110, 110, 110 };
	/**
	 * Shared by every instance, so a value set in it only holds within the single call that sets
	 * it.
	 */
	protected static final Vector2 SCRATCH = new Vector2();
	protected T target;

	/**
	 * grabber is the entity being moved, or null when nothing is in transit. ignoredGrabber is the
	 * entity the partner is sending here, which is refused until a release call for it arrives.
	 */
	private PhysicsEntity2 grabber, ignoredGrabber;
	private boolean grabbing;
	private float holdTime;
	private Vector2 savedVelocity = new Vector2();
	/**
	 * Passed along with the release frames in animateRelease; when called, it switches this
	 * instance back to the grab frames.
	 */
	private final a_2.a frameListener = new Listener() {
		@Override
		public final void a(a_2 timerHandler) {
			Grabbable.this.a(GRAB_DURATIONS, GRAB_FRAMES);
		}
	};

	public Grabbable(AudioManager audioManager, c textureRegion, e vboManager,
			d world) {
		super(audioManager, textureRegion, vboManager);
		a_(186.0F * AppConstants.scaleX, 186.0F * AppConstants.scaleX);
		b(0);
		final float radius = 70.0F * AppConstants.scaleX;
		// Static sensor circle of radius 70 scaled units inside a 186-unit square sprite, with
		// user data pointing back to this instance.
		body = org.andengine.a.a.a.c.a(world, 0, 0, radius, BodyDef.BodyType.StaticBody, FixtureDefs.sensorFixture);
		body.setUserData(this);
		a(GRAB_DURATIONS, GRAB_FRAMES);
	}

	@Override
	public final void onBeforeStep(float dT) {
	};

	@Override
	public final void onAfterStep(float dT) {
		// The phases are chosen by grabbing and holdTime: the first step after a grab parks the
		// body, later steps add dT, and a total of 0.65 s triggers the hand-over. With dT 0.1,
		// holdTime reads 0.6 after six additions and 0.7 after seven, so the body is delivered on
		// the eighth step after the park.
		if (grabber != null) {
			final T t = target;
			if (grabbing) {
				// keep the grabbed body out of the world while it is held
				Body body = grabber.getBody();
				// Velocity is saved before the move so the hand-over can restore it, and the
				// parked x is copied from the target's position.
				savedVelocity.set(body.getLinearVelocity());
				Vector2 position = t.getBody().getPosition();
				body.setTransform(SCRATCH.set(position.x, Float.MAX_VALUE),
						body.getAngle());
				grabber.a_(false);
				grabbing = false;
				holdTime = 0;
			} else if (holdTime >= 0.650F) {
				// hand the body over to the target with its saved velocity
				Body body = grabber.getBody();
				Vector2 position = t.getBody().getPosition();
				((Grabbable<?>) t).animateRelease();
				// The target, not this instance, plays the release frames as the body lands at its
				// position with the saved velocity.
				body.setTransform(position, body.getAngle());
				body.setLinearVelocity(savedVelocity);
				// Clearing grabber last stops the phases until setGrabbed accepts another entity.
				grabber.a_(true);
				grabber = null;
			} else {
				holdTime += dT;
			}
		}
	};

	/**
	 * Returns true only for a newly accepted entity: there must be no grabber in transit, and the
	 * entity must not be the one marked as ignored here. A release call has no effect except
	 * clearing that mark.
	 */
	public final boolean setGrabbed(PhysicsEntity2 entity, boolean grabbed) {
		if (grabbed) {
			if (grabber == null && ignoredGrabber != entity) {
				// The entity is marked as ignored on the target. When it is dropped inside the
				// target's sensor, the target refuses it until a setGrabbed(entity, false) call
				// there clears the mark, so it is not sent straight back.
				grabber = entity;
				((Grabbable<?>) target).ignoredGrabber = entity;
				animateRelease();
				grabbing = true;
				game.teleportSound.b();
				return true;
			}
		} else {
			if (ignoredGrabber == entity)
				ignoredGrabber = null;
		}
		return false;
	}

	private void animateRelease() {
		a(RELEASE_DURATIONS, RELEASE_FRAMES, false, frameListener);
	}

	public final void setTarget(T target) {
		this.target = target;
	}

	@Override
	public final void recycle() {
		super.recycle();
		a(GRAB_DURATIONS, GRAB_FRAMES);
	}

	@Override
	public final void reset() {
		super.reset();
		grabber = null;
		ignoredGrabber = null;
	}
}
