// Stand-in for the engine's scene background (obfuscated org.andengine.entity.e.a.c, IBackground): updated and drawn behind the scene.
package org.andengine.entity.e.a;

public interface c extends org.andengine.engine.b.d {
	/** Draws the background over the whole surface. */
	void a(org.andengine.opengl.util.b glState, org.andengine.engine.a.b camera);
}
