// Stand-in for the engine's scene touch listener (obfuscated org.andengine.entity.e.c, IOnSceneTouchListener).
package org.andengine.entity.e;

public interface c {
	/** Called with touches no touch area consumed; true if consumed. */
	boolean a(e scene, org.andengine.input.a.a_2 touchEvent);
}
