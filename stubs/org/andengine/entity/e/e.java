// Stand-in for the engine's scene (obfuscated org.andengine.entity.e.e, Scene): the root entity with a background, touch areas,
// a scene touch listener and an optional child scene drawn, updated and touched on top of it.
package org.andengine.entity.e;

import java.util.ArrayList;

import org.andengine.entity.a_2;

public class e extends a_2 {
	private org.andengine.entity.e.a.c background;
	private boolean backgroundEnabled = true;
	private final ArrayList<d> touchAreas = new ArrayList<d>();
	private c sceneTouchListener;
	private e childScene;
	private e parentScene;
	private boolean childModalDraw;
	private boolean childModalUpdate;
	private boolean childModalTouch;

	public e() {
		super();
	}

	// ===== background =====
	/** Sets the background. */
	public void a(final org.andengine.entity.e.a.c background) {
		this.background = background;
	}

	public org.andengine.entity.e.a.c getBackground() {
		return this.background;
	}

	public void setBackgroundEnabled(final boolean enabled) {
		this.backgroundEnabled = enabled;
	}

	// ===== touch =====
	/** Registers a touch area; the last registered is asked first. */
	public void a(final d touchArea) {
		this.touchAreas.add(touchArea);
	}

	public boolean b(final d touchArea) {
		return this.touchAreas.remove(touchArea);
	}

	public void registerTouchArea(final d touchArea) {
		this.a(touchArea);
	}

	public boolean unregisterTouchArea(final d touchArea) {
		return this.touchAreas.remove(touchArea);
	}

	/** Removes all touch areas. */
	public void c() {
		this.touchAreas.clear();
	}

	public void clearTouchAreas() {
		this.c();
	}

	/** Sets the scene touch listener. */
	public void a(final c listener) {
		this.sceneTouchListener = listener;
	}

	/**
	 * Handles a touch in scene coordinates: the child scene first (all touches if modal), then the touch areas front first
	 * (each given the touch in its local coordinates), then the scene touch listener. True if consumed.
	 */
	public boolean a(final org.andengine.input.a.a_2 touchEvent) {
		final e child = this.childScene;
		if (child != null) {
			if (child.a(touchEvent) || this.childModalTouch) {
				return true;
			}
		}
		final float x = touchEvent.b();
		final float y = touchEvent.c();
		for (int i = this.touchAreas.size() - 1; i >= 0; i--) {
			if (i >= this.touchAreas.size()) {
				continue;
			}
			final d area = this.touchAreas.get(i);
			if (area.d(x, y)) {
				final float[] local = area.j(x, y);
				if (area.a_(touchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		final c listener = this.sceneTouchListener;
		return listener != null && listener.a(this, touchEvent);
	}

	// ===== child scene =====
	public void setChildScene(final e childScene) {
		this.setChildScene(childScene, false, false, false);
	}

	public void setChildScene(final e childScene, final boolean modalDraw, final boolean modalUpdate, final boolean modalTouch) {
		if (childScene != null) {
			childScene.parentScene = this;
		}
		this.childScene = childScene;
		this.childModalDraw = modalDraw;
		this.childModalUpdate = modalUpdate;
		this.childModalTouch = modalTouch;
	}

	public e getChildScene() {
		return this.childScene;
	}

	public e getParentScene() {
		return this.parentScene;
	}

	/** Goes back: removes the child scene. */
	public void b() {
		this.clearChildScene();
	}

	/** Removes the child scene. */
	public void clearChildScene() {
		if (this.childScene != null) {
			this.childScene.parentScene = null;
		}
		this.childScene = null;
	}

	// ===== update, draw =====
	@Override
	protected void c(final float secondsElapsed) {
		final e child = this.childScene;
		if (child == null || !this.childModalUpdate) {
			if (this.background != null && this.backgroundEnabled) {
				this.background.a(secondsElapsed);
			}
			super.c(secondsElapsed);
		}
		if (child != null) {
			child.a(secondsElapsed);
		}
	}

	@Override
	public void a(final org.andengine.opengl.util.b glState, final org.andengine.engine.a.b camera) {
		final e child = this.childScene;
		if (child == null || !this.childModalDraw) {
			if (this.background != null && this.backgroundEnabled) {
				this.background.a(glState, camera);
			}
			super.a(glState, camera);
		}
		if (child != null) {
			child.a(glState, camera);
		}
	}
}
