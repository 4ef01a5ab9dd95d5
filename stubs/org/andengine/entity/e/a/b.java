// Stand-in for the engine's entity background (obfuscated org.andengine.entity.e.a.b): an entity updated and drawn behind the scene.
package org.andengine.entity.e.a;

public class b implements c {
	/** The background entity (may be set later). */
	public org.andengine.entity.a_2 a;

	public b(final org.andengine.entity.a_2 entity) {
		this.a = entity;
	}

	@Override
	public void a(final float secondsElapsed) {
		if (this.a != null) {
			this.a.a(secondsElapsed);
		}
	}

	@Override
	public void B_() {
		if (this.a != null) {
			this.a.B_();
		}
	}

	@Override
	public void a(final org.andengine.opengl.util.b glState, final org.andengine.engine.a.b camera) {
		if (this.a != null) {
			this.a.a(glState, camera);
		}
	}
}
