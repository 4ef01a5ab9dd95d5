// Stand-in for the engine's timed modifier (obfuscated org.andengine.entity.b.i): runs for its duration and tells its listener.
package org.andengine.entity.b;

public class i extends e {
	public i(final float duration) {
		super(duration);
	}

	public i(final float duration, final j.a listener) {
		super(duration, listener);
	}
}
