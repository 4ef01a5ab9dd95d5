/*
 * Animated touchable figure that counts taps and emits coin particles on each one, treating the
 * eleventh tap as golden. Each touch raises tapCount, gives the particle path a new target value
 * and starts a 0.2-second shake, during which c passes elapsed time to the batch's h(). It plays a
 * pickup sound at most once per 100 ms and tells the listener whether the tap was golden. A golden
 * tap also deactivates the figure until resetTapCount. Pieces added through addPiece go into a
 * separate layer that receives the same a_ updates.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.menu.TouchableTextureSprite;
import com.velvivia.catchmyberry.particle.SpinningSprite;
import com.velvivia.catchmyberry.particle2.SpriteParticleBatch;

import java.util.concurrent.TimeUnit;

import org.andengine.entity.a_2;
import org.andengine.entity.c_2;

public final class TapCounterButton extends TouchableTextureSprite {

	/**
	 * The frames run 0 to 5 and back to 1, ten entries of 70 ms each, so one cycle lasts 700 ms.
	 */
	public static final int frameIndices[] = new int[] { 0, 1, 2, 3, 4, 5, 4, 3, 2, 1 };
	public static final long frameDurations[] = new long[] { 70, 70, 70, 70, 70, 70, 70, 70, 70, 70 };

	/**
	 * Only the tap that makes tapCount exactly 11 is golden; a twelfth tap would not be.
	 */
	public static final int GOLDEN_COUNT = 11;
	private final a_2 pieceLayer;
	private final ValueCallback<Boolean> listener;
	private final org.andengine.entity.c.b.h<SpinningSprite> path;
	private final SpriteParticleBatch<SpinningSprite> particles;
	private final org.andengine.entity.c.a.d shakeOffset;
	private final GameContext resources;

	private long lastTapMillis;
	private int tapCount;
	private boolean shaking;
	private float shakeTime;

	public TapCounterButton(final GameContext context, final ValueCallback<Boolean> listener) {
		super(0, context.getTextures().figureBird1, context.getRenderer());
		final GameTextures textures = context.getTextures();
		final org.andengine.opengl.a.e vbo = context.getRenderer();

		this.resources = context;
		this.listener = listener;
		this.z();
		this.h(1 - (38 * AppConstants.scaleX / N), 37 * AppConstants.scaleX / O);
		this.e(true);
		this.a(TapCounterButton.frameDurations, TapCounterButton.frameIndices);
		this.enableTouch();
		this.releaseTouch();
		this.moveTouchAnchor(1f, 1.08f);

		this.pieceLayer = new a_2();

		final org.andengine.opengl.texture.b.c texture = textures.figureCoin;
		this.shakeOffset = new org.andengine.entity.c.a.d(0, 0);
		this.particles = new SpriteParticleBatch<SpinningSprite>(new c_2<SpinningSprite>() {
			@Override
			public SpinningSprite a(final float x, final float y) {
				return new SpinningSprite(x, y, texture, 0.15f, 30);
			}
		}, this.shakeOffset, 10, 10, 50, texture, vbo) {
			@Override
			protected float getSpawnRate() {
				// While the count sits at the golden value, the spawn rate rises to 150; otherwise
				// the batch's own rate applies.
				return (TapCounterButton.this.tapCount == TapCounterButton.GOLDEN_COUNT) ? 150 : super.getSpawnRate();
			};
		};
		// path is kept so onTouchDown can pass it a new value pair on every tap.
		this.path = new org.andengine.entity.c.b.h<SpinningSprite>(-35 * AppConstants.scaleX, 35 * AppConstants.scaleX, -10f * 28 * AppConstants.scaleX,
				-10f * 20 * AppConstants.scaleX);
		this.particles.a(this.path);
		this.particles.a(new org.andengine.entity.c.b.a(0, 0, -10f * 15 * AppConstants.scaleX, -10f * 13.5f * AppConstants.scaleX));
		this.particles.a(new org.andengine.entity.c.b.g(0.24f));
		this.particles.a(new org.andengine.entity.c.c.d(1.7f, 1.7f));
		this.particles.a(new org.andengine.entity.c.c.a(1.3f, 1.7f, 1.f, 0.f));
		this.particles.a(new org.andengine.entity.c.c.e<SpinningSprite>() {
			@Override
			public void a(final org.andengine.entity.c.c_2<SpinningSprite> pView) {
			}

			@Override
			public void b(final org.andengine.entity.c.c_2<SpinningSprite> pView) {
				final SpinningSprite ss = pView.a();
				ss.advanceTime(pView.b());
			}
		});
		this.particles.d();

		this.pieceLayer.e(this.particles);
		this.c((float) Math.random() * 0.7f);
	}

	public void addPiece(final org.andengine.entity.b_2 sprite) {
		sprite.D().e(this.pieceLayer);
		this.pieceLayer.d(sprite.F());
	}

	public void clearPieces() {
		this.pieceLayer.Y();
	}

	@Override
	public void a_(final float pSecondsElapsed) {
		super.a_(pSecondsElapsed);
		this.pieceLayer.a_(pSecondsElapsed);
	}

	@Override
	protected void c(final float pSecondsElapsed) {
		super.c(pSecondsElapsed);

		if (this.shaking) {
			final SpriteParticleBatch<SpinningSprite> batch = this.particles;

			final float elapsed;
			final float pastTime = this.shakeTime;
			// The shake is clamped so the batch receives exactly 0.2 s in total: with shakeTime
			// 0.15 and a frame of 0.1, only 0.05 is passed and shaking ends.
			if (pastTime + pSecondsElapsed < 0.2f) {
				elapsed = pSecondsElapsed;
			} else {
				elapsed = 0.2f - pastTime;
			}

			this.shakeTime += elapsed;

			batch.h(elapsed);
			if (this.shakeTime >= 0.2f) {
				this.shaking = false;
			}
		}

		final org.andengine.entity.b_2 parent = this.D();
		if (parent != null) {
			this.shakeOffset.a(parent.G() + this.H, parent.H() + this.I);
		}
	}

	@Override
	public boolean onTouchDown(final org.andengine.input.a.a_2 event) {
		final AudioManager audio = this.resources.getAudioManager();
		++this.tapCount;

		final boolean golden = (this.tapCount == TapCounterButton.GOLDEN_COUNT);

		this.shaking = true;
		// The golden tap throws the coins upward instead of downward
		final float flownOutPosition = 80f * AppConstants.scaleX;
		final float startPosition = -200f * 1.0f * AppConstants.scaleX;
		final float from = this.path.a();

		// from keeps the path's current first value; only the second value changes, to 80 scaled
		// units on the golden tap and -200 otherwise.
		this.path.a(from, (golden ? flownOutPosition : startPosition));
		final long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());

		// Taps closer than 100 ms still count and still reach the listener, but they play no
		// pickup sound.
		if (ms - this.lastTapMillis > 100) {
			audio.coinPickupSound.b();
			this.lastTapMillis = ms;
		}

		if (golden) {
			audio.successSound.b();
			audio.cashRegisterSound.b();
		}

		this.listener.onResult(golden);

		// shakeTime restarts at 0 on every tap, so a tap during a running shake extends it to a
		// full 0.2 s from that tap.
		this.shakeTime = 0;
		this.setActive(!golden);
		return true;
	}

	/**
	 * Resetting the count to 0 and reactivating the figure lets the next eleven taps reach the
	 * golden count again.
	 */
	protected final void resetTapCount() {
		this.tapCount = 0;
		this.setActive(true);
	}
}
