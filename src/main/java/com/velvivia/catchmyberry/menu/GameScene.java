/*
 * Runs a character animation on three stacked layers, this sprite, topSprite and wheel, driven by
 * setState. Each state picks a frame table, an optional sound, whether the HUD and spinner show,
 * and which layer (z 1, 2 or 3) becomes the active target; disableControls hides the rest. A 3.0
 * timer picks HOLD or WIN at random, and the a(a_2) animation callback returns to IDLE for any of
 * the three layers. startSpin moves to END and locks setState until B_ clears the lock and resets
 * the wheel.
 */
package com.velvivia.catchmyberry.menu;

import android.annotation.SuppressLint;

import java.util.Random;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.article.CostumeDisplay;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.util.VectorMath;

import org.andengine.engine.b.c.b;
import org.andengine.entity.g.a_2;
import org.andengine.entity.g.d;
import org.andengine.opengl.a.e;

public class GameScene extends a_2 
						implements a_2.a {
	private final b timer;
	private final a_2 topSprite;
	private final a_2 wheel;
	private final d spinner;
	private final GameContext context;
	private final CostumeDisplay hud;
	
	private org.andengine.entity.b.o fallModifier;
	private org.andengine.entity.b.q angleModifier;
	private org.andengine.entity.b.n distanceModifier;
	private org.andengine.entity.b_2 attachedSprite;
	private org.andengine.entity.g.a_2 activeTarget;
	private org.andengine.audio.sound.a activeSound;
	/**
	 * Starts at 0, which matches no State value, so the first setState call is not rejected as a
	 * repeat.
	 */
	private int currentState;
	/**
	 * Set by startSpin; while true, setState does nothing.
	 */
	private boolean locked;
	/**
	 * The draw override draws this entity itself only while this is true.
	 */
	private boolean ready = true;
	
	/* Animations */
	public static final int[] spinFrames = new int[] { 10, 10, 11, 12, 13, 14, 15, 16, 17, 18, 18, 19, 20, 21, 22, 23, 18, 24, 20, 21, 25, 26, 27, 18, 28, 29, 30, 31, 32, 10 };
	/**
	 * Each frames table pairs index for index with its durations table: spin has 30 entries of 80,
	 * a total of 2400. Keep the lengths equal when editing.
	 */
	public static final long[] spinDurations = new long[] { 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80 };

	public static final int[] bounceFrames = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 };
	public static final long[] bounceDurations = new long[] { 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80 };

	public static final int[] stopFrames = new int[] { 0, 1, 2, 3, 4, 0, 5, 3, 4, 0 };
	public static final long[] stopDurations = new long[] { 80, 80, 80, 80, 80, 80, 80, 80, 80, 80 };

	public static final int[] winFrames = new int[] { 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18 };
	public static final long[] winDurations = new long[] { 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80 };

	public static final int[] holdFrames = new int[] { 19, 19, 20, 21, 22, 23, 24, 25, 26, 19 };
	public static final long[] holdDurations = new long[] { 80, 80, 80, 80, 80, 80, 80, 80, 80, 80 };

	public static final int[] idleFrames = new int[] { 0, 1, 2, 3, 4, 5, 6 };
	public static final long[] idleDurations = new long[] { 80, 80, 80, 80, 80, 80, 80 };

	public static final class State {
		public static final int IDLE = 1;
		public static final int PLAY = 2;
		public static final int BONUS = 3;
		public static final int STOP = 4;
		public static final int WIN = 5;
		public static final int HOLD = 6;
		public static final int END = 7;
		/**
		 * values() hands out a clone, so callers cannot change this table.
		 */
		private static final int[] VALUES = new int[] { IDLE, PLAY, BONUS, STOP, WIN, HOLD, END };
		
		public static int[] values() {
			return VALUES.clone();
		}
		
		protected State() {}
	}

	public GameScene(GameContext context) {
		super(0.0f, 0.0f, context.getTextures().figureHamster1, context.getRenderer());
		this.context = context;
		b(0);
		final GameTextures scene = context.getTextures();
		final e vbm = context.getRenderer();
		
		// Timer
		final Random random = new Random();
		this.timer = new b(3.0f, new org.andengine.engine.b.c.a() {
			@Override
			public final void a() {
				// nextInt(3) gives 0, 1 or 2: 0 and 1 lead to HOLD and 2 to WIN, so HOLD is twice
				// as likely.
				int i = random.nextInt(3);
				int state = i <= 1 ? State.HOLD : State.WIN;
				setState(state);
			}
		});
		a(this.timer);
		
		// Sprites
		final float offsetX = AppConstants.scaleX;
		final float cameraX = 0.5f * N;
		final float cameraY = 0.5f * O;
		float x, y;
		
		x= cameraX - (offsetX * 0.5f);
		y = cameraY;
		this.topSprite = new a_2(x, y, scene.figureHamster2, vbm);
		this.topSprite.a_(false);
		this.topSprite.d(true);
		e(this.topSprite);
		
		// Wheel
		this.wheel = new a_2(x, y, scene.figureHamster3, vbm);
		// The wheel is not added as a child here; attachWheel adds it under another sprite.
		this.wheel.a_(false);
		this.wheel.d(true);
		c(Integer.valueOf(1));
		this.topSprite.c(Integer.valueOf(2));
		this.wheel.c(Integer.valueOf(3));
		
		// HUD
		this.hud = new CostumeDisplay(context);
		this.hud.c_(I() * 0.5f, offsetX * 49);
		this.hud.b_(0.569f);
		e(this.hud);
		
		// Spinner
		org.andengine.opengl.texture.b.b spinnerRegion = scene.figureHamsterStud;
		y = O - (spinnerRegion.e() * 1.5f);
		this.spinner = new d(N * 0.5f, y, spinnerRegion, vbm);
		e(this.spinner);
	}

	@Override
	public void B_() {
		// locked is cleared first, so this call also takes effect right after startSpin. The
		// lines below also reset the targets, ready and the wheel on their own.
		this.locked = false;
		setState(State.IDLE);
		disableControls();
		this.ready = true;
		org.andengine.entity.b.o fallModifier = this.fallModifier;
		if (null != fallModifier && !fallModifier.a()) {
			// A fall from startSpin for which a() is false gets a(b(), wheel) before the wheel is
			// recentred at half of N and O.
			fallModifier.a(fallModifier.b(), this.wheel);
		}
		float x = N * 0.5f;
		float y = O * 0.5f;
		this.wheel.c_(x, y);
		this.wheel.a_(0.0f);
	}
	
	private void disableControls() {
		this.ready = false;
		a_2 topSprite = this.topSprite;
		topSprite.a_(false);
		topSprite.d(true);
		a_2 wheel = this.wheel;
		wheel.a_(false);
		wheel.d(true);
	}
	
	public final void startSpin() {
		setState(State.END);
		this.locked = true;
		a_2 wheel = this.wheel;
		// Needs attachWheel to have set attachedSprite first; that sprite's angle is copied to the
		// wheel, which is then passed the sprite through d(...).
		float angle = VectorMath.normalizeAngle(this.attachedSprite.O());
		wheel.a_(angle);
		wheel.d(this.attachedSprite);
		// The 180 split picks 0 or 360 as the target; an angle equal to the target is nudged by
		// 0.1, so the turn is never zero.
		float to = angle > 180.0f ? 360.0f : 0.0f;
		if (to == angle) {
			angle += 0.1f;
		}
		float sub = Math.abs(to - angle);
		float x = I + AppConstants.screenHeight;
		// Turn time is sub / 240: for angle 300 the target is 360, sub is 60 and d is 0.25; the
		// move to I + screenHeight takes d + 2, here 2.25.
		float d = sub * 0.004166667f;
		
		// The modifiers are built once; later spins reset their ranges and restart the shared
		// fall.
		if (null == this.fallModifier) {
			this.angleModifier = new org.andengine.entity.b.q(d, angle, to);
			this.distanceModifier = new org.andengine.entity.b.n(d + 2, wheel.H(), x);
			
			org.andengine.entity.b.o fall = new org.andengine.entity.b.o(this.angleModifier, this.distanceModifier);
			fall.a(false);
			this.fallModifier = fall;
			this.wheel.a(fall);
		} else {
			this.angleModifier.a(d, angle, to);
			this.distanceModifier.a(d + 2, wheel.H(), x);
			this.fallModifier.c();
		}
	}
	
	public final void setState(int state) {
		// Requests for the current state, and every request while locked, are ignored;
		// currentState changes only past this check.
		if (this.currentState != state && !this.locked) {
			final AudioManager audioManager = this.context.getAudioManager();
			a_2 lastSprite = this.activeTarget;
			org.andengine.audio.sound.a lastSound = this.activeSound;
			
			int[] currentFrames = null;
			long[] currentDurations = null;
			org.andengine.audio.sound.a sound = null;
			boolean showHud = true;
			int z;
			boolean reverse = false;
			
			switch (state) {
				// IDLE gives no frames, so the previous target and sound are not cleaned up; it
				// only calls q() and the timer's B_().
				case State.IDLE: // Restore
					z = 1;
					
					// Timer
					q();
					this.timer.B_();
					break;
				case State.PLAY:
					z = 1;
					currentFrames = spinFrames;
					currentDurations = spinDurations;
					sound = audioManager.eatingSound;
					break;
				case State.BONUS:
					z = 1;
					currentFrames = bounceFrames;
					currentDurations = bounceDurations;
					sound = audioManager.disappointedSound;
					break;
				case State.HOLD:
					z = 2;
					currentFrames = holdFrames;
					currentDurations = holdDurations;
					break;
				case State.STOP:
					z = 2;
					currentFrames = stopFrames;
					currentDurations = stopDurations;
					sound = audioManager.laughingSound;
					break;
				case State.WIN:
					z = 2;
					currentFrames = winFrames;
					currentDurations = winDurations;
					break;
				case State.END:
					showHud = false;
					z = 3;
					// END alone shows neither the HUD nor the spinner, and it passes reverse =
					// true with the idle frames.
					reverse = true;
					currentFrames = idleFrames;
					currentDurations = idleDurations;
					sound = audioManager.dyingSound;
					break;
				default:
					z = 1;
			}
			
			// HUD
			this.hud.a_(showHud);
			
			// Root
			a_2 rootSprite;
			switch(z) {
				case 1:					
					rootSprite = this;
					break;
				case 2:
					rootSprite = this.topSprite;
					break;
				case 3:
					rootSprite = this.wheel;
					break;
				default:
					rootSprite = null;
			}
			
			// Spinner
			boolean showSpinner = z != 3;
			this.spinner.a_(showSpinner);
			this.spinner.d(!showSpinner);
			
			// Controls
			disableControls();
			
			// Sprite
			if (null != rootSprite) {
				// Every layer was just hidden by disableControls; the chosen one comes back, the
				// base layer through ready because its drawing depends on that flag.
				if (rootSprite == this) {
					this.ready = true;
				} else {				
					rootSprite.a_(true);
				}
				rootSprite.d(false);
				
				this.activeTarget = rootSprite;
				// Only states with frames stop the last target, swap the sound and restart the
				// timer; HOLD and WIN leave activeSound null.
				if (null != currentFrames && null != currentDurations) {
					// Clean up
					if (null != lastSprite) {
						lastSprite.p();
					}
					
					if (null != lastSound) {
						lastSound.c();
					}
					if (null != sound) {
						sound.b();
					}
					this.activeSound = sound;
					
					rootSprite.a(currentDurations, currentFrames, reverse, this);
					this.timer.b();
				}
			}
			this.currentState = state;
		}
	}
	
	@Override
	public final void a(a_2 pSprite, int pAnimationIndex,
			int pNewFrameIndex) {
		this.hud.a(pSprite, pAnimationIndex, pNewFrameIndex);
	}

	@Override
	public final void a(a_2 pSprite) {
		this.hud.a(pSprite);
		// Callbacks from any other sprite are only forwarded. While locked, the IDLE request is
		// dropped, so END stays until B_.
		if (pSprite == this || pSprite == this.topSprite || pSprite == this.wheel) {
			setState(State.IDLE);
		}
	}

	@Override
	public final void a(a_2 pSprite, int pOldFrameIndex) {
		this.hud.a(pSprite, pOldFrameIndex);
	}

	@Override
	public final void b(a_2 pSprite, int pAnimationIndex,
			int pNewFrameIndex) {
		this.hud.b(pSprite, pAnimationIndex, pNewFrameIndex);
	}
	
	@SuppressLint("WrongCall")
	@Override
	protected final void b(org.andengine.opengl.util.b pGL, org.andengine.engine.a.b drawContext) {
		final int z0 = 0x00;
		int z1 = z0;
		pGL.k();
		c(pGL);
		final org.andengine.util.adt.e.d<org.andengine.entity.b_2> d = this.F;
		// When C is set, F goes through e_2.a().a(...) once and C is cleared before the children
		// are counted.
		if (this.C) {
			org.andengine.entity.e_2.a().a(this.F);	
			this.C = false;
		}
		final int childCount = d.size();
		{
			// Children behind this entity
			for (; z1 < childCount; z1++) {
				final org.andengine.entity.b_2 child = d.get(z1);
				// Children before the first one with F() of 0 or more draw behind this entity; the
				// second loop continues from that index.
				if (child.F() >= z0) {
					break;
				}
				child.a(pGL, drawContext);
			}
		}
		
		{
			// This entity itself, only while ready
			if (this.ready) {
				a_(pGL, drawContext);
				b(pGL);
				c(pGL, drawContext);
			}
		}
		
		{
			// Draw rest
			for (; z1 < childCount; z1++) {
				final org.andengine.entity.b_2 child = d.get(z1);
				child.a(pGL, drawContext);
			}
		}
		pGL.l();
	}
	
	public final CostumeDisplay getHud() {
		return this.hud;
	}
	
	public final void attachWheel(org.andengine.entity.b_2 sprite) {
		a_2 wheel = this.wheel;
		// Skipped when wheel.C() is true, which also leaves attachedSprite unchanged.
		if (!wheel.C()) {
			sprite.D().e(wheel);
			this.attachedSprite = sprite;
		}
	}
}
