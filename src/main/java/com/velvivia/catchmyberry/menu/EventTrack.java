/*
 * Replays a timed list of touch events. Each event is dispatched to the TouchDispatcher once the
 * running time reaches it, while a SlidingSprite cursor shows the touch positions. Each pooled
 * point stores the position as x and y, the event type as its index and the due time as its scale.
 * advance needs the list in ascending time order, because it stops at the first event not yet due.
 * reset rewinds time and position but keeps the list; clear returns every point to the pool and
 * clears the pending seek.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.PooledPoint;
import com.velvivia.catchmyberry.input.TouchDispatcher;
import com.velvivia.catchmyberry.input.TouchEvent;

import java.util.ArrayList;

public final class EventTrack extends org.andengine.entity.a_2 {

	private final TouchDispatcher listener;
	private final ArrayList<PooledPoint> events;
	private SlidingSprite cursor;
	private float time;
	private int index;
	private int lastIndex;
	/**
	 * A value of -1 means no seek is pending; clear restores it.
	 */
	private float pendingSeek = -1.0f;

	public EventTrack(GameContext gc, TouchDispatcher listener) {
		this.listener = listener;
		this.events = new ArrayList<PooledPoint>();

		this.cursor = new SlidingSprite(gc);
		this.e(this.cursor);
	}

	public final void reset() {
		this.time = 0.0f;
		this.index = 0;
		// Set to -1 so that the press at index 0 can still trigger the cursor lead-in.
		this.lastIndex = -1;

		this.cursor.b(0.0f);
		this.cursor.setEnabled(false);
	}
	
	/**
	 * Adds delta to the running time, then resumes from the saved index. Example: with events at
	 * 1.0 and 2.0, time 0.9 and delta 0.2, time becomes 1.1, the first event fires, the loop
	 * breaks at the second and index becomes 1.
	 */
	public final void advance(float delta) {
		TouchDispatcher listener = this.listener;
		SlidingSprite cursor = this.cursor;
		float time = this.time + delta;
		int index = this.index;

		ArrayList<PooledPoint> events = this.events;
		int sz = events.size();
		int max = sz - 1;
		for ( ; index < sz; index++) {
			final PooledPoint rec = events.get(index);
			float x, y;
			int eventType;
			float lifetime;

			x = rec.getX();
			y = rec.getY();
			eventType = rec.getIndex();
			lifetime = rec.getScale();
			
			// event type 0 is a press, 1 a release
			if (lifetime - 0.25f <= time && eventType == 0 && this.lastIndex != index) {
				cursor.startDelay();
				cursor.c_(x, y);
				this.lastIndex = index;
			}
			
			if (lifetime <= time) {
				if (eventType == 0) {
					cursor.setEnabled(true);
				} else if (eventType == 1) {
					cursor.setEnabled(false);
					cursor.startWait();
				}
				
				// Any event type except a release slides the cursor toward the next event over the
				// time gap between them. The last event has no successor, so it gets no slide.
				if (index < max) {
					PooledPoint secondRec = events.get(index + 1);
					float dt = secondRec.getScale() - rec.getScale();
					
					if (eventType != 1)
						cursor.slideBetween(dt, x, y, secondRec.getX(), secondRec.getY());
				}
				cursor.c_(x, y);
				
				// The event is taken from the pool and returned right after dispatch, so the
				// dispatcher must not keep a reference to it.
				TouchEvent evt = TouchEvent.obtain(x, y, eventType);
				listener.dispatch(evt);
				TouchEvent.recycle(evt);
			} else {
				break;
			}
		}

		this.time = time;
		this.index = index;
	}

	public final void addEvent(float x, float y, int eventType, float lifetime) {
		// Points are appended in call order; advance relies on callers adding them with ascending
		// lifetime.
		PooledPoint rec = PooledPoint.obtain(x, y, eventType, lifetime);
		this.events.add(rec);
	}

	public final void setPendingSeek(float time) {
		this.pendingSeek = time;
	}

	public final float getPendingSeek() {
		return this.pendingSeek;
	}

	public final void clear() {
		this.pendingSeek = -1.0f;

		ArrayList<PooledPoint> events = this.events;
		// Removing from the end keeps each ArrayList removal constant-time while every point goes
		// back to the pool.
		for (int i = events.size() - 1; i >= 0; i--) {
			PooledPoint evt = events.remove(i);
			PooledPoint.recycle(evt);
		}
	}

}
