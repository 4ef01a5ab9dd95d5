/*
 * Builds a sprite with a rotation swing and an a modifier running 0 to 1 and back, wrapped in a k
 * loop; the shorter overloads fill in pause 0, looping true and oscillationFactor 3.
 */
package com.velvivia.catchmyberry.menu;

import org.andengine.entity.b.a;
import org.andengine.entity.b.c;
import org.andengine.entity.g.d;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.b;

public final class SpriteFactory {
	public static d create(float centerX, float centerY, float startRotation, float endRotation, float duration, b region, e vbm) {
		return create(centerX, centerY, startRotation, endRotation, duration, region, vbm, 0.0f);
	}
	
	public static d create(float centerX, float centerY, float startRotation, float endRotation, float duration, b region, e vbm, float pause) {
		return create(centerX, centerY, startRotation, endRotation, duration, region, vbm, true, pause, 3.0f);
	}
	
	public static d create(float x, float y, float startRotation, float endRotation, float duration, b region, e vbm, boolean looping, float pause, float oscillationFactor) {
		d sprite = new d(x, y, region, vbm);
		sprite.b_(startRotation);
		
		// Each half takes half of oscillationFactor: the default 3 gives 1.5 forward and 1.5 back,
		// plus the pause when it is above zero.
		float animationDuration = oscillationFactor * 0.5f;
		
		org.andengine.entity.b.o forward =  new org.andengine.entity.b.o(new org.andengine.entity.b.r(animationDuration, startRotation, endRotation), new a(animationDuration, 0.0f, 1.0f));
		org.andengine.entity.b.o backward =  new org.andengine.entity.b.o(new org.andengine.entity.b.r(animationDuration, endRotation, startRotation), new a(animationDuration, 1.0f, 0.0f));
		
		org.andengine.entity.b.s pair;
		if (pause > 0.0f) {
			pair = new org.andengine.entity.b.s(forward, backward, new c(pause));	
		} else {			
			pair = new org.andengine.entity.b.s(forward, backward);
		}
		org.andengine.entity.b.k loop;
		if (looping) {
			// Looping adds q from 0 to 180 over the full oscillationFactor alongside the pair.
			loop = new org.andengine.entity.b.k(new org.andengine.entity.b.o(new org.andengine.entity.b.q(oscillationFactor, 0.0f, 180.0f), pair));
		} else {
			loop = new org.andengine.entity.b.k(pair);
		}
		
		sprite.a(loop);
		// duration goes to loop.a along with the sprite; it does not change the half lengths set
		// above.
		loop.a(duration, sprite);
		return sprite;
	}
}
