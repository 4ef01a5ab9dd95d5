// Stand-in for the engine's clip entity (obfuscated org.andengine.entity.a.a): an entity whose children are drawn only inside its box.
package org.andengine.entity.a;

public class a extends org.andengine.entity.a_2 {
	private boolean clippingEnabled = true;

	public a() {
		super();
	}

	public a(final float x, final float y, final float width, final float height) {
		super(x, y, width, height);
	}

	/** Turns clipping on or off. */
	public void b(final boolean clippingEnabled) {
		this.clippingEnabled = clippingEnabled;
	}

	public boolean isClippingEnabled() {
		return this.clippingEnabled;
	}

	@Override
	protected void c(final org.andengine.opengl.util.b glState) {
		super.c(glState);
		final android.graphics.Canvas canvas = glState.getCanvas();
		if (canvas != null && this.clippingEnabled) {
			canvas.clipRect(0f, 0f, this.N, this.O);
		}
	}
}
