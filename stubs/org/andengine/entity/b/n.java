// Stand-in for the engine's vertical move modifier (obfuscated org.andengine.entity.b.n): moves y.
package org.andengine.entity.b;

import org.andengine.entity.b_2;

public class n extends t {
	public n(final float duration, final float fromY, final float toY) {
		super(duration, fromY, toY);
	}

	public n(final float duration, final float fromY, final float toY, final org.andengine.util.modifier.a.t easeFunction) {
		super(duration, fromY, toY, null, easeFunction);
	}

	@Override
	protected void a(final Object item, final float value) {
		((b_2) item).l(value);
	}

	@Override
	protected void a(final Object item, final float progress, final float value) {
		((b_2) item).l(value);
	}
}
