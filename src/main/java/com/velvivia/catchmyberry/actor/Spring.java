/*
 * Abstract item. The constructor gets its body from the subclass through createBody, stores itself
 * as the body's user data and puts four sparkle sprites under one parent. trigger works once per
 * reset: it hides the sparkles and plays the eight-frame animation and the pickup sound, and the
 * end of the animation disables the spring. reset restores the sparkles, the flag and the first
 * frame.
 */
package com.velvivia.catchmyberry.actor;

import static com.velvivia.catchmyberry.AppConstants.scaleX;

import com.badlogic.gdx.physics.box2d.Body;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.Listener;
import com.velvivia.catchmyberry.menu.SpriteFactory;
import com.velvivia.catchmyberry.menu2.TextureSet;

import org.andengine.entity.a_2;

public abstract class Spring extends PhysicsEntity {

	public static final int[] frames = { 1, 2, 3, 4, 5, 6, 7, 8 };
	/**
	 * Eight frames at 70 ms each give a 560 ms animation before the listener disables the spring.
	 */
	public static final long[] frameDurations = { 70, 70, 70, 70, 70, 70, 70, 70 };

	private boolean triggered = false;
	private final a_2 sprite;
	private final org.andengine.entity.g.a_2.a listener;

	public Spring(GameContext context, org.andengine.a.a.a.d world) {
		super(context.getAudioManager(), context.getTextures().figureBerry, context.getRenderer());
		this.a_(106f * scaleX, 106f * scaleX);
		this.b(0);

		// createBody runs inside this constructor, before any subclass field is initialised, so
		// implementations can rely only on the world, statics and inherited state.
		final Body body = this.createBody(world);
		body.setUserData(this);
		this.body = body;

		final Spring spring = this;

		org.andengine.opengl.a.e renderer = context.getRenderer();
		GameTextures kit = context.getTextures();
		a_2 sprite = new a_2();

		org.andengine.opengl.texture.b.b atex = kit.sparkles.a(0);
		float pscale = 1.35f;
		float opacity_1 = 0.6f;

		// The four sparkles differ only in position and in the fifth argument, which rises by 0.25
		// from each sparkle to the next.
		sprite.e(SpriteFactory.create(21f * scaleX, 69f * scaleX, 0f, 1f, 0f, atex, renderer, false, pscale, opacity_1));

		sprite.e(SpriteFactory.create(90f * scaleX, 67f * scaleX, 0f, 1f, 0.25f, atex, renderer, false, pscale, opacity_1));

		sprite.e(SpriteFactory.create(80f * scaleX, 24f * scaleX, 0f, 1f, 0.5f, atex, renderer, false, pscale, opacity_1));

		sprite.e(SpriteFactory.create(32f * scaleX, 22f * scaleX, 0f, 1f, 0.75f, atex, renderer, false, pscale, opacity_1));
		this.e(sprite);

		this.sprite = sprite;
		this.listener = new Listener() {
			@Override
			public void a(org.andengine.entity.g.a_2 w) {
				spring.setDisabled(true);
			}
		};
	}

	public final void trigger() {
		// Repeated triggers before a reset do nothing, so the sound and the animation play once.
		if (!this.triggered) {

			a_2 sprite = this.sprite;
			sprite.a_(false);
			sprite.d(true);
			this.a(frameDurations, frames, false, listener);
			this.triggered = true;
			this.game.strawberryPickupSound.b();
		}
	}

	@Override
	public final void reset() {
		super.reset();
		a_2 sprite = this.sprite;
		sprite.a_(true);
		sprite.d(false);
		this.triggered = false;
		// Stop the animation, as the other items' resets do, and show the first frame again.
		this.p();
		this.b(0);
	}

	@Override
	public final void render(GameTextures kit, TextureSet textureSet) {
		// The sparkle children draw from their own texture, which the base region does not bring.
		super.render(kit, textureSet);
		textureSet.addTexture(kit.sparkles);
	}

	protected abstract Body createBody(org.andengine.a.a.a.d world);

	public final boolean isTriggered() {
		return this.triggered;
	}
}
