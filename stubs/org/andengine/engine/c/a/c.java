// Stand-in for the engine's ratio resolution policy (obfuscated org.andengine.engine.c.a.c): the surface keeps the width:height
// ratio inside the space it is given.
package org.andengine.engine.c.a;

public class c {
	private final float ratio;

	public c(final float width, final float height) {
		this.ratio = width / height;
	}

	/** Measured size {width, height} for the space given. */
	public int[] measure(final int specWidth, final int specHeight) {
		int width = specWidth;
		int height = Math.round(width / this.ratio);
		if (height > specHeight) {
			height = specHeight;
			width = Math.round(height * this.ratio);
		}
		return new int[] { width, height };
	}
}
