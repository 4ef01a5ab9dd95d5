// Stand-in for the engine's single-value span modifier (obfuscated org.andengine.entity.b.t): moves one value from a start to an
// end value over its duration along an easing curve; a(item, value) sets the first value, a(item, progress, value) each step.
package org.andengine.entity.b;

public class t extends e {
	protected float fromValue;
	protected float toValue;
	protected org.andengine.util.modifier.a.t easeFunction;

	public t(final float duration, final float fromValue, final float toValue) {
		this(duration, fromValue, toValue, null, org.andengine.util.modifier.a.i.a());
	}

	public t(final float duration, final float fromValue, final float toValue, final j.a listener, final org.andengine.util.modifier.a.t easeFunction) {
		super(duration, listener);
		this.fromValue = fromValue;
		this.toValue = toValue;
		this.easeFunction = easeFunction != null ? easeFunction : org.andengine.util.modifier.a.i.a();
	}

	/** Sets duration, start and end value, and restarts. */
	public void a(final float duration, final float fromValue, final float toValue) {
		this.fromValue = fromValue;
		this.toValue = toValue;
		this.a(duration);
	}

	public float getFromValue() {
		return this.fromValue;
	}

	/** End value. */
	public float d() {
		return this.toValue;
	}

	@Override
	protected void c(final Object item) {
		this.a(item, this.fromValue);
	}

	@Override
	protected void d(final Object item) {
		final float progress = this.easeFunction.a(this.e(), this.g);
		this.a(item, progress, this.fromValue + (this.toValue - this.fromValue) * progress);
	}

	/** Sets the start value on the item. */
	protected void a(final Object item, final float value) {
	}

	/** Sets the value for the progress (0..1 along the easing curve) on the item. */
	protected void a(final Object item, final float progress, final float value) {
	}
}
