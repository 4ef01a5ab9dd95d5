/*
 * Scene touch listener that sends every touch both to an Android GestureDetector, which detects
 * flings, and to an InertialDragSprite, which follows the finger directly.
 */
package com.velvivia.catchmyberry.gesture;

import android.view.GestureDetector;

import org.andengine.input.a.a_2;

public final class GestureTouchListener implements org.andengine.entity.e.c {

	private final InertialDragSprite spriteToDrag;
	private GestureDetector gestureDetector; 

	public GestureTouchListener(GestureDetector gestureDetector, InertialDragSprite spriteToDrag) {

		this.gestureDetector = gestureDetector;		
		this.spriteToDrag = spriteToDrag;
	}
    
	@Override
	public final boolean a(org.andengine.entity.e.e pScene, a_2 pSceneTouchEvent) {
		// tries to route the touchEvent through to
		// the GestureDetector whilst also handling ACTION_MOVE

		gestureDetector.onTouchEvent(pSceneTouchEvent.h());
		// Because h() is passed to GestureDetector.onTouchEvent, it must yield a MotionEvent.
		spriteToDrag.a(pScene, pSceneTouchEvent);
		// This always returns false, as the drag sprite does, so the touch is never reported as
		// handled.
		return false;
	}
}
