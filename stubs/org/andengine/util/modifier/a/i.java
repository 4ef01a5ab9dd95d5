// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.i): linear.
package org.andengine.util.modifier.a;

public class i implements t {
	private static final i INSTANCE = new i();

	public static i a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		return p;
	}
}
