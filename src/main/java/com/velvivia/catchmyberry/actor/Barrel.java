/*
 * Barrel is a fixed Hook2 subtype: its constructor hands the audio manager, both texture regions,
 * the buffer manager and the world to the Hook2 constructor and then calls b(1), and size()
 * reports 26.
 */
package com.velvivia.catchmyberry.actor;

import com.velvivia.catchmyberry.core.AudioManager;

import org.andengine.a.a.a.d;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.c;

public final class Barrel extends Hook2<Barrel> {
	public Barrel(AudioManager audioManager, c baseTexture, c detailTexture,
			e vboManager, d world) {
		super(audioManager, baseTexture, detailTexture, vboManager, world);
		b(1);
	}

	@Override
	public final int size() {
		return 26;
	}
}
