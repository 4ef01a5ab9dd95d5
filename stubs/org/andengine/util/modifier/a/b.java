// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.b): quadratic ease-out.
package org.andengine.util.modifier.a;

public class b implements t {
	private static final b INSTANCE = new b();

	public static b a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		return -p * (p - 2f);
	}
}
