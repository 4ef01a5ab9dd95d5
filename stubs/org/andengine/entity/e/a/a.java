// Stand-in for the engine's colour background (obfuscated org.andengine.entity.e.a.a): fills the surface with one colour.
package org.andengine.entity.e.a;

import org.andengine.util.adt.color.Color;

/**
 * Fills the canvas with its colour when drawn, and draws nothing without a canvas.
 */
public class a implements c {
	private final Color color;

	public a(final Color color) {
		this.color = new Color(color);
	}

	public a(final float red, final float green, final float blue) {
		this.color = new Color(red, green, blue);
	}

	public Color getColor() {
		return this.color;
	}

	@Override
	public void a(final float secondsElapsed) {
	}

	@Override
	public void B_() {
	}

	@Override
	public void a(final org.andengine.opengl.util.b glState, final org.andengine.engine.a.b camera) {
		final android.graphics.Canvas canvas = glState.getCanvas();
		if (canvas != null) {
			canvas.drawColor(this.color.toArgb());
		}
	}
}
