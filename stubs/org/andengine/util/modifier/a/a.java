// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.a): quadratic ease-in.
package org.andengine.util.modifier.a;

public class a implements t {
	private static final a INSTANCE = new a();

	public static a a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		return p * p;
	}
}
