// Stand-in for the engine's parallel modifier (obfuscated org.andengine.entity.b.o): runs its modifiers at the same time,
// finished when all are.
package org.andengine.entity.b;

import org.andengine.entity.b_2;

/**
 * An empty modifier list gives duration zero and finishes on the first update here; AndEngine's
 * ParallelModifier throws IllegalArgumentException instead.
 */
public class o extends e {
	private final j[] modifiers;

	public o(final j... modifiers) {
		super(longestDuration(modifiers));
		this.modifiers = modifiers;
	}

	public o(final j.a listener, final j... modifiers) {
		super(longestDuration(modifiers), listener);
		this.modifiers = modifiers;
	}

	private static float longestDuration(final j[] modifiers) {
		float max = 0f;
		for (final j m : modifiers) {
			max = Math.max(max, m.b());
		}
		return max;
	}

	@Override
	protected float step(final float secondsElapsed, final b_2 item) {
		float used = 0f;
		for (final j m : this.modifiers) {
			if (!m.a()) {
				used = Math.max(used, m.a(secondsElapsed, item));
			}
		}
		return used;
	}

	@Override
	protected boolean isStepDone() {
		for (final j m : this.modifiers) {
			if (!m.a()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void c() {
		super.c();
		for (final j m : this.modifiers) {
			m.c();
		}
	}
}
