// Stand-in for the engine's touch area (obfuscated org.andengine.entity.e.d, ITouchArea): a shape a scene asks about touches.
package org.andengine.entity.e;

public interface d {
	/** Whether the scene point lies inside. */
	boolean d(float sceneX, float sceneY);

	/** Scene to local coordinates. */
	float[] j(float sceneX, float sceneY);

	/** Handles a touch at the local point; true if consumed. */
	boolean a_(org.andengine.input.a.a_2 touchEvent, float localX, float localY);
}
