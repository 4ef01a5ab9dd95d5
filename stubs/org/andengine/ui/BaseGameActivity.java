// Stand-in for the engine's base game activity: in the activity lifecycle it builds the engine options and the engine, shows the
// render surface, creates the game through the three callbacks (resources, scene, populate) when the surface is first up,
// and runs the engine's frame loop while the activity is resumed.
package org.andengine.ui;

import java.io.IOException;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.andengine.engine.Engine;

public abstract class BaseGameActivity extends Activity {
	/** The engine. */
	protected Engine b_3;
	/** The render surface. */
	protected org.andengine.opengl.view.RenderSurfaceView d;
	/** Whether the game has been created. */
	protected boolean e_3;
	/** Whether the window has focus. */
	protected boolean f_3;
	private boolean paused = true;
	private boolean surfaceCreated;

	/** Creates the engine options. */
	public abstract org.andengine.engine.c.c a();

	/** Creates the engine for the options. */
	public Engine a(final org.andengine.engine.c.c engineOptions) {
		return new Engine(engineOptions);
	}

	/** Creates the resources; must call callback.a() when done. */
	public abstract void a(org.andengine.ui.a.a_2 callback) throws IOException;

	/** Creates the scene; must call callback.a(scene) when done. */
	public abstract void a(org.andengine.ui.a.b callback) throws IOException;

	/** Populates the scene; must call callback.a() when done. */
	public abstract void a(org.andengine.ui.a.c callback) throws IOException;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.b_3 = this.a(this.a());
		this.d = new org.andengine.opengl.view.RenderSurfaceView(this);
		this.d.setRenderer(this.b_3);
		this.onSetContentView();
	}

	/** Shows the render surface as the content view. */
	protected void onSetContentView() {
		this.setContentView(this.d, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The surface is up (once, as the GL context is kept): creates the game the first time. */
	public synchronized void a(final org.andengine.opengl.util.b glState) {
		if (!this.e_3) {
			this.onCreateGame();
		}
	}

	private void onCreateGame() {
		try {
			this.a(new org.andengine.ui.a.a_2(new Runnable() {
				@Override
				public void run() {
					BaseGameActivity.this.onResourcesCreated();
				}
			}));
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void onResourcesCreated() {
		try {
			this.a(new org.andengine.ui.a.b(new org.andengine.ui.a.b.Next() {
				@Override
				public void run(final org.andengine.entity.e.e scene) {
					BaseGameActivity.this.b_3.a(scene);
					BaseGameActivity.this.onSceneCreated();
				}
			}));
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void onSceneCreated() {
		try {
			this.a(new org.andengine.ui.a.c(new Runnable() {
				@Override
				public void run() {
					BaseGameActivity.this.e_3 = true;
					if (!BaseGameActivity.this.paused) {
						BaseGameActivity.this.b_3.start();
					}
				}
			}));
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.paused = false;
		if (!this.surfaceCreated) {
			this.surfaceCreated = true;
			this.a(this.d.getGLState());
		}
		if (this.e_3) {
			this.b_3.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.paused = true;
		this.b_3.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.b_3 != null) {
			this.b_3.stop();
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.f_3 = hasFocus;
	}

	/** Whether the game has been created. */
	public boolean g() {
		return this.e_3;
	}

	/** Resumes the game after an interruption: the engine runs again if the activity is resumed. */
	public void e() {
		if (this.e_3 && !this.paused) {
			this.b_3.start();
		}
	}

	/** Applies the wake lock option: keeps the screen on while the game is shown. */
	public void m() {
		final org.andengine.engine.c.i wakeLock = this.b_3.getEngineOptions().getWakeLockOptions();
		if (wakeLock != null) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/** The engine. */
	public Engine f() {
		return this.b_3;
	}

	/** Vertex buffer object manager. */
	public org.andengine.opengl.a.e h() {
		return this.b_3.getVertexBufferObjectManager();
	}

	/** Texture manager. */
	public org.andengine.opengl.texture.f i() {
		return this.b_3.f();
	}

	/** Font manager. */
	public org.andengine.opengl.font.c j() {
		return this.b_3.getFontManager();
	}

	/** Shader program manager. */
	public org.andengine.opengl.shader.ShaderProgramManager k() {
		return this.b_3.getShaderProgramManager();
	}

	/** Music manager. */
	public org.andengine.audio.music.c l() {
		return this.b_3.getMusicManager();
	}

	/** Sound manager. */
	public org.andengine.audio.sound.c getSoundManager() {
		return this.b_3.getSoundManager();
	}

	/** Runs the runnable on the engine's update step. */
	public void runOnUpdateThread(final Runnable runnable) {
		this.b_3.runOnUpdateThread(runnable);
	}
}
