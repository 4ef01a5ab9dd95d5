/*
 * Passes fling velocities from an Android GestureDetector to an InertialDragSprite, scaling both
 * axes by one fixed factor so the sprite's time-step update can carry the motion on after release.
 */
package com.velvivia.catchmyberry.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private final InertialDragSprite listener;
	private final float scale;
	
	public FlingGestureListener(InertialDragSprite listener, float scale) {

		this.listener = listener;
		this.scale = scale;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		final InertialDragSprite sprite = this.listener;
		final float scale = this.scale;
		sprite.setVelocityX(velocityX * scale);
		sprite.setVelocityY(velocityY * scale);
		// Returning true tells the GestureDetector the fling was consumed.
		return true;
	}
}
