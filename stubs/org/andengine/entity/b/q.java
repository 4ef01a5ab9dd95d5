// Stand-in for the engine's rotation modifier (obfuscated org.andengine.entity.b.q): turns the entity (degrees, clockwise).
package org.andengine.entity.b;

import org.andengine.entity.b_2;

public class q extends t {
	public q(final float duration, final float fromRotation, final float toRotation) {
		super(duration, fromRotation, toRotation);
	}

	public q(final float duration, final float fromRotation, final float toRotation, final org.andengine.util.modifier.a.t easeFunction) {
		super(duration, fromRotation, toRotation, null, easeFunction);
	}

	public q(final float duration, final float fromRotation, final float toRotation, final j.a listener) {
		super(duration, fromRotation, toRotation, listener, org.andengine.util.modifier.a.i.a());
	}

	@Override
	protected void a(final Object item, final float value) {
		((b_2) item).a_(value);
	}

	@Override
	protected void a(final Object item, final float progress, final float value) {
		((b_2) item).a_(value);
	}
}
