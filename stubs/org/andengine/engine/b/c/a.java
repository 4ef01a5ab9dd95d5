// Stand-in for the engine's timer callback (obfuscated org.andengine.engine.b.c.a, ITimerCallback).
package org.andengine.engine.b.c;

public interface a {
	/** Called when the timer's time has passed. */
	void a();
}
