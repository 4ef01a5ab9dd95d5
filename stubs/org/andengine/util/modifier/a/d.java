// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.d): cubic ease-in.
package org.andengine.util.modifier.a;

public class d implements t {
	private static final d INSTANCE = new d();

	public static d a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		return p * p * p;
	}
}
