// Stand-in for the engine's render surface (org.andengine.opengl.view.RenderSurfaceView): a plain android View that hands its
// touches to the engine and draws the engine's scene and HUD on a Canvas (no GL).
package org.andengine.opengl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

/**
 * A plain View, where the engine's class extends GLSurfaceView: onDraw clears to black and lends
 * its Canvas to the shared GL state for one engine frame, then restores the prior one; touches go
 * to the engine per pointer, every pointer on a move.
 */
public class RenderSurfaceView extends View {
	private Engine engine;
	private final org.andengine.opengl.util.b glState = new org.andengine.opengl.util.b();

	public RenderSurfaceView(final Context context) {
		super(context);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	/** Connects the engine that draws on and is touched through this view. */
	public void setRenderer(final Engine engine) {
		this.engine = engine;
		engine.setSurfaceView(this);
		if (this.getWidth() > 0 && engine.getCamera() != null) {
			engine.getCamera().setSurfaceSize(this.getWidth(), this.getHeight());
		}
	}

	public Engine getEngine() {
		return this.engine;
	}

	public org.andengine.opengl.util.b getGLState() {
		return this.glState;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final org.andengine.engine.c.a.c policy = this.engine == null ? null : this.engine.getEngineOptions().getResolutionPolicy();
		if (policy == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		final int[] size = policy.measure(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		this.setMeasuredDimension(size[0], size[1]);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (this.engine != null && this.engine.getCamera() != null) {
			this.engine.getCamera().setSurfaceSize(w, h);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (this.engine == null) {
			return super.onTouchEvent(event);
		}
		final int index = event.getActionIndex();
		final int action = event.getActionMasked();
		final int touchAction;
		switch (action) {
		case MotionEvent.ACTION_POINTER_DOWN:
			touchAction = MotionEvent.ACTION_DOWN;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			touchAction = MotionEvent.ACTION_UP;
			break;
		default:
			touchAction = action;
		}
		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				this.engine.onTouch(event.getX(i), event.getY(i), touchAction, event.getPointerId(i), event);
			}
			return true;
		}
		this.engine.onTouch(event.getX(index), event.getY(index), touchAction, event.getPointerId(index), event);
		return true;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (this.engine == null) {
			return;
		}
		canvas.drawColor(android.graphics.Color.BLACK);
		final org.andengine.opengl.util.b state = this.glState;
		final Canvas previous = state.getCanvas();
		state.setCanvas(canvas);
		try {
			this.engine.onDrawFrame(state);
		} finally {
			state.setCanvas(previous);
		}
	}
}
