// Stand-in for the engine's sequence modifier (obfuscated org.andengine.entity.b.s): runs its modifiers one after the other.
package org.andengine.entity.b;

import org.andengine.entity.b_2;

/**
 * An empty modifier list gives duration zero and finishes on the first update here; AndEngine's
 * SequenceModifier throws IllegalArgumentException instead.
 */
public class s extends e {
	private final j[] modifiers;
	private int current;

	public s(final j... modifiers) {
		super(totalDuration(modifiers));
		this.modifiers = modifiers;
	}

	public s(final j.a listener, final j... modifiers) {
		super(totalDuration(modifiers), listener);
		this.modifiers = modifiers;
	}

	private static float totalDuration(final j[] modifiers) {
		float sum = 0f;
		for (final j m : modifiers) {
			sum += m.b();
		}
		return sum;
	}

	@Override
	protected float step(final float secondsElapsed, final b_2 item) {
		float left = secondsElapsed;
		float used = 0f;
		while (this.current < this.modifiers.length) {
			final j m = this.modifiers[this.current];
			final float u = m.a(left, item);
			used += u;
			left -= u;
			if (!m.a()) {
				break;
			}
			this.current++;
		}
		return used;
	}

	@Override
	protected boolean isStepDone() {
		return this.current >= this.modifiers.length;
	}

	@Override
	public void c() {
		super.c();
		this.current = 0;
		for (final j m : this.modifiers) {
			m.c();
		}
	}
}
