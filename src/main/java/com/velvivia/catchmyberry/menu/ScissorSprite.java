/*
 * When clipEnabled is set, b(GL, cam) maps the four corners of the (0,0)–(N,O) box to screen
 * pixels through toScreen, and flips each y against cam.x(). It then passes the bounding box of
 * the corners to glScissor before running the base b. The sized constructor adds a camera b step
 * per corner using one static scratch object shared by every instance; the no-argument one skips
 * that step. Because of the shared scratch, calls must not run on several threads at once.
 */
package com.velvivia.catchmyberry.menu;

import android.opengl.GLES20;

import org.andengine.opengl.util.b;

/**
 * An entity whose children are clipped with a scissor rectangle
 * covering its bounds on screen.
 */
public final class ScissorSprite extends org.andengine.entity.a_2 {

	private static final org.andengine.input.a.a_2 scratch = new org.andengine.input.a.a_2();

	private final boolean clipping;
	private boolean clipEnabled = true;

	public ScissorSprite(float center_x, float center_y, float w, float h) {
		super(center_x, center_y, w, h);
		clipping = true;
	}

	public ScissorSprite() {
		clipping = false;
	}

	@Override
	protected final void b(final b GL, final org.andengine.engine.a.b cam) {
		if (clipEnabled) {
			// Reads GL.b() before the draw and passes it back to GL.a afterwards.
			boolean depthEnabled = GL.b();
			int viewport_h = cam.x();
			float pts[];

			pts = toScreen(cam, 0, 0);
			int x1, y1, x2, y2, x3, y3, x4, y4;
			x1 = Math.round(pts[0]);
			// glScissor counts y from the bottom of the viewport. A corner at 100 with viewport_h
			// 800 becomes 700.
			y1 = viewport_h - Math.round(pts[1]);
			pts = toScreen(cam, 0, O);
			x2 = Math.round(pts[0]);
			y2 = viewport_h - Math.round(pts[1]);
			pts = toScreen(cam, N, O);
			x3 = Math.round(pts[0]);
			y3 = viewport_h - Math.round(pts[1]);
			pts = toScreen(cam, N, 0);
			x4 = Math.round(pts[0]);
			y4 = viewport_h - Math.round(pts[1]);
			// The corners can be rotated, so the box spans all four. For example, x values 10, 10,
			// 110, 110 give minx 10 and width 100.
			int minx = org.andengine.util.d.b.a(x1, x2, x3, x4);
			int maxx = org.andengine.util.d.b.b(x1, x2, x3, x4);
			int miny = org.andengine.util.d.b.a(y1, y2, y3, y4);
			int maxy = org.andengine.util.d.b.b(y1, y2, y3, y4);

			GLES20.glScissor(minx, miny, maxx - minx, maxy - miny);
			super.b(GL, cam);

			GL.a(depthEnabled);
		} else {
			super.b(GL, cam);
		}
	}

	private float[] toScreen(final org.andengine.engine.a.b cam, float x, float y) {
		float[] pts;

		// Only the sized constructor sets clipping, which adds the camera b step. Both paths then
		// pass the points to cam.a.
		if (clipping) {
			pts = i(x, y);
			scratch.a(pts[0], pts[1]);
			cam.b(scratch);
			pts[0] = scratch.b();
			pts[1] = scratch.c();
		} else {
			pts = i(x, y);
		}

		cam.a(pts);

		return pts;
	}

}
