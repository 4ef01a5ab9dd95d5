// Stand-in for the engine's touch options: touch handling settings (no effect beyond being recorded).
package org.andengine.engine.c;

public class h {
	private boolean needsMultiTouch;
	private boolean runOnUpdateThread;

	/** Asks for multi-touch. */
	public h e() {
		this.needsMultiTouch = true;
		return this;
	}

	/** Asks for touches to be handled on the update thread (they are: one thread). */
	public h c() {
		this.runOnUpdateThread = true;
		return this;
	}

	public boolean needsMultiTouch() {
		return this.needsMultiTouch;
	}
}
