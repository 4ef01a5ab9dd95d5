// Stand-in for the engine's alpha modifier (obfuscated org.andengine.entity.b.a): fades an entity's alpha.
package org.andengine.entity.b;

import org.andengine.entity.b_2;

public class a extends t {
	private boolean fromCurrent;

	public a(final float duration, final float fromAlpha, final float toAlpha) {
		super(duration, fromAlpha, toAlpha);
	}

	/** Fades from the entity's alpha at the start to toAlpha. */
	public a(final float duration, final float toAlpha, final j.a listener) {
		super(duration, 0f, toAlpha, listener, org.andengine.util.modifier.a.i.a());
		this.fromCurrent = true;
	}

	public a(final float duration, final float fromAlpha, final float toAlpha, final j.a listener, final org.andengine.util.modifier.a.t easeFunction) {
		super(duration, fromAlpha, toAlpha, listener, easeFunction);
	}

	@Override
	public void a(final float duration, final float fromAlpha, final float toAlpha) {
		this.fromCurrent = false;
		super.a(duration, fromAlpha, toAlpha);
	}

	@Override
	protected void c(final Object item) {
		if (this.fromCurrent) {
			this.fromValue = ((b_2) item).V();
		}
		super.c(item);
	}

	@Override
	protected void a(final Object item, final float value) {
		((b_2) item).b(value);
	}

	@Override
	protected void a(final Object item, final float progress, final float value) {
		this.a((b_2) item, progress, value);
	}

	/** Sets the alpha for the progress. */
	protected void a(final b_2 item, final float progress, final float value) {
		item.b(value);
	}
}
