/*
 * Timed explosive hazard. The first isExpired call plays the fuse sound, shows the sprite and
 * starts a countdown that onBeforeStep advances. After 0.7 s the launch action records the body
 * position, starts the tail animation and parks the body. On the next step the explosion goes off
 * at the recorded point, and onAfterStep deactivates the body. Field flags carry each stage into
 * the next step, and reset clears them for reuse.
 */
package com.velvivia.catchmyberry.actor;

import static com.velvivia.catchmyberry.AppConstants.pixelToMeterRatio;
import static com.velvivia.catchmyberry.AppConstants.scaleX;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.Listener;
import com.velvivia.catchmyberry.entity.EntityRegistry;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.entity.Timed;
import com.velvivia.catchmyberry.menu2.TextureSet;
import com.velvivia.catchmyberry.physics.BodyEntityConnector;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.Explosion;
import com.velvivia.catchmyberry.physics.FixedStepWorld;
import com.velvivia.catchmyberry.physics.FixtureDefs;

import org.andengine.entity.g.a_2;

public class Bird extends Hazard implements PhysicsObject, Timed, FixedStepWorld.StepListener {
	/**
	 * position is shared by every Bird; launchPoint belongs to each Bird. launchPoint is written
	 * in launchAction and read on the following onBeforeStep.
	 */
	private static final float[] position = new float[2];
	private final Vector2 launchPoint = new Vector2();
	private float aimX;
	private float aimY;

	private boolean ready = false;
	private float elapsed = 0f;
	private boolean launching = false;
	private boolean fired = false;
	private boolean resetRequested = false;
	private final org.andengine.a.a.a.d world;
	private final a_2 sprite;
	private final a_2 tailSprite;

	private final Action launchAction;
	private final a_2.a callback;

	public Bird(AudioManager sounds, org.andengine.opengl.texture.b.b hole, org.andengine.opengl.texture.b.c body,
			org.andengine.opengl.texture.b.c tail, org.andengine.opengl.a.e renderer, org.andengine.a.a.a.d world,
			EntityRegistry registry) {
		super(sounds, hole, renderer);

		this.a_(95f * scaleX, 115f * scaleX);
		this.world = world;
		float[] startPos = this.u_();
		// The body starts 60*scaleX below the entity's start position. The bullet flag makes Box2D
		// run continuous collision for it, and the user data lets code holding the body find this
		// Bird.
		this.body = org.andengine.a.a.a.c.a(world, startPos[0], startPos[1] - 60f * scaleX, 46f * scaleX,
				BodyDef.BodyType.DynamicBody, FixtureDefs.ballFixture);
		this.body.setUserData(this);
		this.body.setBullet(true);

		// This 11*scaleX y offset is the same one setTransform subtracts, so the body and the
		// entity stay aligned.
		BodyEntityConnector connector = new BodyEntityConnector(this, this.body, 0f, 11f * scaleX);
		connector.a(0f);
		world.a(connector);

		// sprite
		a_2 sprite = new a_2(56f * scaleX, 110f * scaleX, body, renderer);
		sprite.a(60L);
		sprite.a_(false);
		sprite.d(true);
		this.e(sprite);
		this.sprite = sprite;

		a_2 tailSprite = new a_2(0f, 0f, tail, renderer);
		tailSprite.a_(false);
		tailSprite.d(true);
		tailSprite.b_(1.5f);

		this.tailSprite = tailSprite;

		final Bird bird = this;
		// bird.callback is read only when execute runs, after the constructor has assigned it, so
		// the order of the two assignments does not matter.
		this.launchAction = new Action() {
			@Override
			public void execute() {
				// disable entity
				registry.register(bird);
				bird.a_(false);
				bird.d(true);
				Vector2 pos = bird.body.getPosition();
				// remember where the explosion happens
				float px = pos.x * pixelToMeterRatio;
				float py = pos.y * pixelToMeterRatio;
				launchPoint.set(px, py);
				bird.fired = true;

				a_2 tail = tailSprite;
				tail.c_(px, py);
				tail.a_(true);
				tail.d(false);
				tail.a(70L, false, bird.callback);
				// disable body
				bird.body.setTransform(Float.MAX_VALUE, Float.MAX_VALUE, 0f);
				bird.resetRequested = true;
			}
		};

		this.callback = new Listener() {
			@Override
			public void a(a_2 pAnimatedSprite) {
				bird.freeze();
			}
		};
	}

