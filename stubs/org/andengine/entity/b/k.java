// Stand-in for the engine's loop modifier (obfuscated org.andengine.entity.b.k): runs its modifier again and again (forever,
// or the given number of times).
package org.andengine.entity.b;

import org.andengine.entity.b_2;

public class k extends e {
	public static final int LOOP_CONTINUOUS = -1;
	private final j modifier;
	private final int loopCount;
	private int loopsDone;

	public k(final j modifier) {
		this(modifier, LOOP_CONTINUOUS);
	}

	public k(final j modifier, final int loopCount) {
		super(loopCount < 0 ? Float.POSITIVE_INFINITY : modifier.b() * loopCount);
		this.modifier = modifier;
		this.loopCount = loopCount;
	}

	@Override
	protected float step(final float secondsElapsed, final b_2 item) {
		float left = secondsElapsed;
		float used = 0f;
		while (!this.isStepDone()) {
			final float u = this.modifier.a(left, item);
			used += u;
			left -= u;
			if (!this.modifier.a()) {
				break;
			}
			this.loopsDone++;
			if (this.isStepDone()) {
				break;
			}
			this.modifier.c();
			if (u <= 0f || left <= 0f) {
				// next round starts with the next frame
				break;
			}
		}
		return used;
	}

	@Override
	protected boolean isStepDone() {
		return this.loopCount >= 0 && this.loopsDone >= this.loopCount;
	}

	@Override
	public void c() {
		super.c();
		this.loopsDone = 0;
		this.modifier.c();
	}
}
