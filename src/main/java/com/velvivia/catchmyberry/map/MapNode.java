/*
 * Touchable marker for one level's present whose look follows saved progress. refresh reads
 * whether the present for levelIndex is open and whether requiredIndex has a star entry, then
 * picks the tile frame, sets the sparkle system and restores or withholds the pulse. A touch-down
 * notifies the LevelListener before the inherited handling runs. onRelease marks the node pressed,
 * clearState clears that flag, and both call refresh so the display matches. Subclasses supply the
 * two frames and the emitter extent.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.menu.TouchableShape;
import com.velvivia.catchmyberry.particle2.BlendedParticleSystem;

import org.andengine.input.a.a_2;

public abstract class MapNode extends TouchableShape implements Refreshable {

	private final LevelListener selector;
	private final GamePreferences state;
	private final int levelIndex;
	private final int requiredIndex;
	private final int normalFrame;
	private final int activeFrame;
	private final org.andengine.entity.b.j pulse;
	protected final org.andengine.entity.c.a.e body;
	private final BlendedParticleSystem marker;

	/**
	 * This flag is set by onRelease and cleared by clearState; while it is true, a locked node
	 * does not get its pulse back in refresh.
	 */
	private boolean pressed;

	public MapNode(final GameContext context, final LevelListener selector, final int normalLevelIndex, final int requiredPreviousIndex, final float x, final float y,
			final int normalFrame, final int activeFrame) {
		super(x, y, context.getTextures().mapPresents, context.getRenderer());
		final org.andengine.opengl.a.e vbo = context.getRenderer();
		final GameTextures textures = context.getTextures();

		this.state = context.getPreferences();
		this.selector = selector;

		this.levelIndex = normalLevelIndex;
		this.requiredIndex = requiredPreviousIndex;
		this.normalFrame = normalFrame;
		this.activeFrame = activeFrame;

		this.moveTouchAnchor(1f, 1.15f);
		this.z();

		this.enableTouch();
		this.releaseTouch();

		// The looping modifier runs two 1.25-second (1 / 0.8) eased steps whose argument pairs
		// mirror each other, followed by a 1.4-second step.
		this.pulse = new org.andengine.entity.b.k(
				new org.andengine.entity.b.s(new org.andengine.entity.b.r(1F / 0.8f, 1f, 0.92f, 1f, 1.1f, org.andengine.util.modifier.a.f.a()),
						new org.andengine.entity.b.r(1F / 0.8f, 0.92f, 1f, 1.1f, 1f, org.andengine.util.modifier.a.g.a()),
						new org.andengine.entity.b.c(1.4f)));
		this.a(this.pulse);

		// The emitter is kept as body so that subclass constructors can pass their own extent to
		// it after this constructor returns.
		final org.andengine.entity.c.a.e emitter = new org.andengine.entity.c.a.e(0, 0, 7 * AppConstants.scaleX, 0);
		final BlendedParticleSystem particles = new BlendedParticleSystem(emitter, textures.sparkles.a(2), vbo);
		particles.h(0, 0);
		particles.a_(N, O * 1.5f);
		particles.applyBlend();
		particles.a(new org.andengine.entity.c.b.h(-13 * AppConstants.scaleX, 13 * AppConstants.scaleX, 18 * AppConstants.scaleX, 18 * AppConstants.scaleX));
		particles.a(new org.andengine.entity.c.b.b());
		particles.a(new org.andengine.entity.c.b.g(0 / 40f));
		particles.a(new org.andengine.entity.c.c.d(2.5F));
		particles.a(new org.andengine.entity.c.c.g(2.5F, 0.3F, 0.5F));
		particles.a(new org.andengine.entity.c.c.a(0f, 1f, 0f, 1f));
		particles.a(new org.andengine.entity.c.c.a(1f, 2.5f, 1f, 0f));
		particles.z();
		particles.a_(false);
		particles.d(true);

		this.e(particles);
		this.body = emitter;
		this.marker = particles;

		// Calling refresh here makes the tile, pulse and sparkle state match the saved progress as
		// soon as the node is built.
		this.refresh();
	}

	@Override
	public void onRelease() {
		this.pressed = true;
		this.refresh();
	}

	@Override
	public void clearState() {
		this.pressed = false;
		this.refresh();
	}

	@Override
	public boolean onTouchDown(a_2 pSceneTouchEvent) {
		this.selector.onPresentOpened(this);
		return super.onTouchDown(pSceneTouchEvent);
	}

	@Override
	public void refresh() {
		final boolean unlocked = this.isUnlocked();

		final org.andengine.entity.b.j pulse = this.pulse;
		// The pulse is removed first so the add below never registers it twice, because refresh
		// runs on every release and clear.
		this.b(pulse);
		final BlendedParticleSystem marker = this.marker;
		marker.a_(unlocked);
		marker.d(!unlocked);
		// An unlocked node is always set inactive. A locked node is active only when isCompleted
		// holds, and it also pulses unless it has been pressed.
		if (unlocked) {
			this.setActive(false);
		} else {
			this.setActive(this.isCompleted());
			if (!this.pressed) {
				this.a(this.pulse);
			}
		}

		final int tileIndex = unlocked ? this.activeFrame : this.normalFrame;
		this.b(tileIndex);
	}

	public final boolean isUnlocked() {
		return this.state.isPresentOpen(this.levelIndex);
	}

	public final boolean isCompleted() {
		// Any star count of zero or more counts as completed, so only a negative value for
		// requiredIndex leaves the node incomplete.
		return this.state.getLevelStars(this.requiredIndex) >= 0;
	}

	public final int getLevelIndex() {
		return this.levelIndex;
	}
}
