// Stand-in for the engine's "scene created" callback (obfuscated org.andengine.ui.a.b, OnCreateSceneCallback).
package org.andengine.ui.a;

public class b {
	public interface Next {
		void run(org.andengine.entity.e.e scene);
	}

	private final Next next;

	public b(final Next next) {
		this.next = next;
	}

	/** The scene is created: set it and go on with populating it. */
	public void a(final org.andengine.entity.e.e scene) {
		this.next.run(scene);
	}
}
