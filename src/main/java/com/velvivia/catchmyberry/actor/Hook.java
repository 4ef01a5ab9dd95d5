/*
 * Trap that holds one body and lifts it. It owns two sensor bodies: a static view body that the
 * entity follows, and a dynamic body whose user data is an OwnerRef and which is moved to the view
 * body's centre after every step. grab stores the target, and the next onBeforeStep pins it to the
 * hook with gravity off. Each onAfterStep then pushes it along y under a speed cap and moves the
 * hook with it. Release, trigger or expiry set releasing; the next step restores gravity and plays
 * the burst frames, and their end disables the hook.
 */
package com.velvivia.catchmyberry.actor;

import static com.velvivia.catchmyberry.AppConstants.pixelToMeterRatio;
import static com.velvivia.catchmyberry.AppConstants.scaleX;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.Listener;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.entity.Timed;
import com.velvivia.catchmyberry.physics.BodyEntityConnector;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.FixedStepWorld;
import com.velvivia.catchmyberry.physics.FixtureDefs;

import org.andengine.entity.g.a_2;

public class Hook extends PhysicsEntity implements Triggerable, Timed, FixedStepWorld.StepListener {

	/**
	 * Nine frames of 30 ms each, so the burst lasts 270 ms before releaseListener disables the
	 * hook.
	 */
	public static final int[] frames = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	public static final long[] frameDurations = { 30, 30, 30, 30, 30, 30, 30, 30, 30 };
	private static final float[] offset = new float[2];
	private static final Vector2 impulse = new Vector2();
	private Body hookBody;
	private final org.andengine.a.a.a.d world;
	private PhysicsEntity2 grabbed;
	private boolean attached;
	private boolean releasing;
	private boolean released = false;
	private final org.andengine.entity.b.k pulse;
	private final a_2.a releaseListener;

	public Hook(AudioManager sounds, org.andengine.opengl.texture.b.c body, org.andengine.opengl.a.e renderer,
			org.andengine.a.a.a.d world) {
		super(sounds, body, renderer);

		this.world = world;
		this.a_(205f * scaleX, 201f * scaleX);
		this.b_(1.1f);
		this.b(0);
		// The view body is static with a zero gravity scale and moves only through setTransform
		// calls; the dynamic sensor body follows it.
		Body viewBody = org.andengine.a.a.a.c.a(world, 0f, 0f, 87f * scaleX, BodyDef.BodyType.StaticBody,
				FixtureDefs.sensorFixture);
		hookBody = org.andengine.a.a.a.c.a(world, 0f, 0f, 87f * scaleX, BodyDef.BodyType.DynamicBody,
				FixtureDefs.sensorFixture);
		hookBody.setUserData(new OwnerRef(this));
		viewBody.setUserData(this);
		viewBody.setBullet(true);
		world.a(new BodyEntityConnector(this, viewBody, 5f * scaleX, 5f * scaleX));
		viewBody.setGravityScale(0f);
		this.body = viewBody;

		this.pulse = new org.andengine.entity.b.k(
				new org.andengine.entity.b.s(
						new org.andengine.entity.b.r(1f, 1.1f, 1.18f, 1.1f, 1.11f),
						new org.andengine.entity.b.r(1f, 1.18f, 1.1f, 1.11f, 1.1f)));
		final Hook hook = this;
		this.releaseListener = new Listener() {
			@Override
			public void a(a_2 pAnimatedSprite) {
				hook.setDisabled(true);
			}
		};
	}

	@Override
	public final boolean isExpired() {
		boolean indicated = true;
		// Expiry releases only a hook that holds a body that is not yet released and not frozen,
		// and it reports true only then.
		if (this.attached && !this.released && !this.grabbed.isFrozen()) {
			this.releasing = true;
		} else {
			indicated = false;
		}
		return indicated;
	}

	@Override
	public final void restart() {
	}

