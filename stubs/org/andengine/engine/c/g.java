// Stand-in for the engine's audio options (obfuscated org.andengine.engine.c.g): whether sound and music are wanted, the sound streams.
package org.andengine.engine.c;

public class g {
	private boolean needsSound;
	private boolean needsMusic;
	private int maxSimultaneousStreams = 5;

	/** Asks for sound. */
	public g b() {
		this.needsSound = true;
		return this;
	}

	/** Maximum simultaneous sound streams. */
	public int c() {
		return this.maxSimultaneousStreams;
	}

	public g setNeedsMusic(final boolean needsMusic) {
		this.needsMusic = needsMusic;
		return this;
	}

	public boolean needsSound() {
		return this.needsSound;
	}

	public boolean needsMusic() {
		return this.needsMusic;
	}
}
