// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.n): quartic ease-out.
package org.andengine.util.modifier.a;

public class n implements t {
	private static final n INSTANCE = new n();

	public static n a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		final float q = p - 1f;
		return 1f - q * q * q * q;
	}
}
