/*
 * Moves a figure to StarLevelNode targets along a cubic Bezier arc and reports the node it reached
 * through onArrive. On the first call, moveTo builds the modifier chain. Later calls reset the
 * same curve, and the same chain is removed and re-added. The chain's listener sets moving when it
 * starts, clears it when it finishes, and then calls onArrive with the stored target. snapTo
 * places the figure without animation, and B_ removes the chain and clears moving.
 */
package com.velvivia.catchmyberry.map;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.menu.GameScene;
import com.velvivia.catchmyberry.particle2.BezierModifier;
import com.velvivia.catchmyberry.util.BezierMath;
import com.velvivia.catchmyberry.util.VectorMath;

import org.andengine.util.modifier.IModifier;

public final class SteerableSprite extends GameScene {
	/**
	 * Easing that passes control values (0,0), (0.35,0.5), (0.65,0.5) and (1,1) to BezierMath at t
	 * = elapsed / duration and returns only the y of the resulting point.
	 */
	static final class CurveEase implements org.andengine.util.modifier.a.t {
		private static CurveEase instance;
		private static final Vector2 scratch = new Vector2();

		private CurveEase() {
		}

		public static CurveEase getInstance() {
			if (instance == null) {
				instance = new CurveEase();
			}
			return instance;
		}

		@Override
		public float a(final float pSecondsElapsed, final float pDuration) {
			BezierMath.setBezierPoint(scratch, pSecondsElapsed / pDuration, 0, 0, 0.35f, 0.5f, 0.65f, 0.5f, 1, 1);
			return scratch.y;
		}
	}

	/**
	 * These static scratch vectors are shared by all instances. targetPoint returns scratch
	 * itself, so its result must be read before the next targetPoint call.
	 */
	private static final Vector2 scratch = new Vector2();
	private static final Vector2 controlLeft = new Vector2();
	private static final Vector2 controlRight = new Vector2();

	private final GameContext resources;
	private final ValueCallback<StarLevelNode> onArrive;

	private org.andengine.entity.b.o pathModifier;
	private BezierModifier curveModifier;
	private StarLevelNode target;
	private boolean moving = false;

	public SteerableSprite(final GameContext context, final ValueCallback<StarLevelNode> onArrive) {
		super(context);
		this.t(0f);
		this.b_(0.6f);
		this.z();
		this.setState(GameScene.State.IDLE);

		this.resources = context;
		this.onArrive = onArrive;
	}

	@Override
	public void B_() {
		super.B_();
		this.b(this.pathModifier);
		this.moving = false;
		this.b_(0.6f);
	}

	private static Vector2 targetPoint(final StarLevelNode star) {
		final float destinationX = star.G();
		// The figure aims 12 scaled units below the node's H(), and moveTo and snapTo both use
		// this same point.
		final float destinationY = star.H() - 12f * AppConstants.scaleX;
		scratch.set(destinationX, destinationY);
		return scratch;
	}

	public final void moveTo(final StarLevelNode to) {
		final Vector2 destination = SteerableSprite.targetPoint(to);
		final float startX = this.G();
		final float startY = this.H();

		final float destinationX = destination.x;
		final float destinationY = destination.y;

		final float distance = VectorMath.distance(startX, startY, destinationX, destinationY);
		// Duration is distance over 550 scaled units per second plus 0.25 s, capped at 0.9 s. With
		// scaleX 1, 275 units gives 0.75 s, and anything from 357.5 units up gives 0.9 s.
		final float duration = Math.min(distance / (550f * AppConstants.scaleX) + 0.25f, 0.9f);

		// Both control points sit at the arc's peak, a quarter of the width apart from its center
		final float centerX = (startX + destinationX) / 2;
		final float dx = destinationX - startX;
		final float centerY, dy;
		// Example with scaleX 1, start (0,100) and destination (300,50): centerX is 150, the peak
		// is 100 + max(70, 100) = 200, and dy is 75, so the controls are (75,200) and (225,200).
		centerY = Math.max(startY, destinationY) + Math.max(70f * AppConstants.scaleX, Math.abs(dx / 3));
		dy = dx / 4;

		controlLeft.set(centerX - dy, centerY);
		controlRight.set(centerX + dy, centerY);

		// The first move builds the chain; later moves reset the curve, call c() on the chain and
		// remove it before it is added again below.
		if (this.pathModifier == null) {
			final AudioManager audio = this.resources.getAudioManager();
			this.curveModifier = new BezierModifier(duration,
					startX, startY,
					controlLeft.x, controlLeft.y,
					controlRight.x, controlRight.y,
					destinationX, destinationY,
					CurveEase.getInstance());
			// On finish, moving is cleared before onArrive runs, so inside the callback
			// disableControls() already returns false and a new move can start.
			this.pathModifier = new org.andengine.entity.b.o(new org.andengine.entity.b.j.a() {
				@Override
				public void a(final IModifier pModifier, final Object pItem) {
					SteerableSprite.this.moving = false;
					SteerableSprite.this.onArrive.onResult(SteerableSprite.this.target);
				}

				@Override
				public void a_(final Object pItem) {
					SteerableSprite.this.moving = true;
				}
			},
					new org.andengine.entity.b.s(new org.andengine.entity.b.r(1 / 5f, 0.6f, 0.66f, 0.6f, 0.52f),
							new org.andengine.entity.b.r(1 / 5f, 0.66f, 0.6f, 0.52f, 0.6f)),
					new org.andengine.entity.b.s(
							new org.andengine.entity.b.c(1 * 0.35f, new org.andengine.entity.b.j.a() {
								@Override
								public void a_(final Object pItem) {
									audio.jumpingSound.b();
								}

								@Override
								public void a(final IModifier pModifier, final Object pItem) {
								}
							}),
							this.curveModifier));
			this.pathModifier.a(false);
		} else {
			this.curveModifier.reset(duration,
					startX, startY,
					controlLeft.x, controlLeft.y,
					controlRight.x, controlRight.y,
					destinationX, destinationY);
			this.pathModifier.c();
			this.b(this.pathModifier);
		}

		this.a(this.pathModifier);

		this.target = to;
	}

	public final void snapTo(final StarLevelNode to) {
		final Vector2 destinationCenter = SteerableSprite.targetPoint(to);
		this.c_(destinationCenter.x, destinationCenter.y);
	}

	/**
	 * Returns true while a move is in progress, between the chain's start and finish callbacks.
	 */
	public final boolean disableControls() {
		return this.moving;
	}
}
