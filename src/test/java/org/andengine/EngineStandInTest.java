package org.andengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.andengine.entity.a_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The engine stand-in's frame loop, modifiers, timers and touch path under the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi", application = android.app.Application.class)
public class EngineStandInTest {

	public static class TestActivity extends org.andengine.ui.BaseGameActivity {
		a_2 box;
		int timerCalls;
		int touches;
		float touchX;
		float touchY;

		org.andengine.opengl.view.RenderSurfaceView view() {
			return this.d;
		}

		@Override
		public org.andengine.engine.c.c a() {
			return new org.andengine.engine.c.c(org.andengine.engine.c.f.LANDSCAPE_SENSOR, new org.andengine.engine.c.a.c(1280, 768),
					new org.andengine.engine.a.b(0, 0, 1280, 768));
		}

		@Override
		public void a(final org.andengine.ui.a.a_2 callback) {
			callback.a();
		}

		@Override
		public void a(final org.andengine.ui.a.b callback) {
			final org.andengine.entity.e.e scene = new org.andengine.entity.e.e();
			this.box = new a_2(200, 100, 100, 50) {
				@Override
				public boolean a_(final org.andengine.input.a.a_2 event, final float x, final float y) {
					TestActivity.this.touches++;
					TestActivity.this.touchX = x;
					TestActivity.this.touchY = y;
					return true;
				}
			};
			scene.e(this.box);
			scene.a((org.andengine.entity.e.d) this.box);
			this.box.a(new org.andengine.entity.b.s(new org.andengine.entity.b.c(0.25f), new org.andengine.entity.b.q(0.5f, 0f, 90f)));
			scene.a(new org.andengine.engine.b.c.b(0.3f, true, new org.andengine.engine.b.c.a() {
				@Override
				public void a() {
					TestActivity.this.timerCalls++;
				}
			}));
			callback.a(scene);
		}

		@Override
		public void a(final org.andengine.ui.a.c callback) {
			callback.a();
		}
	}

	@Test
	public void framesModifiersTimersAndTouch() {
		final TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertTrue(activity.g());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		final long frames = activity.f().getFrameCount();
		assertTrue("frames: " + frames, frames >= 59 && frames <= 61);
		assertEquals(90f, activity.box.O(), 0.001f);
		assertEquals(3, activity.timerCalls);

		// the box's centre is its position (200, 100) in scene coordinates; on the surface (y down)
		final org.andengine.opengl.view.RenderSurfaceView view = activity.view();
		final float sx = 200f / 1280f * view.getWidth();
		final float sy = view.getHeight() - 100f / 768f * view.getHeight();
		final long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
		assertEquals(1, activity.touches);
		// rotated by 90 degrees about its centre: the centre stays at local (50, 25)
		assertEquals(50f, activity.touchX, 0.5f);
		assertEquals(25f, activity.touchY, 0.5f);
	}
}
