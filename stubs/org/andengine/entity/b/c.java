// Stand-in for the engine's delay modifier (obfuscated org.andengine.entity.b.c): waits for its duration, changes nothing.
package org.andengine.entity.b;

public class c extends e {
	public c(final float duration) {
		super(duration);
	}

	public c(final float duration, final j.a listener) {
		super(duration, listener);
	}
}
