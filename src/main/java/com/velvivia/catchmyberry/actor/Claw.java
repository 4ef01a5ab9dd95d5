/*
 * Binds Hook2's self-referencing type parameter to Claw, so a claw's target must be another Claw,
 * and reports a constant size of 25.
 */
package com.velvivia.catchmyberry.actor;

import com.velvivia.catchmyberry.core.AudioManager;

public final class Claw extends Hook2<Claw> {
	public Claw(AudioManager audioManager, org.andengine.opengl.texture.b.c hookTex,
			org.andengine.opengl.texture.b.c baseTex, org.andengine.opengl.a.e buffer,
			org.andengine.a.a.a.d physicsWorld) {
		super(audioManager, hookTex, baseTex, buffer, physicsWorld);
		// Start on the first tile
		b(0);
	}
	
	@Override
	public final int size() {
		return 25;
	}
}
