// Stand-in for the engine's GL state (obfuscated org.andengine.opengl.util.b): no GL; carries the Canvas the frame is drawn on, its matrix stack maps to Canvas save/restore.
package org.andengine.opengl.util;

import android.graphics.Canvas;

public class b {
	private Canvas canvas;
	private boolean scissorTest;
	private final float[] modelViewProjection = new float[16];

	public b() {
		android.opengl.Matrix.setIdentityM(this.modelViewProjection, 0);
	}

	/** The Canvas of the frame being drawn, or null outside drawing. */
	public final Canvas getCanvas() {
		return this.canvas;
	}

	public final void setCanvas(final Canvas canvas) {
		this.canvas = canvas;
	}

	/** Sets the scissor test flag. */
	public final void a(final boolean enabled) {
		this.scissorTest = enabled;
	}

	/** Whether the scissor test is on; the previous state, so callers can restore it. */
	public final boolean b() {
		return this.scissorTest;
	}

	/** Translates the model view. */
	public final void a(final float x, final float y) {
		if (this.canvas != null) {
			this.canvas.translate(x, y);
		}
	}

	/**
	 * Rotates the model view by the angle in degrees: about the screen's normal when the axis is (0, 0) (counter-clockwise,
	 * the scene being y-up), else about the axis (x, y) in the plane, seen flat (the other direction shrinks by the cosine).
	 */
	public final void a(final float angle, final float axisX, final float axisY) {
		if (this.canvas == null || angle == 0f) {
			return;
		}
		if (axisX == 0f && axisY == 0f) {
			this.canvas.rotate(angle);
			return;
		}
		final float axisAngle = (float) Math.toDegrees(Math.atan2(axisY, axisX));
		final android.graphics.Matrix m = new android.graphics.Matrix();
		m.setRotate(-axisAngle);
		m.postScale(1f, (float) Math.cos(Math.toRadians(angle)));
		m.postRotate(axisAngle);
		this.canvas.concat(m);
	}

	/** Scales the model view. */
	public final void scale(final float scaleX, final float scaleY) {
		if (this.canvas != null) {
			this.canvas.scale(scaleX, scaleY);
		}
	}

	/** Resets the blend state (no GL here). */
	public final void e() {
	}

	/** Pushes the model view matrix. */
	public final void k() {
		if (this.canvas != null) {
			this.canvas.save();
		}
	}

	/** Pops the model view matrix. */
	public final void l() {
		if (this.canvas != null) {
			this.canvas.restore();
		}
	}

	/** The model view projection matrix (4x4, column major). */
	public final float[] q() {
		return this.modelViewProjection;
	}
}
