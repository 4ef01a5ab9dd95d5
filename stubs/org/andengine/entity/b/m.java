// Stand-in for the engine's horizontal move modifier (obfuscated org.andengine.entity.b.m): moves x.
package org.andengine.entity.b;

import org.andengine.entity.b_2;

public class m extends t {
	public m(final float duration, final float fromX, final float toX) {
		super(duration, fromX, toX);
	}

	public m(final float duration, final float fromX, final float toX, final org.andengine.util.modifier.a.t easeFunction) {
		super(duration, fromX, toX, null, easeFunction);
	}

	@Override
	protected void a(final Object item, final float value) {
		((b_2) item).k(value);
	}

	@Override
	protected void a(final Object item, final float progress, final float value) {
		((b_2) item).k(value);
	}
}
