// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.m): exponential ease-out.
package org.andengine.util.modifier.a;

public class m implements t {
	private static final m INSTANCE = new m();

	public static m a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		return p >= 1f ? 1f : (float) (1.0 - Math.pow(2.0, -10.0 * p));
	}
}
