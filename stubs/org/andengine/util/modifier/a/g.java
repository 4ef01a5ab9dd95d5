// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.g): back ease-out (overshoots, then settles).
package org.andengine.util.modifier.a;

public class g implements t {
	private static final g INSTANCE = new g();

	public static g a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		final float s = 1.70158f;
		final float q = p - 1f;
		return q * q * ((s + 1f) * q + s) + 1f;
	}
}
