// Stand-in for the engine's timer handler (obfuscated org.andengine.engine.b.c.b, TimerHandler): an update handler that calls
// its callback once the given seconds have passed, again every period when it resets itself.
package org.andengine.engine.b.c;

import org.andengine.engine.b.d;

public class b implements d {
	private float timerSeconds;
	private float elapsed;
	private boolean triggered;
	private final boolean autoReset;
	private final a callback;

	public b(final float timerSeconds, final a callback) {
		this(timerSeconds, false, callback);
	}

	public b(final float timerSeconds, final boolean autoReset, final a callback) {
		this.timerSeconds = timerSeconds;
		this.autoReset = autoReset;
		this.callback = callback;
	}

	@Override
	public void a(final float secondsElapsed) {
		if (this.autoReset) {
			this.elapsed += secondsElapsed;
			if (this.timerSeconds <= 0f) {
				this.callback.a();
				return;
			}
			while (this.elapsed >= this.timerSeconds) {
				this.elapsed -= this.timerSeconds;
				this.callback.a();
			}
		} else if (!this.triggered) {
			this.elapsed += secondsElapsed;
			if (this.elapsed >= this.timerSeconds) {
				this.triggered = true;
				this.callback.a();
			}
		}
	}

	/** Starts the time over. */
	@Override
	public void B_() {
		this.triggered = false;
		this.elapsed = 0f;
	}

	/** Starts the time over (as B_()). */
	public void b() {
		this.B_();
	}

	/** Sets the seconds until the callback. */
	public void b(final float timerSeconds) {
		this.timerSeconds = timerSeconds;
	}

	public float getTimerSeconds() {
		return this.timerSeconds;
	}

	public float getElapsed() {
		return this.elapsed;
	}
}
