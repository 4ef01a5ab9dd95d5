package com.velvivia.catchmyberry.core;

import java.util.ArrayList;

import com.velvivia.catchmyberry.menu.TouchTarget;
import org.andengine.input.a.a_2;

/**
 * Scene layer that filters touches through a TouchPointerTracker, so only the tracked pointer's
 * events get through. It offers each passing event to its registered touch targets, newest first,
 * and falls back to the inherited handler only when none consumes it. TouchTargets registered
 * through onEvent or the overridden a(touchArea) go into this class's own list, and other touch
 * areas go to the superclass.
 */
public class TouchLayer extends org.andengine.entity.e.e implements SceneEventListener {

	private final TouchPointerTracker touchTracker = new TouchPointerTracker();
	private final ArrayList<TouchTarget> touchAreas = new ArrayList<TouchTarget>();
	
	@Override
	public final boolean a(a_2 touchEvent) {
		// Events the tracker rejects, such as an extra finger going down, return false without
		// reaching any target or the superclass.
		if (this.touchTracker.handleTouch(touchEvent)) {
			boolean consumed = false;
			ArrayList<TouchTarget> touchAreas = this.touchAreas;
			for (int i = touchAreas.size() - 1; i >= 0; i--) {
				TouchTarget touchArea = touchAreas.get(i);
				if (touchArea.onTouch(touchEvent)) {
					consumed = true;
					break;
				}
			}
			if (consumed) {
				return true;
			}
			// The inherited handler is consulted only when no target consumed the event.
			if (super.a(touchEvent)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final void onEvent(TouchTarget touchArea) {
		// There is no duplicate check, so a target added twice is offered the same event twice
		// unless it consumes it the first time.
		this.touchAreas.add(touchArea);
	}

	/**
	 * Registration under the scene's name (a, registerTouchArea): touch targets join the list
	 * above, other touch areas go to the scene.
	 */
	@Override
	public final void a(final org.andengine.entity.e.d touchArea) {
		if (touchArea instanceof TouchTarget) {
			this.onEvent((TouchTarget) touchArea);
		} else {
			super.a(touchArea);
		}
	}
	
	/**
	 * Disables the tracker for good: from then on every event passes the filter, and nothing here
	 * turns it back on.
	 */
	public final void startDelay() {
		this.touchTracker.disable();
	}
	
	/**
	 * Sends exit to every target, then clears the tracked pointer so the next down starts fresh;
	 * this does not undo startDelay.
	 */
	public final void startWait() {
		ArrayList<TouchTarget> touchAreas = this.touchAreas;
		final int size = touchAreas.size();
		for (int i = 0; i < size; i++) {
			touchAreas.get(i).onTouchExit();
		}
		this.touchTracker.reset();
	}
	
}
