// Stand-in for the engine's update handler interface (obfuscated org.andengine.engine.b.d): called once per frame.
package org.andengine.engine.b;

public interface d {
	/** Called every frame with the seconds elapsed since the last one. */
	void a(float secondsElapsed);

	/** Resets the handler. */
	void B_();
}
