// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.h): quintic ease-out.
package org.andengine.util.modifier.a;

public class h implements t {
	private static final h INSTANCE = new h();

	public static h a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		final float q = p - 1f;
		return q * q * q * q * q + 1f;
	}
}
