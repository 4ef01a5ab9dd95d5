/*
 * Models a platform that slides along a rod. The parts are a base body, a rod body, a platform
 * body and a batch of rod tiles sized to the current height. Callers set a goal with
 * setTargetHeight. Each onBeforeStep then moves liftHeight toward that goal at a capped speed,
 * gives movingBody the matching velocity and updates how many tiles are drawn; syncBody instead
 * snaps the platform to liftHeight at once. setTransform places all three bodies from the entity's
 * position and angle, and filterContact turns off contacts whose converted points lie above
 * liftHeight.
 */
package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.physics.BodyEntityConnector;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.FixtureDefs;
import com.velvivia.catchmyberry.physics.FixedStepWorld;
import com.velvivia.catchmyberry.menu2.TextureSet;
import com.velvivia.catchmyberry.util.VectorMath;

import java.util.ArrayList;

import org.andengine.entity.g.a.a_2;

/**
 * Platform on a rod. body and topBody are static, and movingBody is the kinematic platform
 * that travels to targetHeight.
 */
public class Lift extends Hazard implements FixedStepWorld.StepListener {
	/**
	 * Scratch storage shared by all lifts; every use finishes within one method call.
	 */
	private static final Vector2 TMP_VEC = new Vector2();
	private static final float[] TMP_ARR = new float[2];

	private final org.andengine.entity.g.d sprite;
	private final Body topBody, movingBody;

	private boolean idle = true;

	/**
	 * liftHeight is the value advanced step by step. targetHeight is the goal, set by
	 * setTargetHeight or syncBody.
	 */
	private float liftHeight, targetHeight;
	/**
	 * Count of rod tiles the batch draws, recomputed by updateVisibleCount.
	 */
	private int visibleCount;

	public Lift(AudioManager audioManager, org.andengine.opengl.texture.b.b spriteRegion,
			org.andengine.opengl.texture.b.b tilableRegion,
			org.andengine.opengl.texture.b.b topRegion, org.andengine.opengl.a.e vboManager,
			org.andengine.a.a.a.d world) {
		super(audioManager, spriteRegion, vboManager);
		float spriteWidth = 200f * AppConstants.scaleX;
		float spriteHeight = 90F * AppConstants.scaleX;
		a_(spriteWidth, spriteHeight);

		body = org.andengine.a.a.a.c.a(world, 0, 0, N,
				55F * AppConstants.scaleX, BodyDef.BodyType.StaticBody,
				FixtureDefs.heavyRestitutionFixture);
		body.setUserData(this);

		// enough tiles to cover the highest lift position
		int tiles = (int) Math.ceil(400F / 41F);
		float x = (N - tilableRegion.d()) * 0.5f;
		float bottomY = 77F * AppConstants.scaleX;

		final ArrayList<org.andengine.entity.g.d> tileSprites = new ArrayList<org.andengine.entity.g.d>();

		// ceil(400 / 41) gives ten tiles, stacked 41 scaled units apart from 77 units up; only the
		// first visibleCount of them are drawn.
		for (int n = 0; n < tiles; n++) {
			float spriteY = n * 41F * AppConstants.scaleX + bottomY;
			org.andengine.entity.g.d piece = new org.andengine.entity.g.d(x, spriteY,
					tilableRegion, vboManager);

			piece.h(0.5F, 0);

			tileSprites.add(piece);
		}

		a_2 tileBatch = new a_2(
				tilableRegion.a(), tiles, vboManager) {
			@Override
			protected final boolean b() {
				// visibleCount is read on every draw, so height changes show without rebuilding
				// the batch; it must not exceed the ten built tiles.
				int count = visibleCount;
				for (int n = 0; n < count; n++)
					a(tileSprites.get(n));
				return true;
			}
		};

		e(tileBatch);

		topBody = org.andengine.a.a.a.c.a(world, 0, 0,
				tilableRegion.d(), 400F * AppConstants.scaleX, BodyDef.BodyType.StaticBody,
				FixtureDefs.heavyRestitutionFixture);

		// The wrapper lets contact code tell topBody from body, whose user data is the Lift
		// itself.
		topBody.setUserData(new Owner(this));

		sprite = new org.andengine.entity.g.d(0, 0, topRegion, vboManager);
		movingBody = org.andengine.a.a.a.c.a(world, 0, 0, sprite.I(),
				30F * AppConstants.scaleX, BodyDef.BodyType.KinematicBody,
				FixtureDefs.heavyRestitutionFixture);

		// The platform sprite and movingBody are registered together through a BodyEntityConnector
		// with zero offsets.
		world.a(new BodyEntityConnector(sprite, movingBody, 0, 0));
	}

	/**
	 * A single contact point above liftHeight disables the whole contact. Only the first
	 * getNumberOfContactPoints entries are checked, and each is scaled in place by the constant
	 * that onBeforeStep divides velocity by.
	 */
	public final void filterContact(Contact contact) {
		float liftHeight = this.liftHeight;
		boolean hoodAhead = false;

		// contacts above the current lift height are ignored
		WorldManifold manifold = contact.getWorldManifold();
		Vector2[] points = manifold.getPoints();
		int numPoints = manifold.getNumberOfContactPoints();

		for (int n = 0; n < numPoints; n++) {
			Vector2 point = points[n].scl(org.andengine.a.a.a.a.a.a.a);
			float[] vertex = j(point.x, point.y);
			if (vertex[1] > liftHeight) {
				hoodAhead = true;
				break;
			}
		}
		contact.setEnabled(!hoodAhead);
	}

	@Override
	public final void x_() {
		D().e(sprite);
	}

	@Override
	public final void v_() {
		sprite.Y();
	}

