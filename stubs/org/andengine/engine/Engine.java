// Stand-in for the engine (org.andengine.engine.Engine): runs the frame loop on the main looper at a fixed step of 1/60 s
// through a Handler (so the looper's clock drives it), updates the scene, camera and update handlers, hands touches to the
// scene, and holds the texture, font, shader, sound and music managers. No GL: the RenderSurfaceView draws on a Canvas.
package org.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.engine.b.d;

public class Engine {
	/** Seconds per frame. */
	public static final float FRAME_SECONDS = 1f / 60f;
	private static final double FRAME_MILLIS = 1000.0 / 60.0;

	private final org.andengine.engine.c.c engineOptions;
	private final org.andengine.engine.a.b camera;
	private org.andengine.entity.e.e scene;
	private final ArrayList<d> updateHandlers = new ArrayList<d>();
	private final ArrayList<Runnable> updateThreadRunnables = new ArrayList<Runnable>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;
	private double nextFrameAt;
	private long frameCount;
	private float secondsElapsedTotal;

	private final org.andengine.opengl.a.e vertexBufferObjectManager = new org.andengine.opengl.a.e();
	private final org.andengine.opengl.texture.f textureManager = new org.andengine.opengl.texture.f();
	private final org.andengine.opengl.font.c fontManager = new org.andengine.opengl.font.c();
	private final org.andengine.opengl.shader.ShaderProgramManager shaderProgramManager = new org.andengine.opengl.shader.ShaderProgramManager();
	private final org.andengine.audio.music.c musicManager = new org.andengine.audio.music.c();
	private org.andengine.audio.sound.c soundManager;
	private org.andengine.opengl.view.RenderSurfaceView surfaceView;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			Engine.this.onFrame();
		}
	};

	public Engine(final org.andengine.engine.c.c engineOptions) {
		this.engineOptions = engineOptions;
		this.camera = engineOptions.getCamera();
	}

	/** Creates the sound manager for the audio options. */
	protected org.andengine.audio.sound.c a(final org.andengine.engine.c.g audioOptions) {
		return new org.andengine.audio.sound.c(audioOptions.c());
	}

	public org.andengine.engine.c.c getEngineOptions() {
		return this.engineOptions;
	}

	public org.andengine.engine.a.b getCamera() {
		return this.camera;
	}

	// ===== managers =====
	/** Texture manager. */
	public org.andengine.opengl.texture.f f() {
		return this.textureManager;
	}

	public org.andengine.opengl.a.e getVertexBufferObjectManager() {
		return this.vertexBufferObjectManager;
	}

	public org.andengine.opengl.font.c getFontManager() {
		return this.fontManager;
	}

	public org.andengine.opengl.shader.ShaderProgramManager getShaderProgramManager() {
		return this.shaderProgramManager;
	}

	public org.andengine.audio.music.c getMusicManager() {
		return this.musicManager;
	}

	/** Sound manager. */
	public org.andengine.audio.sound.c i() {
		return this.getSoundManager();
	}

	/** The sound manager, created on first use. */
	public org.andengine.audio.sound.c getSoundManager() {
		if (this.soundManager == null) {
			this.soundManager = this.a(this.engineOptions.c());
		}
		return this.soundManager;
	}

	// ===== scene, update handlers =====
	/** Sets the scene that is updated, drawn and touched. */
	public void a(final org.andengine.entity.e.e scene) {
		this.scene = scene;
	}

	public org.andengine.entity.e.e getScene() {
		return this.scene;
	}

	/** Registers an update handler, called every frame. */
	public void a(final d updateHandler) {
		this.updateHandlers.add(updateHandler);
	}

	public boolean b(final d updateHandler) {
		return this.updateHandlers.remove(updateHandler);
	}

	/** Runs the runnable at the start of the next frame. */
	public void runOnUpdateThread(final Runnable runnable) {
		synchronized (this.updateThreadRunnables) {
			this.updateThreadRunnables.add(runnable);
		}
	}

	public void setSurfaceView(final org.andengine.opengl.view.RenderSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	// ===== frame loop =====
	public boolean isRunning() {
		return this.running;
	}

	/** Starts (or resumes) the frame loop. */
	public void start() {
		if (!this.running) {
			this.running = true;
			this.nextFrameAt = SystemClock.uptimeMillis() + FRAME_MILLIS;
			this.handler.postAtTime(this.frame, (long) Math.ceil(this.nextFrameAt));
		}
	}

	/** Stops (pauses) the frame loop. */
	public void stop() {
		if (this.running) {
			this.running = false;
			this.handler.removeCallbacks(this.frame);
		}
	}

	public long getFrameCount() {
		return this.frameCount;
	}

	public float getSecondsElapsedTotal() {
		return this.secondsElapsedTotal;
	}

	private void onFrame() {
		if (!this.running) {
			return;
		}
		this.onUpdate(FRAME_SECONDS);
		if (this.surfaceView != null) {
			this.surfaceView.invalidate();
		}
		if (this.running) {
			this.nextFrameAt += FRAME_MILLIS;
			final long now = SystemClock.uptimeMillis();
			if (this.nextFrameAt < now) {
				// behind the clock: run at the next tick rather than in a burst
				this.nextFrameAt = now + FRAME_MILLIS;
			}
			this.handler.postAtTime(this.frame, (long) Math.ceil(this.nextFrameAt));
		}
	}

	/** One frame: queued runnables, texture loads, update handlers, camera (and HUD), scene. */
	public void onUpdate(final float secondsElapsed) {
		this.frameCount++;
		this.secondsElapsedTotal += secondsElapsed;
		final Runnable[] runnables;
		synchronized (this.updateThreadRunnables) {
			runnables = this.updateThreadRunnables.toArray(new Runnable[0]);
			this.updateThreadRunnables.clear();
		}
		for (final Runnable r : runnables) {
			r.run();
		}
		this.textureManager.updateTextures();
		for (final Object h : this.updateHandlers.toArray()) {
			((d) h).a(secondsElapsed);
		}
		if (this.camera != null) {
			this.camera.a(secondsElapsed);
		}
		if (this.scene != null) {
			this.scene.a(secondsElapsed);
		}
	}

	// ===== touch, draw =====
	/** A touch on the surface (pixels, y down): to the HUD first, then the scene, in scene coordinates. */
	public boolean onTouch(final float surfaceX, final float surfaceY, final int action, final int pointerId, final android.view.MotionEvent motionEvent) {
		if (this.camera == null) {
			return false;
		}
		final float[] xy = { surfaceX, surfaceY };
		this.camera.surfaceToScene(xy);
		final org.andengine.input.touch.TouchEvent touchEvent = new org.andengine.input.touch.TouchEvent();
		touchEvent.set(xy[0], xy[1], action, pointerId, motionEvent);
		final org.andengine.engine.a.a.a hud = this.camera.getHUD();
		if (hud != null && hud.a(touchEvent)) {
			return true;
		}
		final org.andengine.entity.e.e s = this.scene;
		return s != null && s.a(touchEvent);
	}

	/** Draws the scene, then the HUD, on the GL state's Canvas. */
	public void onDrawFrame(final org.andengine.opengl.util.b glState) {
		final android.graphics.Canvas canvas = glState.getCanvas();
		if (canvas == null || this.camera == null) {
			return;
		}
		if (this.scene != null) {
			canvas.save();
			this.camera.a(glState);
			this.scene.a(glState, this.camera);
			canvas.restore();
		}
		final org.andengine.engine.a.a.a hud = this.camera.getHUD();
		if (hud != null) {
			canvas.save();
			this.camera.applyHudMatrix(glState);
			hud.a(glState, this.camera);
			canvas.restore();
		}
	}
}
