// Stand-in for the engine's colour modifier (obfuscated org.andengine.entity.b.b): blends an entity's colour (not its alpha)
// from one colour to another.
package org.andengine.entity.b;

import org.andengine.entity.b_2;
import org.andengine.util.adt.color.Color;

public class b extends e {
	private static final float DEFAULT_DURATION = 1.5f;
	private final Color from;
	private final Color to;

	public b(final Color from, final Color to) {
		this(DEFAULT_DURATION, from, to);
	}

	public b(final float duration, final Color from, final Color to) {
		super(duration);
		this.from = new Color(from);
		this.to = new Color(to);
	}

	@Override
	protected void d(final Object item) {
		final float p = this.g <= 0f ? 1f : Math.min(1f, this.e() / this.g);
		final b_2 entity = (b_2) item;
		entity.b(this.from.a() + (this.to.a() - this.from.a()) * p, this.from.b() + (this.to.b() - this.from.b()) * p,
				this.from.c() + (this.to.c() - this.from.c()) * p, entity.V());
	}
}
