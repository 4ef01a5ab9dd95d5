// Stand-in for the engine's "resources created" callback (obfuscated org.andengine.ui.a.a_2, OnCreateResourcesCallback).
package org.andengine.ui.a;

public class a_2 {
	private final Runnable next;

	public a_2(final Runnable next) {
		this.next = next;
	}

	/** Resources are created: go on with the scene. */
	public void a() {
		this.next.run();
	}
}
