// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.r): elastic ease-out.
package org.andengine.util.modifier.a;

public class r implements t {
	private static final r INSTANCE = new r();

	public static r a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		if (p <= 0f || p >= 1f) {
			return p <= 0f ? 0f : 1f;
		}
		return (float) (Math.pow(2.0, -10.0 * p) * Math.sin((p - 0.075) * (2.0 * Math.PI) / 0.3) + 1.0);
	}
}
