// Stand-in for the engine's path modifier (obfuscated org.andengine.entity.b.p): moves an entity along the points of a path
// (p.b), at an even pace per point.
package org.andengine.entity.b;

import java.util.Arrays;

import org.andengine.entity.b_2;

public class p extends e {
	/** Points passed per second. */
	private static final float POINTS_PER_SECOND = 180f;
	private final b path;

	public p(final b path) {
		super(Math.max(0, path.size() - 1) / POINTS_PER_SECOND);
		this.path = path;
	}

	public p(final float duration, final b path) {
		super(duration);
		this.path = path;
	}

	@Override
	protected void d(final Object item) {
		final int count = this.path.size();
		if (count == 0) {
			return;
		}
		final float[] xs = this.path.a();
		final float[] ys = this.path.b();
		final float pos = (this.g <= 0f ? 1f : Math.min(1f, this.e() / this.g)) * (count - 1);
		final int i = Math.min(count - 1, (int) pos);
		final int next = Math.min(count - 1, i + 1);
		final float f = pos - i;
		((b_2) item).c_(xs[i] + (xs[next] - xs[i]) * f, ys[i] + (ys[next] - ys[i]) * f);
	}

	/** A path: points added in order. */
	public static class b {
		private float[] xs = new float[16];
		private float[] ys = new float[16];
		private int size;

		public b() {
		}

		/** Adds a point. */
		public b a(final float x, final float y) {
			if (this.size == this.xs.length) {
				this.xs = Arrays.copyOf(this.xs, this.size * 2);
				this.ys = Arrays.copyOf(this.ys, this.size * 2);
			}
			this.xs[this.size] = x;
			this.ys[this.size] = y;
			this.size++;
			return this;
		}

		/** The points' x coordinates. */
		public float[] a() {
			return Arrays.copyOf(this.xs, this.size);
		}

		/** The points' y coordinates. */
		public float[] b() {
			return Arrays.copyOf(this.ys, this.size);
		}

		public int size() {
			return this.size;
		}
	}
}
