// Stand-in for one of the engine's offset modifiers (obfuscated org.andengine.entity.b.u): moves y by an offset that runs
// from one value to another (relative to where the entity stood at the start offset).
package org.andengine.entity.b;

import org.andengine.entity.b_2;

public class u extends t {
	private static final float DEFAULT_DURATION = 1f;
	private float baseY;

	public u(final float fromOffset, final float toOffset) {
		super(DEFAULT_DURATION, fromOffset, toOffset);
	}

	@Override
	protected void a(final Object item, final float value) {
		this.baseY = ((b_2) item).H() - value;
	}

	@Override
	protected void a(final Object item, final float progress, final float value) {
		((b_2) item).l(this.baseY + value);
	}
}
