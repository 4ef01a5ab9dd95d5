// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.c): quadratic ease-in-out.
package org.andengine.util.modifier.a;

public class c implements t {
	private static final c INSTANCE = new c();

	public static c a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		return p < 0.5f ? 2f * p * p : -2f * p * p + 4f * p - 1f;
	}
}
