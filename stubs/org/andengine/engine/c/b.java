// Stand-in for the engine's surface configuration options (multisampling request; no GL here).
package org.andengine.engine.c;

public class b {
	private boolean multiSampling;

	/** Asks for multisampling. */
	public b b() {
		this.multiSampling = true;
		return this;
	}

	public boolean isMultiSampling() {
		return this.multiSampling;
	}
}
