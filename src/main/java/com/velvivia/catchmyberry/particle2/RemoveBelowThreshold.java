/*
 * Particle hook that ignores a; on each b call it calls c() on any particle whose entity's H() is
 * below the threshold fixed at construction.
 */
package com.velvivia.catchmyberry.particle2;

import org.andengine.entity.b_2;
import org.andengine.entity.c.c_2;

public final class RemoveBelowThreshold<T extends b_2> implements org.andengine.entity.c.c.e<T> {

	@Override
	public final void a(c_2<T> particle) {
		// pass
	}

	@Override
	public final void b(c_2<T> particle) {
		if (particle.a().H() < threshold) {
			particle.c();
		}
	}

	
	public RemoveBelowThreshold(float editor) {
		threshold = editor;
	}
	
	private final float threshold;
}
