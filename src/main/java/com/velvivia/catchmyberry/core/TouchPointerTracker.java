/*
 * Lets through only the events of one tracked pointer. A down records that pointer's id, and move,
 * up, cancel and pointer-up pass only when they match it, with release clearing the tracked id. A
 * pointerId of -1 means no pointer is tracked.
 */
package com.velvivia.catchmyberry.core;

import android.view.MotionEvent;

import org.andengine.input.a.a_2;

public final class TouchPointerTracker {
	
	private int pointerId = -1;
	private boolean disabled;
	
	public final boolean handleTouch(a_2 touchEvent) {
		// When disabled, every event is let through.
		if (this.disabled) return true;
		final MotionEvent event = touchEvent.h();
		// Masking strips the pointer-index bits, so multi-touch action values fall into these
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			this.pointerId = event.getPointerId(0);
		} return true;
		
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// An up or cancel with no tracked pointer, for example after reset(), is rejected.
			if (this.pointerId != -1) {
				this.pointerId = -1;
				return true;
			}
		} return false;
		
		case MotionEvent.ACTION_POINTER_UP: {
			// This extracts the pointer index, not the id. For example, action 0x0106 gives
			// (0x0106 & 0xff00) >> 8 = 1, and getPointerId then maps index 1 to its id.
			final int id = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			final int ptrId = event.getPointerId(id);
			if (ptrId == this.pointerId) {
				this.pointerId = -1;
				return true;
			}
		} return false;
		
		case MotionEvent.ACTION_MOVE: {
			if (touchEvent.d() == this.pointerId) {
				return true;
			}
		} return false;
		
		// Additional fingers going down, and any other action, land here and are rejected.
		default: {
			return false;
		}
		}
	}
	
	public final void reset() {
		this.pointerId = -1;
	}
	
	/**
	 * No method clears this flag again.
	 */
	public final void disable() {
		this.disabled = true;
	}
	
}
