// Stand-in for the engine's fade-in modifier (obfuscated org.andengine.entity.b.h): alpha from 0 to 1.
package org.andengine.entity.b;

public class h extends a {
	private static final float DEFAULT_DURATION = 0.5f;

	public h(final float duration) {
		super(duration, 0f, 1f);
	}

	/** Fades in over the default half second along the curve. */
	public h(final org.andengine.util.modifier.a.t easeFunction) {
		super(DEFAULT_DURATION, 0f, 1f, null, easeFunction);
	}
}
