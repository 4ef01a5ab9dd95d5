/*
 * Magnet is the Grabbable subtype that, after the shared construction, calls b with three extra
 * constants, and it reports 31 from size().
 */
package com.velvivia.catchmyberry.actor;

import com.velvivia.catchmyberry.core.AudioManager;

import org.andengine.a.a.a.d;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.c;

public final class Magnet extends Grabbable<Magnet> {
	public Magnet(AudioManager audioManager, c textureRegion,
			e vboManager, d world) {
		super(audioManager, textureRegion, vboManager, world);
		b(0.039215688F, 210 / 255F, 80);
	}

	@Override
	public final int size() {
		return 31;
	}
}
