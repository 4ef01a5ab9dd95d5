/*
 * Pincer is the plain Grabbable subtype: it adds nothing to the shared construction and reports 30
 * from size().
 */
package com.velvivia.catchmyberry.actor;

import com.velvivia.catchmyberry.core.AudioManager;

import org.andengine.a.a.a.d;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.c;

public final class Pincer extends Grabbable<Pincer> {
	public Pincer(AudioManager audioManager, c textureRegion,
			e vboManager, d world) {
		super(audioManager, textureRegion, vboManager, world);
	}

	@Override
	public final int size() {
		return 30;
	}
}
