// Stand-in for the engine's physics handler (obfuscated org.andengine.engine.b.a.a): an update handler that moves an entity by
// its velocity and acceleration and turns it by its angular velocity.
package org.andengine.engine.b.a;

import org.andengine.engine.b.d;
import org.andengine.entity.b_2;

public class a implements d {
	private final b_2 entity;
	private float velocityX;
	private float velocityY;
	private float accelerationX;
	private float accelerationY;
	private float angularVelocity;
	private boolean enabled = true;

	public a(final b_2 entity) {
		this.entity = entity;
	}

	/** Sets the velocity (units per second). */
	public void a(final float velocityX, final float velocityY) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
	}

	/** Stops the movement: velocity zero. */
	public void b() {
		this.velocityX = 0f;
		this.velocityY = 0f;
	}

	/** Stops the acceleration and turning. */
	public void c() {
		this.accelerationX = 0f;
		this.accelerationY = 0f;
		this.angularVelocity = 0f;
	}

	public void setAcceleration(final float accelerationX, final float accelerationY) {
		this.accelerationX = accelerationX;
		this.accelerationY = accelerationY;
	}

	public void setAngularVelocity(final float degreesPerSecond) {
		this.angularVelocity = degreesPerSecond;
	}

	public float getVelocityX() {
		return this.velocityX;
	}

	public float getVelocityY() {
		return this.velocityY;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void a(final float secondsElapsed) {
		if (!this.enabled) {
			return;
		}
		this.velocityX += this.accelerationX * secondsElapsed;
		this.velocityY += this.accelerationY * secondsElapsed;
		if (this.velocityX != 0f || this.velocityY != 0f) {
			this.entity.c_(this.entity.G() + this.velocityX * secondsElapsed, this.entity.H() + this.velocityY * secondsElapsed);
		}
		if (this.angularVelocity != 0f) {
			this.entity.a_(this.entity.O() + this.angularVelocity * secondsElapsed);
		}
	}

	@Override
	public void B_() {
		this.b();
		this.c();
	}
}
