// Stand-in for the engine's zoom camera (obfuscated org.andengine.engine.a.d): shows its area scaled by a zoom factor about its centre.
package org.andengine.engine.a;

public class d extends b {
	protected float zoomFactor = 1f;

	public d(final float x, final float y, final float width, final float height) {
		super(x, y, width, height);
	}

	/** Zoom factor. */
	public float A() {
		return this.zoomFactor;
	}

	/** Sets the zoom factor (2 shows half the width and height). */
	public void d(final float zoomFactor) {
		this.zoomFactor = zoomFactor;
	}

	@Override
	protected float getViewWidth() {
		return this.getWidth() / this.zoomFactor;
	}

	@Override
	protected float getViewHeight() {
		return this.getHeight() / this.zoomFactor;
	}

	@Override
	protected float getViewXMin() {
		return this.s() - this.getViewWidth() * 0.5f;
	}

	@Override
	protected float getViewYMin() {
		return this.t() - this.getViewHeight() * 0.5f;
	}
}
