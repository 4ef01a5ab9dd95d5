// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.o): back ease-in (pulls back, then goes).
package org.andengine.util.modifier.a;

public class o implements t {
	private static final o INSTANCE = new o();

	public static o a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		final float s = 1.70158f;
		return p * p * ((s + 1f) * p - s);
	}
}