	public final void setAim(float aimX, float aimY) {
		this.aimX = aimX;
		this.aimY = aimY;
	}

	@Override
	public final boolean isExpired() {
		boolean indicated = true;
		if (!this.launching) {
			this.game.bombFuseSound.b();
			a_2 sprite = this.sprite;
			sprite.a_(true);
			sprite.d(false);
			this.launching = true;
		} else {
			indicated = false;
		}
		return indicated;
	}

	@Override
	public final void restart() {
	}

	@Override
	public final void onBeforeStep(float stepInSeconds) {
		// This branch runs one step after the launch action, so the explosion uses the point
		// recorded then, and clearing fired makes it go off once.
		if (this.fired) {
			Vector2 launchPoint = this.launchPoint;

			float expX = launchPoint.x / pixelToMeterRatio;
			float expY = launchPoint.y / pixelToMeterRatio;
			// Only aimY is scaled by scaleX and pixelToMeterRatio. aimX goes to explode unchanged.
			float rangeY = this.aimY * scaleX / pixelToMeterRatio;
			float rangeX = this.aimX;

			this.game.explosion1Sound.b();
			Explosion.getInstance().explode(this.world, expX, expY, rangeY, rangeX);
			this.fired = false;
		} else if (this.launching) {
			// elapsed is saved only while it is below 0.7; with a 0.02 s step the threshold is
			// crossed after about 35 steps.
			float delta = this.elapsed;
			delta += stepInSeconds;
			// launch once 0.7 seconds have passed
			if (delta >= 0.7f) {
				this.launchAction.execute();

				a_2 sprite = this.sprite;
				sprite.a_(false);
				sprite.d(true);
				this.launching = false;
			} else {
				this.elapsed = delta;
			}
		}
	}

	@Override
	public final void onAfterStep(float stepInSeconds) {
		// Deactivation waits for the after-step call that follows the launch; the flag is set in
		// launchAction and cleared here.
		if (this.resetRequested) {
			this.body.setActive(false);
			this.resetRequested = false;
		}
	}

	@Override
	public final boolean isEnabled() {
		return this.ready;
	}

	@Override
	public final void setEnabled(boolean v) {
		this.ready = v;
	}

	@Override
	public final float[] getVertices() {
		return i(47.5f * scaleX, 52f * scaleX);
	}

	@Override
	public final void x_() {
		this.D().e(this.tailSprite);
	}

	@Override
	public final void v_() {
		a_2 sprite = this.tailSprite;
		sprite.Y();
	}

	@Override
	public final void render(GameTextures kit, TextureSet registry) {
		super.render(kit, registry);
		registry.addTexture(kit.effectSpark);
		registry.addTexture(kit.effectExplosion);
	}

	@Override
	public final void reset() {
		super.reset();
		a_2 tailSprite = this.tailSprite;
		tailSprite.p();
		tailSprite.a_(false);
		tailSprite.d(true);

		this.elapsed = 0;
		this.launching = false;
		this.fired = false;
		this.resetRequested = false;
		a_2 sprite = this.sprite;

		sprite.a_(false);
		sprite.d(true);

	}

	@Override
	public final void setTransform(float x, float y, float rotation) {
		float[] vec = position;
		vec[0] = x;
		vec[1] = y - 11f * scaleX;

		org.andengine.util.d.b.a(vec, 360f - rotation, x, y);
		this.c_(x, y);
		this.a_(rotation);
		BodyUtils.setBodyPosition(this.body, vec[0], vec[1], rotation);
	}

	@Override
	public final int size() {
		return 3;
	}

}
