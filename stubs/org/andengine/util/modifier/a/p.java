// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.p): bounce ease-out.
package org.andengine.util.modifier.a;

public class p implements t {
	private static final p INSTANCE = new p();

	public static p a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		// Clamps progress to 0..1 and gives 1 for a zero duration, unlike the engine, which
		// divides without clamping.
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		return bounceOut(p);
	}

	private static float bounceOut(final float p) {
		if (p < 1f / 2.75f) {
			return 7.5625f * p * p;
		} else if (p < 2f / 2.75f) {
			final float q = p - 1.5f / 2.75f;
			return 7.5625f * q * q + 0.75f;
		} else if (p < 2.5f / 2.75f) {
			final float q = p - 2.25f / 2.75f;
			return 7.5625f * q * q + 0.9375f;
		}
		final float q = p - 2.625f / 2.75f;
		return 7.5625f * q * q + 0.984375f;
	}
}
