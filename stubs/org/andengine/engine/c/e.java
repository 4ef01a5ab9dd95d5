// Stand-in for the engine's render options: surface configuration and dithering (recorded only; drawing is on a Canvas).
package org.andengine.engine.c;

public class e {
	private final b configChooserOptions = new b();
	private boolean dithering;

	/** Asks for dithering. */
	public e b() {
		this.dithering = true;
		return this;
	}

	/** Surface configuration options. */
	public b c() {
		return this.configChooserOptions;
	}

	public boolean isDithering() {
		return this.dithering;
	}
}
