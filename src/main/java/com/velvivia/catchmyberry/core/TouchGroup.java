package com.velvivia.catchmyberry.core;

import java.util.ArrayList;

import com.velvivia.catchmyberry.menu.TouchTarget;
import org.andengine.entity.a_2;

/**
 * Groups touch targets under one node. When the group is enabled and the d check on the event's
 * b() and c() values passes, it offers the event to its children, newest first, and stops at the
 * first child that consumes it. Exit notifications always reach every child. Because the group is
 * itself a TouchTarget, it can be nested or registered like any other target.
 */
public final class TouchGroup extends a_2 implements TouchTarget {

	private final ArrayList<TouchTarget> touchAreas = new ArrayList<TouchTarget>();
	private boolean enabled = true;
	
	public TouchGroup(float width, float height) {
		super(0.0f, 0.0f, width, height);
	}
	
	@Override
	public final boolean onTouch(org.andengine.input.a.a_2 touchEvent) {
		// A disabled group reports the event as unhandled, so the caller goes on to other targets.
		if (this.enabled == false) return false;
		ArrayList<TouchTarget> touchAreas = this.touchAreas;
		if (this.d(touchEvent.b(), touchEvent.c())) {
			// Reverse order means the child added last is asked first, so later additions take
			// priority.
			for (int i = touchAreas.size() - 1; i >= 0; i--) {
				TouchTarget touchArea = touchAreas.get(i);
				if (touchArea.onTouch(touchEvent)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public final void addTouchArea(TouchTarget touchArea) {
		this.touchAreas.add(touchArea);
	}
	
	/**
	 * ArrayList.remove(Object) removes only the first match, so a child added twice needs two
	 * removals.
	 */
	public final void removeTouchArea(TouchTarget touchArea) {
		this.touchAreas.remove(touchArea);
	}
	
	@Override
	public final void onTouchExit() {
		// Forwarded even while the group is disabled, so children can still drop any pressed
		// state.
		ArrayList<TouchTarget> touchAreas = this.touchAreas;
		final int size = touchAreas.size();
		for (int i = 0; i < size; i++) {
			touchAreas.get(i).onTouchExit();
		}
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final boolean isEnabled() {
		return this.enabled;
	}
	
}
