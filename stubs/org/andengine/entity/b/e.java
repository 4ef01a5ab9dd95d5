// Stand-in for the engine's duration-based entity modifier base (obfuscated org.andengine.entity.b.e): runs for a duration,
// calls c(item) once at the start and d(item) every step, tells its listeners when it starts and finishes.
package org.andengine.entity.b;

import java.util.ArrayList;

import org.andengine.entity.b_2;
import org.andengine.util.modifier.IModifier;

public abstract class e implements j {
	/** Duration in seconds. */
	protected float g;
	private float elapsed;
	private boolean started;
	private boolean finished;
	private boolean autoUnregister = true;
	private final ArrayList<IModifier.a<?>> listeners = new ArrayList<IModifier.a<?>>(2);

	protected e(final float duration) {
		this.g = duration;
	}

	protected e(final float duration, final j.a listener) {
		this.g = duration;
		if (listener != null) {
			this.listeners.add(listener);
		}
	}

	/** Seconds elapsed so far. */
	public float e() {
		return this.elapsed;
	}

	@Override
	public float b() {
		return this.g;
	}

	@Override
	public boolean a() {
		return this.finished;
	}

	@Override
	public void a(final boolean autoUnregisterWhenFinished) {
		this.autoUnregister = autoUnregisterWhenFinished;
	}

	public final boolean isAutoUnregister() {
		return this.autoUnregister;
	}

	/** Sets a new duration and restarts. */
	public void a(final float duration) {
		this.g = duration;
		this.c();
	}

	@Override
	public void c() {
		this.elapsed = 0f;
		this.started = false;
		this.finished = false;
	}

	@Override
	public void a(final IModifier.a<? super b_2> listener) {
		if (listener != null) {
			this.listeners.add(listener);
		}
	}

	@Override
	public boolean b(final IModifier.a<? super b_2> listener) {
		return this.listeners.remove(listener);
	}

	@Override
	public float a(final float secondsElapsed, final b_2 item) {
		if (this.finished) {
			return 0f;
		}
		if (!this.started) {
			this.started = true;
			this.c((Object) item);
			this.a((Object) item);
			this.notifyStarted(item);
		}
		final float used = this.step(secondsElapsed, item);
		if (this.isStepDone()) {
			this.finished = true;
			this.b((Object) item);
			this.notifyFinished(item);
		}
		return used;
	}

	/** Advances the running modifier; returns the seconds used. By default: time up to the duration, then d(item). */
	protected float step(final float secondsElapsed, final b_2 item) {
		final float used = Math.min(secondsElapsed, Math.max(0f, this.g - this.elapsed));
		this.elapsed += used;
		this.d((Object) item);
		return used;
	}

	/** Whether the running modifier has come to its end. */
	protected boolean isStepDone() {
		return this.elapsed >= this.g;
	}

	/** Called once when the modifier starts, before its first step. */
	protected void c(final Object item) {
	}

	/** Called every step, after the elapsed time has advanced. */
	protected void d(final Object item) {
	}

	/** Called when the modifier starts. */
	protected void a(final Object item) {
	}

	/** Called when the modifier finishes. */
	protected void b(final Object item) {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected final void notifyStarted(final Object item) {
		for (final Object l : this.listeners.toArray()) {
			((IModifier.a) l).a_(item);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected final void notifyFinished(final Object item) {
		for (final Object l : this.listeners.toArray()) {
			((IModifier.a) l).a(this, item);
		}
	}
}
