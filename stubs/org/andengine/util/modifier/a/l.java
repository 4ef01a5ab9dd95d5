// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.l): quartic ease-in-out.
package org.andengine.util.modifier.a;

public class l implements t {
	private static final l INSTANCE = new l();

	public static l a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		if (p < 0.5f) {
			return 8f * p * p * p * p;
		}
		final float q = p - 1f;
		return 1f - 8f * q * q * q * q;
	}
}
