// Stand-in for the engine's smooth bounded camera (obfuscated org.andengine.engine.a.c): its centre moves towards the requested
// centre at a maximum speed each frame, and can be kept inside horizontal bounds.
package org.andengine.engine.a;

public class c extends d {
	private float maxVelocityX;
	private float maxVelocityY;
	private float targetX;
	private float targetY;
	private boolean boundsEnabled;
	private float boundsXMin = Float.NEGATIVE_INFINITY;
	private float boundsXMax = Float.POSITIVE_INFINITY;

	/** A camera of the given size at the origin, moving at most maxVelocityX/Y units per second. */
	public c(final float width, final float height, final float maxVelocityX, final float maxVelocityY) {
		super(0f, 0f, width, height);
		this.maxVelocityX = maxVelocityX;
		this.maxVelocityY = maxVelocityY;
		this.targetX = this.s();
		this.targetY = this.t();
	}

	/** Requests a new centre; the camera moves there over the next frames. */
	@Override
	public void c(final float centerX, final float centerY) {
		this.targetX = centerX;
		this.targetY = centerY;
	}

	/** Moves the centre at once. */
	public void setCenterDirect(final float centerX, final float centerY) {
		this.targetX = centerX;
		this.targetY = centerY;
		super.c(centerX, centerY);
		this.clampToBounds();
	}

	/** Sets the maximum speeds. */
	public void a(final float maxVelocityX, final float maxVelocityY) {
		this.maxVelocityX = maxVelocityX;
		this.maxVelocityY = maxVelocityY;
	}

	/** Maximum x speed. */
	public float y() {
		return this.maxVelocityX;
	}

	/** Maximum y speed. */
	public float z() {
		return this.maxVelocityY;
	}

	/** Sets the horizontal bounds the visible area stays in (when bounds are on). */
	public void setBounds(final float xMin, final float xMax) {
		this.boundsXMin = xMin;
		this.boundsXMax = xMax;
	}

	/** Turns the bounds on or off. */
	public void b(final boolean enabled) {
		this.boundsEnabled = enabled;
	}

	/** Whether the bounds are on. */
	public boolean h() {
		return this.boundsEnabled;
	}

	@Override
	public void a(final float secondsElapsed) {
		super.a(secondsElapsed);
		final float dx = this.targetX - this.s();
		final float dy = this.targetY - this.t();
		if (dx != 0f || dy != 0f) {
			final float stepX = this.maxVelocityX * secondsElapsed;
			final float stepY = this.maxVelocityY * secondsElapsed;
			final float mx = Math.abs(dx) <= stepX ? dx : Math.signum(dx) * stepX;
			final float my = Math.abs(dy) <= stepY ? dy : Math.signum(dy) * stepY;
			super.c(this.s() + mx, this.t() + my);
			this.clampToBounds();
		}
	}

	private void clampToBounds() {
		if (!this.boundsEnabled) {
			return;
		}
		final float half = this.getViewWidth() * 0.5f;
		float cx = this.s();
		if (this.boundsXMax - this.boundsXMin < half * 2f) {
			cx = (this.boundsXMin + this.boundsXMax) * 0.5f;
		} else if (cx - half < this.boundsXMin) {
			cx = this.boundsXMin + half;
		} else if (cx + half > this.boundsXMax) {
			cx = this.boundsXMax - half;
		}
		if (cx != this.s()) {
			super.c(cx, this.t());
		}
	}
}
