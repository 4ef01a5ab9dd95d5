// Stand-in for the engine's "scene populated" callback (obfuscated org.andengine.ui.a.c, OnPopulateSceneCallback).
package org.andengine.ui.a;

public class c {
	private final Runnable next;

	public c(final Runnable next) {
		this.next = next;
	}

	/** The scene is populated: the game is created. */
	public void a() {
		this.next.run();
	}
}
