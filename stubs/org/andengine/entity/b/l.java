// Stand-in for the engine's move modifier (obfuscated org.andengine.entity.b.l): moves an entity from one point to another.
package org.andengine.entity.b;

import org.andengine.entity.b_2;

public class l extends e {
	private float fromX;
	private float fromY;
	private float toX;
	private float toY;
	/** Easing curve. */
	protected org.andengine.util.modifier.a.t f;

	public l(final float duration, final float fromX, final float fromY, final float toX, final float toY) {
		this(duration, fromX, fromY, toX, toY, null);
	}

	public l(final float duration, final float fromX, final float fromY, final float toX, final float toY, final org.andengine.util.modifier.a.t easeFunction) {
		super(duration);
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		this.f = easeFunction != null ? easeFunction : org.andengine.util.modifier.a.i.a();
	}

	/** Sets duration, start and end point, and restarts; unlike the constructor it takes both x values first. */
	public void a(final float duration, final float fromX, final float toX, final float fromY, final float toY) {
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		this.a(duration);
	}

	@Override
	protected void c(final Object item) {
		this.a(item, this.fromX, this.fromY);
	}

	@Override
	protected void d(final Object item) {
		final float p = (this.f != null ? this.f : org.andengine.util.modifier.a.i.a()).a(this.e(), this.g);
		this.a(item, this.fromX + (this.toX - this.fromX) * p, this.fromY + (this.toY - this.fromY) * p);
	}

	/** Sets the position on the item. */
	protected void a(final Object item, final float x, final float y) {
		((b_2) item).c_(x, y);
	}
}