	@Override
	public final void onBeforeStep(float stepInSeconds) {
		Body hook = this.body;
		PhysicsEntity2 grabbed = this.grabbed;
		// Attaching takes priority: if a release was requested before the attach, the release runs
		// on the following step.
		if (grabbed != null && !this.attached) {
			// attach hook
			Body gBody = grabbed.getBody();
			gBody.setLinearVelocity(0f, 0f);
			gBody.setAngularVelocity(0);
			gBody.setTransform(hook.getWorldCenter(), gBody.getAngle());
			hook.setTransform(hook.getWorldCenter(), gBody.getAngle());
			gBody.setGravityScale(0f);
			// A held PhysicsObject such as Balloon has its enabled flag turned off, and the
			// release sets it back to true.
			if (grabbed instanceof PhysicsObject) {
				((PhysicsObject) grabbed).setEnabled(false);
			}

			this.attached = true;
			this.b(this.pulse);
			this.b_(1.1f);
			this.game.bubbleEnterSound.b();
		} else if (this.releasing) {

			// release floating
			Body gBody;
			// grabbed is null when release() was called on an empty hook; the burst still plays
			// and released is still set.
			if (grabbed != null) {
				gBody = grabbed.getBody();
				gBody.setLinearVelocity(0f, 0f);
				gBody.setAngularVelocity(0);
				// sync hook <-> floating
				hook.setTransform(gBody.getWorldCenter(), gBody.getAngle());
				// restore gravity
				gBody.setGravityScale(1f);
				if (grabbed instanceof PhysicsObject) {
					((PhysicsObject) grabbed).setEnabled(true);
				}
			}

			this.game.bubbleBurstSound.b();
			a(Hook.frameDurations, Hook.frames, false, this.releaseListener);
			this.released = true;
			this.releasing = false;

		}

	}

	@Override
	public final void onAfterStep(float stepInSeconds) {
		Body hook = this.body;
		Body decoy = this.hookBody;
		// lift the grabbed body, capping its speed
		if (this.attached && !this.released) {
			PhysicsEntity2 grabbed = this.grabbed;
			Body gBody = grabbed.getBody();
			// Scaling the impulse by mass gives the same speed gain for every body. With scaleX 1
			// and a 0.02 s step, the gain is 3.4 / pixelToMeterRatio per step.
			float acceleration = 170f * scaleX * stepInSeconds / pixelToMeterRatio;

			Vector2 impulse = Hook.impulse;
			impulse.set(0f, acceleration * gBody.getMass());
			gBody.applyLinearImpulse(impulse, gBody.getWorldCenter(), true);
			Vector2 vec = gBody.getLinearVelocity();
			float len = vec.len() * pixelToMeterRatio;
			// The cap is in pixels per second: with scaleX 1, a body moving at 300 px/s is scaled
			// back to 280 px/s and keeps its direction.
			float maxSpeed = 280f * scaleX;
			if (len > maxSpeed) {
				vec.nor().scl(maxSpeed / pixelToMeterRatio);
				gBody.setLinearVelocity(vec);
			}
			hook.setTransform(gBody.getWorldCenter(), gBody.getAngle());
			org.andengine.a.a.a.a_2 bconnector = this.world.d().a(this);
			if (bconnector != null) {
				bconnector.a(0f);
			}

			this.a_(!grabbed.isFrozen());
		}
		// This runs every step, attached or not, and keeps the dynamic sensor on the view body's
		// centre while it keeps its own angle.
		decoy.setTransform(hook.getWorldCenter(), decoy.getAngle());
	}

	public final void release() {
		this.releasing = true;

	}

	public final void grab(PhysicsEntity2 floating) {
		// Only the first grabbed body is kept, until reset clears it.
		if (this.grabbed == null) {
			this.grabbed = floating;
		}
	}

	@Override
	public final void onTrigger() {
		if (this.attached && !this.released) {
			this.releasing = true;
		}
	}

	/**
	 * Marks the dynamic sensor body, so code reading its user data can tell it from the view body,
	 * whose user data is the Hook itself.
	 */
	public final class OwnerRef {

		final Hook owner;

		public OwnerRef(Hook owner) {
			this.owner = owner;
		}

		public final Hook getOwner() {
			return this.owner;
		}
	}

	@Override
	public final void recycle() {
		super.recycle();
		this.hookBody.setActive(true);
		Body b = this.body;
		b.setGravityScale(0f);
		org.andengine.entity.b.k pulse = this.pulse;
		this.b(pulse);
		pulse.c();
		this.a(pulse);
	}

	@Override
	public final void reset() {
		super.reset();
		this.hookBody.setActive(false);
		if (this.grabbed != null) {
			this.grabbed = null;
		}
		this.attached = false;
		this.releasing = false;
		this.released = false;
		// Stop the animation, as the other items' resets do, and show the first frame again.
		this.p();
		this.b(0);
	}

	@Override
	public final void setTransform(float x, float y, float rotation) {
		// The 5*scaleX shift on both axes matches the connector offsets, and the dynamic sensor is
		// placed at the same shifted point.
		offset[0] = x - 5f * scaleX;
		offset[1] = y - 5f * scaleX;
		org.andengine.util.d.b.a(offset, 360f - rotation, x, y);
		BodyUtils.setBodyPosition(this.hookBody, offset[0], offset[1], rotation);
		super.setTransform(offset[0], offset[1], rotation);

	}

	@Override
	public final int size() {
		return 28;
	}

	public final boolean isReleased() {
		return this.released;
	}

	public final boolean isAttached() {
		return this.attached;
	}

}
