// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.q): circular ease-out.
package org.andengine.util.modifier.a;

public class q implements t {
	private static final q INSTANCE = new q();

	public static q a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		final float q = p - 1f;
		return (float) Math.sqrt(1f - q * q);
	}
}
