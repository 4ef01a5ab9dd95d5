// Stand-in for the engine's scale modifier (obfuscated org.andengine.entity.b.r): scales x and y from start to end values.
package org.andengine.entity.b;

import org.andengine.entity.b_2;

public class r extends e {
	private float fromScaleX;
	private float toScaleX;
	private float fromScaleY;
	private float toScaleY;
	private org.andengine.util.modifier.a.t easeFunction;
	/** False for the listener-only form, which changes no scale. */
	private boolean changesScale = true;

	/** A step of no duration that only tells its listener. */
	public r(final j.a listener) {
		super(0f, listener);
		this.changesScale = false;
		this.easeFunction = org.andengine.util.modifier.a.i.a();
	}

	public r(final float duration, final float fromScale, final float toScale) {
		this(duration, fromScale, toScale, fromScale, toScale, (org.andengine.util.modifier.a.t) null);
	}

	public r(final float duration, final float fromScale, final float toScale, final org.andengine.util.modifier.a.t easeFunction) {
		this(duration, fromScale, toScale, fromScale, toScale, easeFunction);
	}

	public r(final float duration, final float fromScale, final float toScale, final j.a listener) {
		this(duration, fromScale, toScale, listener, null);
	}

	public r(final float duration, final float fromScale, final float toScale, final j.a listener, final org.andengine.util.modifier.a.t easeFunction) {
		super(duration, listener);
		this.set(fromScale, toScale, fromScale, toScale);
		this.easeFunction = easeFunction != null ? easeFunction : org.andengine.util.modifier.a.i.a();
	}

	public r(final float duration, final float fromScaleX, final float toScaleX, final float fromScaleY, final float toScaleY) {
		this(duration, fromScaleX, toScaleX, fromScaleY, toScaleY, (org.andengine.util.modifier.a.t) null);
	}

	public r(final float duration, final float fromScaleX, final float toScaleX, final float fromScaleY, final float toScaleY,
			final org.andengine.util.modifier.a.t easeFunction) {
		super(duration);
		this.set(fromScaleX, toScaleX, fromScaleY, toScaleY);
		this.easeFunction = easeFunction != null ? easeFunction : org.andengine.util.modifier.a.i.a();
	}

	private void set(final float fromScaleX, final float toScaleX, final float fromScaleY, final float toScaleY) {
		this.fromScaleX = fromScaleX;
		this.toScaleX = toScaleX;
		this.fromScaleY = fromScaleY;
		this.toScaleY = toScaleY;
	}

	/** Sets duration and the x and y scale spans, and restarts. */
	public void a(final float duration, final float fromScaleX, final float toScaleX, final float fromScaleY, final float toScaleY) {
		this.set(fromScaleX, toScaleX, fromScaleY, toScaleY);
		this.changesScale = true;
		this.a(duration);
	}

	/** Sets duration and one span for both scales, and restarts. */
	public void a(final float duration, final float fromScale, final float toScale) {
		this.a(duration, fromScale, toScale, fromScale, toScale);
	}

	@Override
	protected void c(final Object item) {
		if (this.changesScale) {
			((b_2) item).b(this.fromScaleX, this.fromScaleY);
		}
	}

	@Override
	protected void d(final Object item) {
		if (this.changesScale) {
			final float p = this.easeFunction.a(this.e(), this.g);
			((b_2) item).b(this.fromScaleX + (this.toScaleX - this.fromScaleX) * p, this.fromScaleY + (this.toScaleY - this.fromScaleY) * p);
		}
	}
}
