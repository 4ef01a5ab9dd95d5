// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.k): sine ease-in-out.
package org.andengine.util.modifier.a;

public class k implements t {
	private static final k INSTANCE = new k();

	public static k a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		return (float) (-0.5 * (Math.cos(Math.PI * p) - 1.0));
	}
}
