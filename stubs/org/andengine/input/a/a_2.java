// Stand-in for the engine's touch event (obfuscated org.andengine.input.a.a_2): position, action and pointer of one touch.
package org.andengine.input.a;

import android.view.MotionEvent;

public class a_2 {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
	public static final int ACTION_OUTSIDE = MotionEvent.ACTION_OUTSIDE;

	private float x;
	private float y;
	private int action;
	private int pointerId;
	private MotionEvent motionEvent;

	public a_2() {
	}

	public final void set(final float x, final float y, final int action, final int pointerId, final MotionEvent motionEvent) {
		this.x = x;
		this.y = y;
		this.action = action;
		this.pointerId = pointerId;
		this.motionEvent = motionEvent;
	}

	/** Sets the position. */
	public final void a(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	/** X. */
	public final float b() {
		return this.x;
	}

	/** Y. */
	public final float c() {
		return this.y;
	}

	/** Pointer id. */
	public final int d() {
		return this.pointerId;
	}

	/** Action (MotionEvent.ACTION_DOWN, _UP, _MOVE, ...). */
	public final int e() {
		return this.action;
	}

	/** The MotionEvent this touch came from. */
	public final MotionEvent h() {
		return this.motionEvent;
	}
}
