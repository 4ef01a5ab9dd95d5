package com.velvivia.catchmyberry.core;

import java.util.ArrayList;

import com.velvivia.catchmyberry.menu.TouchTarget;
import org.andengine.input.a.a_2;

/**
 * Engine-level scene with the same pointer filter and newest-first target list as TouchLayer. When
 * targets exist, it calls this.a.a before offering the event and this.a.b only if no target
 * consumed it, then falls back to the inherited handler. Unlike TouchLayer, startDelay here only
 * sends exit notifications and leaves the tracker filtering.
 */
public final class TouchScene extends org.andengine.engine.a.a.a implements SceneEventListener {

	private final TouchPointerTracker touchTracker = new TouchPointerTracker();
	private final ArrayList<TouchTarget> touchAreas = new ArrayList<TouchTarget>();

	public TouchScene(org.andengine.engine.a.b engine) {
		super();
		// Stores the engine in the inherited field a, which the touch handler calls on every event
		// that passes the filter while targets are registered.
		this.a = engine;
	}

	@Override
	public final boolean a(a_2 touchEvent) {
		if (this.touchTracker.handleTouch(touchEvent) == false) {
			return false;
		}
		
		boolean consumed = false;
		int size = this.touchAreas.size();
		
		// With no registered targets, neither engine call runs and the event goes straight to the
		// inherited handler.
		if (size > 0) {
			this.a.a(touchEvent);
			ArrayList<TouchTarget> touchAreas = this.touchAreas;
			for (int i = size - 1; i >= 0; i--) {
				TouchTarget touchArea = touchAreas.get(i);
				if (touchArea.onTouch(touchEvent)) {
					consumed = true;
					break;
				}
			}
			if (consumed) {
				return true;
			}
			// Reached only when every target declined, so an unconsumed event gets both a.a and
			// a.b, and a consumed one gets only a.a.
			this.a.b(touchEvent);
		}
		
		// Also reached directly when the target list is empty.
		if (super.a(touchEvent)) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public final void onEvent(TouchTarget touchArea) {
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
	 * Only notifies the targets; the tracker keeps filtering, in contrast to
	 * TouchLayer.startDelay.
	 */
	public final void startDelay() {
		ArrayList<TouchTarget> touchAreas = this.touchAreas;
		final int size = touchAreas.size();
		for (int i = 0; i < size; i++) {
			touchAreas.get(i).onTouchExit();
		}
	}
	
	/**
	 * Exit notifications go out first, then the tracked pointer is cleared so the next down is
	 * accepted.
	 */
	public final void startWait() {
		this.startDelay();
		this.touchTracker.reset();
	}
	
}
