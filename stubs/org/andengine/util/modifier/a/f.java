// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.f): sine ease-in-out.
package org.andengine.util.modifier.a;

public class f implements t {
	private static final f INSTANCE = new f();

	public static f a() {
		return INSTANCE;
	}

	@Override
	public float a(final float secondsElapsed, final float duration) {
		final float p = duration <= 0f ? 1f : Math.max(0f, Math.min(1f, secondsElapsed / duration));
		return (float) (-0.5 * (Math.cos(Math.PI * p) - 1.0));
	}
}