	/**
	 * Snaps rather than eases. targetHeight is set to liftHeight, so the next onBeforeStep finds
	 * no gap. movingBody is placed liftHeight above (H, I), rotated by 360 - P about that point.
	 */
	public final void syncBody() {
		float liftHeight = this.liftHeight, cx = H, cy = I, angle = P;

		updateVisibleCount(liftHeight);
		targetHeight = liftHeight;

		float[] parts = TMP_ARR;
		parts[0] = cx;
		parts[1] = liftHeight + cy;
		org.andengine.util.d.b.a(parts, 360 - angle, cx, cy);

		BodyUtils.setBodyPosition(movingBody, parts[0], parts[1], angle);
	}

	public final void setLiftHeight(float liftHeight) {
		this.liftHeight = liftHeight;
	}

	/**
	 * With scaleX 1, the accepted box runs from -15 to N + 15 in x and from -15 to 85 in y; the
	 * gap widens every edge, and the top is 70 plus the gap.
	 */
	public final boolean isOnScreen(float x, float y) {
		float gap = 15F * AppConstants.scaleX;
		float cameraHeight = 70F * AppConstants.scaleX + gap;
		return !(x < -gap || x > N + gap || y < -gap || y > cameraHeight);
	}

	/**
	 * The count starts at 62 scaled units and adds one tile per 41 units, rounded up; scaleX
	 * cancels out. A height of 400 scaled units gives ceil(338 / 41) = 9, and 62 gives 0, so
	 * heights within the setTargetHeight range stay inside the ten built tiles. The height is also
	 * stored into liftHeight.
	 */
	private void updateVisibleCount(float count) {
		visibleCount = (int) Math.ceil((count - 62.0F * AppConstants.scaleX)
				/ (41.0F * AppConstants.scaleX));
		liftHeight = count;
	}

	@Override
	public final void onBeforeStep(float dT) {
		float liftHeight = this.liftHeight, target = this.targetHeight;
		// Each step moves at most 650 scaled units per second. With scaleX 1 and dT 0.02 the cap
		// is 13, so a gap of 30 is covered as 13, 13 and 4 over three steps.
		if (target != liftHeight) {
			float speed = 650F * AppConstants.scaleX * dT, diff = target - liftHeight;
			speed = diff > speed ? speed
					: diff < -speed ? -speed
							: diff;
			updateVisibleCount(liftHeight += speed);
			float rad = org.andengine.util.d.b.b(VectorMath.normalizeAngle(90F - P));
			// The direction is the angle 90 - P after normalizing and converting. The step length
			// is turned into a per-second speed and divided by the same constant filterContact
			// multiplies by.
			Vector2 dX = TMP_VEC.set((float) Math.cos(rad), (float) Math.sin(rad));
			dX.scl(speed / dT).scl(1/org.andengine.a.a.a.a.a.a.a);
			movingBody.setLinearVelocity(dX);
			idle = false;
		} else if (!idle) {
			// idle ensures the zero velocity is sent once, on the first step after the goal is
			// reached, not on every later step.
			movingBody.setLinearVelocity(0, 0);
			idle = true;
		}
	}

	@Override
	public final void onAfterStep(float pSecondsElapsed) {}

	@Override
	public final void render(GameTextures solidBuilder, TextureSet mouldBuilder) {
		super.render(solidBuilder, mouldBuilder);
		mouldBuilder.addTexture(solidBuilder.figureRetractableBarPlatform);
		mouldBuilder.addTexture(solidBuilder.figureRetractableBarRod);
	}

	@Override
	public final void recycle() {
		super.recycle();

		topBody.setActive(true);
		movingBody.setActive(true);
		sprite.a_(true);
		sprite.d(false);
	}

	/**
	 * reset sets idle, because movingBody is stopped here and needs no extra zero-velocity step;
	 * recycle reverses each body and sprite call made here.
	 */
	@Override
	public final void reset() {
		super.reset();

		topBody.setActive(false);
		movingBody.setActive(false);
		BodyUtils.stopBody(movingBody);

		sprite.a_(false);
		sprite.d(true);
		idle = true;
	}

	/**
	 * The base body sits 10 scaled units below (x, y), and the rod body is centered half its
	 * 400-unit height above; each of these two points is rotated by 360 - rad about (x, y). The
	 * platform body goes to (x, y) itself.
	 */
	@Override
	public void setTransform(float x, float y, float rad) {
		super.setTransform(x, y, rad);

		float[] points = TMP_ARR;
		points[0] = x;
		points[1] = y - 10f * AppConstants.scaleX;
		org.andengine.util.d.b.a(points, 360 - rad, x, y);
		BodyUtils.setBodyPosition(body, points[0], points[1], rad);

		points[0] = x;
		points[1] = 400F * AppConstants.scaleX * 0.5f + y;
		org.andengine.util.d.b.a(points, 360 - rad, x, y);
		BodyUtils.setBodyPosition(topBody, points[0], points[1], rad);
		BodyUtils.setBodyPosition(movingBody, x, y, rad);
	}

	@Override
	public final int size() {
		return 32;
	}

	/**
	 * Returns targetHeight, which equals liftHeight only after syncBody or once the platform has
	 * arrived.
	 */
	public final float getLiftHeight() {
		return targetHeight;
	}

	/**
	 * Clamps the request to the range 62 to 400 scaled units, so with scaleX 1 a request of 500
	 * becomes 400 and a request of 10 becomes 62.
	 */
	public final void setTargetHeight(float height) {
		float topY = 400f * AppConstants.scaleX, bottomY = 62f * AppConstants.scaleX;
		this.targetHeight = height > topY ? topY : height < bottomY ? bottomY
				: height;
	}

	public final class Owner {
		private final Lift owner;

		public Owner(Lift owner) {
			this.owner = owner;
		}

		public final Lift getOwner() {
			return owner;
		}
	}
}
