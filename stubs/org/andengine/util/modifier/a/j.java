// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.j): cubic ease-in-out.
package org.andengine.util.modifier.a;

public class j implements t {
	private static final j INSTANCE = new j();

	public static j a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		if (p < 0.5f) {
			return 4f * p * p * p;
		}
		final float q = 2f * p - 2f;
		return 0.5f * q * q * q + 1f;
	}
}
