package com.velvivia.catchmyberry;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.andengine.ui.BaseGameActivity;

/**
 * Base game activity that keeps its surface (and so its loaded textures) across pause and resume: the game is created once
 * and the engine only pauses. The content view is the layout from createSurfaceLayout(), holding the render surface d.
 */
public abstract class PreserveEglContextBaseGameActivity extends BaseGameActivity {

	/** The layout shown as content view; it must hold the render surface d. */
	protected ViewGroup createSurfaceLayout() {
		final FrameLayout layout = new FrameLayout(this);
		layout.addView(this.d, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}

	@Override
	protected void onSetContentView() {
		this.setContentView(this.createSurfaceLayout());
	}

	/** Runs the runnable on the game's update step. */
	public void runOnGameThread(final Runnable runnable) {
		this.runOnUpdateThread(runnable);
	}

	/** The texture manager (as i()). */
	public org.andengine.opengl.texture.f getTextureManager() {
		return this.i();
	}
}
