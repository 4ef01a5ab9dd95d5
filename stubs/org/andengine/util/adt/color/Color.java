// Stand-in for the engine's colour (org.andengine.util.adt.color.Color): red, green, blue and alpha in 0..1.
package org.andengine.util.adt.color;

/**
 * Keeps red, green, blue and alpha as four floats; set overwrites all four, and toArgb rounds each
 * times 255 into an Android ARGB int.
 */
public class Color {
	public static final Color BLACK = new Color(0f, 0f, 0f, 1f);
	public static final Color b_3 = BLACK;

	private float red;
	private float green;
	private float blue;
	private float alpha;

	public Color(final float red, final float green, final float blue) {
		this(red, green, blue, 1f);
	}

	public Color(final float red, final float green, final float blue, final float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public Color(final Color color) {
		this(color.red, color.green, color.blue, color.alpha);
	}

	/** Red. */
	public final float a() {
		return this.red;
	}

	/** Green. */
	public final float b() {
		return this.green;
	}

	/** Blue. */
	public final float c() {
		return this.blue;
	}

	/** Alpha. */
	public final float d() {
		return this.alpha;
	}

	public final void set(final float red, final float green, final float blue, final float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/** As an android colour int (ARGB). */
	public final int toArgb() {
		return android.graphics.Color.argb(Math.round(this.alpha * 255), Math.round(this.red * 255),
				Math.round(this.green * 255), Math.round(this.blue * 255));
	}
}
