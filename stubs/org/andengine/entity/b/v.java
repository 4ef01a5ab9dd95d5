// Stand-in for one of the engine's offset modifiers (obfuscated org.andengine.entity.b.v): moves x by an offset that runs
// from one value to another (relative to where the entity stood at the start offset).
package org.andengine.entity.b;

import org.andengine.entity.b_2;

public class v extends t {
	private static final float DEFAULT_DURATION = 1f;
	private float baseX;

	public v(final float fromOffset, final float toOffset) {
		super(DEFAULT_DURATION, fromOffset, toOffset);
	}

	@Override
	protected void a(final Object item, final float value) {
		this.baseX = ((b_2) item).G() - value;
	}

	@Override
	protected void a(final Object item, final float progress, final float value) {
		((b_2) item).k(this.baseX + value);
	}
}
