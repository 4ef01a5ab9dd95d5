// Stand-in for the engine's camera (obfuscated org.andengine.engine.a.b): the visible rectangle of the scene, its mapping to the surface and the HUD.
package org.andengine.engine.a;

import org.andengine.entity.b_2;

public class b {
	protected float xMin;
	protected float xMax;
	protected float yMin;
	protected float yMax;
	private int surfaceWidth;
	private int surfaceHeight;
	private org.andengine.engine.a.a.a hud;
	private b_2 chaseEntity;

	public b(final float x, final float y, final float width, final float height) {
		this.xMin = x;
		this.xMax = x + width;
		this.yMin = y;
		this.yMax = y + height;
	}

	// ---- visible area ----
	public float getXMin() {
		return this.xMin;
	}

	public float getXMax() {
		return this.xMax;
	}

	public float getYMin() {
		return this.yMin;
	}

	public float getYMax() {
		return this.yMax;
	}

	public float getWidth() {
		return this.xMax - this.xMin;
	}

	public float getHeight() {
		return this.yMax - this.yMin;
	}

	/** Centre x. */
	public float s() {
		return (this.xMin + this.xMax) * 0.5f;
	}

	/** Centre y. */
	public float t() {
		return (this.yMin + this.yMax) * 0.5f;
	}

	/** Moves the centre. */
	public void c(final float centerX, final float centerY) {
		final float dx = centerX - this.s();
		final float dy = centerY - this.t();
		this.xMin += dx;
		this.xMax += dx;
		this.yMin += dy;
		this.yMax += dy;
	}

	// ---- surface ----
	public final void setSurfaceSize(final int width, final int height) {
		this.surfaceWidth = width;
		this.surfaceHeight = height;
	}

	public final int getSurfaceWidth() {
		return this.surfaceWidth;
	}

	/** Surface height in pixels. */
	public final int x() {
		return this.surfaceHeight;
	}

	/** Scene x of the visible area's left edge (what the surface shows). */
	protected float getViewXMin() {
		return this.xMin;
	}

	protected float getViewYMin() {
		return this.yMin;
	}

	protected float getViewWidth() {
		return this.getWidth();
	}

	protected float getViewHeight() {
		return this.getHeight();
	}

	/** Scene coordinates to surface pixels (y down), in place. */
	public final void a(final float[] sceneXY) {
		final float sw = this.surfaceWidth > 0 ? this.surfaceWidth : this.getWidth();
		final float sh = this.surfaceHeight > 0 ? this.surfaceHeight : this.getHeight();
		sceneXY[0] = (sceneXY[0] - this.getViewXMin()) / this.getViewWidth() * sw;
		sceneXY[1] = sh - (sceneXY[1] - this.getViewYMin()) / this.getViewHeight() * sh;
	}

	/** Surface pixels (y down) to scene coordinates, in place. */
	public final void surfaceToScene(final float[] xy) {
		final float sw = this.surfaceWidth > 0 ? this.surfaceWidth : this.getWidth();
		final float sh = this.surfaceHeight > 0 ? this.surfaceHeight : this.getHeight();
		xy[0] = this.getViewXMin() + xy[0] / sw * this.getViewWidth();
		xy[1] = this.getViewYMin() + (sh - xy[1]) / sh * this.getViewHeight();
	}

	/** Surface pixels (y down) to camera-scene (HUD) coordinates, in place. */
	public final void surfaceToCameraScene(final float[] xy) {
		final float sw = this.surfaceWidth > 0 ? this.surfaceWidth : this.getWidth();
		final float sh = this.surfaceHeight > 0 ? this.surfaceHeight : this.getHeight();
		xy[0] = xy[0] / sw * this.getWidth();
		xy[1] = (sh - xy[1]) / sh * this.getHeight();
	}

	/** Converts a touch from scene to camera-scene (HUD) coordinates. */
	public final void a(final org.andengine.input.a.a_2 touchEvent) {
		final float x = (touchEvent.b() - this.getViewXMin()) / this.getViewWidth() * this.getWidth();
		final float y = (touchEvent.c() - this.getViewYMin()) / this.getViewHeight() * this.getHeight();
		touchEvent.a(x, y);
	}

	/** Converts a touch from camera-scene (HUD) to scene coordinates. */
	public final void b(final org.andengine.input.a.a_2 touchEvent) {
		final float x = this.getViewXMin() + touchEvent.b() / this.getWidth() * this.getViewWidth();
		final float y = this.getViewYMin() + touchEvent.c() / this.getHeight() * this.getViewHeight();
		touchEvent.a(x, y);
	}

	/** Applies the scene-to-surface transformation to the frame's Canvas. */
	public void a(final org.andengine.opengl.util.b glState) {
		final android.graphics.Canvas canvas = glState.getCanvas();
		if (canvas != null) {
			final float sw = this.surfaceWidth > 0 ? this.surfaceWidth : this.getWidth();
			final float sh = this.surfaceHeight > 0 ? this.surfaceHeight : this.getHeight();
			canvas.translate(0, sh);
			canvas.scale(sw / this.getViewWidth(), -sh / this.getViewHeight());
			canvas.translate(-this.getViewXMin(), -this.getViewYMin());
		}
	}

	/** Applies the camera-scene (HUD) to surface transformation to the frame's Canvas. */
	public void applyHudMatrix(final org.andengine.opengl.util.b glState) {
		final android.graphics.Canvas canvas = glState.getCanvas();
		if (canvas != null) {
			final float sw = this.surfaceWidth > 0 ? this.surfaceWidth : this.getWidth();
			final float sh = this.surfaceHeight > 0 ? this.surfaceHeight : this.getHeight();
			canvas.translate(0, sh);
			canvas.scale(sw / this.getWidth(), -sh / this.getHeight());
		}
	}

	// ---- HUD, chase entity, update ----
	/** Sets the HUD drawn and touched on top of the scene. */
	public void setGameScene(final org.andengine.engine.a.a.a hud) {
		if (this.hud != null) {
			this.hud.setCamera(null);
		}
		this.hud = hud;
		if (hud != null) {
			hud.setCamera(this);
		}
	}

	public final org.andengine.engine.a.a.a getHUD() {
		return this.hud;
	}

	/** Sets the entity the camera centres on each frame (null: none). */
	public void a(final b_2 entity) {
		this.chaseEntity = entity;
	}

	/** Sets the entity the camera follows (as a(b_2)). */
	public void onAttach(final b_2 entity) {
		this.a(entity);
	}

	/** Centres on the chase entity, if any. */
	public void f() {
		final b_2 chase = this.chaseEntity;
		if (chase != null) {
			final float[] p = chase.i(chase.I() * 0.5f, chase.K() * 0.5f);
			this.c(p[0], p[1]);
		}
	}

	/** Per-frame update: the HUD and the chase entity. */
	public void a(final float secondsElapsed) {
		if (this.hud != null) {
			this.hud.a(secondsElapsed);
		}
		this.f();
	}
}
