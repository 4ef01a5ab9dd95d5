/*
 * Sets up and drives one touch-created physics object. attach takes a body and the tracked touch
 * and, depending on the touch state, builds a curve for the body to follow, spins the body, or
 * hinges it to a fixed anchor; it also adds marker sprites and an optional pivot. onBeforeStep
 * then steers the body along the curve each physics step, and getVertices reports the pivot on
 * screen. clear hands pooled sprites back and passes the joint, anchor, body and connector to the
 * world. attach must run before onBeforeStep, clear or getVertices, because they use the world,
 * pools and body it stores.
 */
package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.entity.Clearable;
import com.velvivia.catchmyberry.entity.EntityPool;
import com.velvivia.catchmyberry.entity.ItemPool;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.entity.TexturedSpritePool;
import com.velvivia.catchmyberry.entity.TouchTracker;
import com.velvivia.catchmyberry.sprite.Aimer;
import com.velvivia.catchmyberry.particle2.PooledSegmentMover;
import com.velvivia.catchmyberry.physics.FixtureDefs;
import com.velvivia.catchmyberry.physics.FixedStepWorld;
import com.velvivia.catchmyberry.util.VectorMath;

import java.util.ArrayList;

import org.andengine.entity.b_2;

public class Rope extends org.andengine.entity.d.h implements PhysicsEntity2, Clearable,
		PhysicsObject, FixedStepWorld.StepListener {
	private static final Vector2 SCRATCH = new Vector2();

	/**
	 * The pools and the world are kept from attach so that clear returns objects to the same
	 * places.
	 */
	private ItemPool chainPool;
	private EntityPool spritePool;
	private TexturedSpritePool chainFactory;
	private org.andengine.a.a.a.d physicsWorld;

	private PooledSegmentMover curve;
	private boolean started, pivoted, disposed;
	private Body body;
	private org.andengine.entity.g.e startSprite, endSprite;
	/**
	 * anchorOffset is the touch-down point relative to the entity center. pullDirection is the
	 * first point of the curve, read once to choose the starting place along it.
	 */
	private Vector2 anchorOffset, pullDirection;
	private Aimer chain;
	private org.andengine.entity.g.d pivotSprite;

	public Rope(float pX, float pY, float[] pBufferData, float[] pTextureCoordinateData, org.andengine.opengl.texture.b.b pTextureRegion, org.andengine.opengl.a.e pVertexBufferObjectManager, float pWidth, float pHeight) {
		super(pX, pY, pBufferData, pTextureCoordinateData, pTextureRegion, pVertexBufferObjectManager, pWidth, pHeight);
	}

	/**
	 * pivotPoint stays null unless the tracker had a position. attached is true only for a dragged
	 * touch. hingeJoint and anchorBody exist only for a pressed touch that did not move.
	 */
	private Vector2 pivotPoint = null;
	private boolean attached = false;
	private RevoluteJoint hingeJoint;
	private Body anchorBody;

	public final void attach(ArrayList<b_2> offScreenTouches, int i, org.andengine.a.a.a.d physicsWorld, Body body, TouchTracker itemTracker, EntityPool spritePool, TexturedSpritePool factory, ItemPool chainPool) {
		this.physicsWorld = physicsWorld;
		this.body = body;
		this.spritePool = spritePool;
		this.chainFactory = factory;
		this.chainPool = chainPool;

		final float invScale = 1f / AppConstants.scaleX;
		float[] center = u_();
		boolean start = false;
		float x, y;

		TouchTracker.Touch touch = itemTracker.getTouch();
		Vector2 start_pt = touch.getDownPosition();

		// For a drag, the order of the two touch points depends on the sign of pressure: the
		// current point goes first when pressure is positive. pullDirection and the Aimer receive
		// the same first point.
		if (touch.isDragging()) {
			anchorOffset = new Vector2(start_pt).sub(center[0], center[1]);
			attached = true;
			float pressure = touch.getPressure();
			Vector2 end_pt = new Vector2(touch.getCurrentPosition());
			Vector2 prev_pt = new Vector2(touch.getPreviousPosition());
			curve = PooledSegmentMover.obtain(pressure, (pressure > 0) ? end_pt
					: prev_pt, (pressure > 0) ? prev_pt : end_pt);
			pullDirection = (pressure > 0) ? end_pt : prev_pt;
			Aimer chain = (Aimer) chainPool.d();
			chain.aimAt((pressure > 0) ? end_pt : prev_pt,
					(pressure > 0) ? prev_pt : end_pt, pressure);
			this.chain = chain;
			chain.d(i);
			offScreenTouches.add(chain);
		}
		if (touch.isPressed()) {
			if (touch.isMoved()) {
				// The pointer id carries the level's motor speed (LevelLoader), not a finger.
				float velocity = -touch.getPointerId() / AppConstants.pixelToMeterRatio;
				Body rBody = body;
				rBody.setAngularVelocity(velocity);
			} else {
				// A pressed touch that did not move pins the body instead. A static sensor anchor
				// of radius 20 scaled units is placed at the touch-down point and joined to the
				// body by a hinge with its motor off.
				anchorBody = org.andengine.a.a.a.c.a(physicsWorld, 0, 0, 20f * AppConstants.scaleX,
						BodyDef.BodyType.StaticBody, FixtureDefs.sensorFixture);
				anchorBody.setUserData(new Anchor());
				// Screen coordinates are divided by AppConstants.pixelToMeterRatio to give body
				// coordinates; bodyToScreen multiplies by the same factor.
				anchorBody.setTransform(start_pt.x / AppConstants.pixelToMeterRatio,
						start_pt.y / AppConstants.pixelToMeterRatio, 0);

				RevoluteJointDef rjDef =  new RevoluteJointDef();
				rjDef.initialize(body, anchorBody, anchorBody.getWorldCenter());
				rjDef.enableMotor = false;
				rjDef.maxMotorTorque = Float.MAX_VALUE;

				hingeJoint = (RevoluteJoint) physicsWorld.a(rjDef);
			}
		}

		// Both marker sprites sit at the touch-down point, offset from the center and divided by
		// scaleX, at scale 0.35 / scaleX.
		if (touch.isDragging() || touch.isPressed()) {
			x = (start_pt.x - center[0]) * invScale;
			y = (start_pt.y - center[1]) * invScale;

			startSprite = (org.andengine.entity.g.e) spritePool.d();
			startSprite.b(0);
			startSprite.c_(x, y);
			startSprite.b_(0.35F * invScale);
			e(startSprite);

			endSprite = (org.andengine.entity.g.e) spritePool.d();
			endSprite.b(1);
			endSprite.c_(x, y);
			endSprite.b_(0.35F * invScale);
			e(endSprite);
		}

		start_pt = itemTracker.getPosition();
		// A tracker position of -1 in either coordinate means no pivot, so pivoted becomes false
		// and pivotPoint stays null.
		start = (start_pt.x != -1 && start_pt.y != -1);

		if (start) {
			// The body center is scaled by pixelToMeterRatio before subtracting, so pivotPoint
			// matches what getVertices later passes to bodyToScreen. For a touch at 300, a center
			// at 200 and scaleX 2, the stored offset is 50.
			Vector2 worldCenter = body.getWorldCenter();
			worldCenter.x = worldCenter.x * AppConstants.pixelToMeterRatio;
			worldCenter.y = worldCenter.y * AppConstants.pixelToMeterRatio;
			pivotPoint = new Vector2((start_pt.x - worldCenter.x) * invScale,
					(start_pt.y - worldCenter.y) * invScale);
			x = (start_pt.x - center[0]) * invScale;
			y = (start_pt.y - center[1]) * invScale;

			pivotSprite = (org.andengine.entity.g.d) chainFactory.d();
			pivotSprite.c_(x, y);
			pivotSprite.b_(invScale);
			e(pivotSprite);

			pivoted = true;
		} else
			pivoted = false;
	}

	/**
	 * Each frame, after the superclass update, the start sprite is given -P; this is skipped until
	 * attach has taken that sprite.
	 */
	@Override
	protected final void c(float dT) {
		super.c(dT);
		if (startSprite != null) {
			startSprite.a_(-P);
		}
	}

	@Override
	public final void onBeforeStep(float dT) {
		// Only dragged ropes follow a curve; other ropes get no velocity here.
		if (attached) {
			PooledSegmentMover curve = this.curve;
			float px = 1F / AppConstants.scaleX;
			float[] anchor = bodyToScreen(anchorOffset.x * px, anchorOffset.y
					* px);

			// The curve is queried at this step's dT. On the first step only, the anchor's
			// distance from pullDirection, as a fraction of the curve length, is added: an anchor
			// 50 units from that point on a 200-unit curve adds 0.25.
			float time = dT;
			if (!started) {
				// on the first step, start from the point along the curve the anchor is at
				Vector2 pullPoint = pullDirection;
				float advance = VectorMath.distance(pullPoint.x, pullPoint.y,
						anchor[0], anchor[1]) / (curve.getLength());
				time += advance;
				started = true;
			}

			Vector2 dest = curve.getPosition(time);
			// Velocity that covers the gap to dest in one step, so dT must be nonzero. A 10-unit
			// gap with dT 0.02 gives 500 before dividing by pixelToMeterRatio.
			SCRATCH.set(dest.x, dest.y).sub(anchor[0], anchor[1]).scl(1/dT)
					.scl(1/AppConstants.pixelToMeterRatio);

			body.setLinearVelocity(SCRATCH);
		}
	}

	@Override
	public final void onAfterStep(float pSecondsElapsed) {
	}

	@Override
	public final void clear() {
		// Each pooled piece is handed back only if attach created it. physicsWorld is dereferenced
		// right away, so clear needs attach to have run first.
		org.andengine.a.a.a.d physicsWorld = this.physicsWorld;
		org.andengine.a.a.a.b connectorManager = physicsWorld.d();

		if (pivotPoint != null) {
			org.andengine.entity.g.d pivotSprite = this.pivotSprite;
			pivotSprite.Y();
			chainFactory.c(pivotSprite);
		}

		// The hinge is passed to the world before its anchor body, and both only when attach made
		// a hinge.
		if (anchorBody != null) {
			physicsWorld.a(hingeJoint);
			physicsWorld.a(anchorBody);
		}
		
		if (startSprite != null) {
			org.andengine.entity.g.e startSprite = this.startSprite;
			startSprite.Y();
			spritePool.c(startSprite);
			org.andengine.entity.g.e endSprite = this.endSprite;
			endSprite.Y();
			spritePool.c(endSprite);
		}

		if (attached) {
			Aimer chain = this.chain;
			chain.Y();
			chainPool.c(chain);
			curve.recycle();
		}
		// The body, and any connector found for this entity, are handled whatever attach did.
		physicsWorld.a(body);
		org.andengine.a.a.a.a_2 connector = connectorManager.a(this);
		if (connector != null) {
			physicsWorld.b(connector);
		}
	}

	/**
	 * x and y are offsets already divided by scaleX. They are added after the body centre is
	 * scaled by pixelToMeterRatio.
	 */
	private float[] bodyToScreen(float x, float y) {
		Body body = this.body;
		Vector2 pos = body.getWorldCenter();
		pos.x *= AppConstants.pixelToMeterRatio;
		pos.y *= AppConstants.pixelToMeterRatio;

		float[] center = j(pos.x, pos.y);
		return i(center[0] + x, center[1] + y);
	}

	/**
	 * Returns false when no hinge was made, otherwise the joint's own motor flag.
	 */
	public final boolean isMotorOn() {
		return anchorBody != null ? hingeJoint.isMotorEnabled() : false;
	}

	/**
	 * Empty marker type set as the anchor body's user data.
	 */
	public final class Anchor {
	}

	/**
	 * The enabled flag is pivoted, which attach first sets from whether a pivot was made.
	 */
	@Override
	public final boolean isEnabled() {
		return pivoted;
	}

	@Override
	public final void setEnabled(boolean b) {
		pivoted = b;
	}

	@Override
	public final boolean isFrozen() {
		return disposed;
	}

	/**
	 * Needs pivotPoint, so it only works after attach found a tracker position. It converts the
	 * pivot's offset from the body center to screen space through bodyToScreen.
	 */
	@Override
	public final float[] getVertices() {
		Vector2 pt = pivotPoint;
		return bodyToScreen(pt.x, pt.y);
	}

	@Override
	public final Body getBody() {
		return body;
	}
}
