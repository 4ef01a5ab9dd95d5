/*
 * A rope made of a Box2D rope joint plus a chain of up to 27 Verlet particles that drives 26
 * segment sprites. Before attach or reattach runs buildRope, c(dt) draws only a straight line
 * between the anchors. buildRope creates the joint and lays out the particles. After that, each
 * onAfterStep eases the joint length towards the value set by setRopeLength, then runs simulate
 * and updateVisuals. hitRope finds where a line crosses the chain, and grab uses that result to
 * split one segment between two anchor bodies, each held by its own joint. finish, either called
 * directly or when the release modifier's listener fires, hands the rope back to its pool and
 * registry and notifies the listener.
 */
package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.Callback;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.entity.EntityRegistry;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.menu.LineSprite;
import com.velvivia.catchmyberry.menu.UpdatingContainer;
import com.velvivia.catchmyberry.physics.FixedStepWorld;
import com.velvivia.catchmyberry.physics.FixtureDefs;
import com.velvivia.catchmyberry.pool.EntityPool;
import com.velvivia.catchmyberry.pool.PoolItem;
import com.velvivia.catchmyberry.util.CatenaryCalculator;
import com.velvivia.catchmyberry.util.PathResampler;
import com.velvivia.catchmyberry.util.VectorMath;

import java.util.ArrayList;

import org.andengine.entity.a_2;
import org.andengine.util.modifier.IModifier;

public final class RopeEntity extends a_2 implements
		FixedStepWorld.StepListener, PoolItem {
	/**
	 * Segment heads are tinted with this colour or colorDark, chosen from the segment's index in
	 * updateTexture.
	 */
	private static final org.andengine.util.adt.c.a colorLight = new org.andengine.util.adt.c.a(
			0.7294118f, 0.42352942f, 0.023529412f);
	private static final org.andengine.util.adt.c.a colorDark = new org.andengine.util.adt.c.a(
			0.5529412f, 0.3137255f, 0.015686275f);

	/**
	 * One shared instance, used only by the catenary branch of buildRope.
	 */
	private static final CatenaryCalculator helper = CatenaryCalculator
			.getInstance();

	private static final class RopeSegment extends a_2 {
		public static final class SegmentState {
			public static final int HEAD = 1;
			public static final int SHAFT = 2;

			protected SegmentState() {
			}
		}

		/**
		 * Exactly one of head and shaft is switched on by setState; the other is switched off.
		 */
		private final org.andengine.entity.d.f head;
		private final org.andengine.entity.g.d shaft;
		private int segmentIndex;

		public RopeSegment(GameContext context, float length, int segmentIndex) {
			super(0.0f, 0.0f, 0.0f, length);
			// The origin sits at the middle of the left edge, so setSegment can place the
			// segment's start at its first point and rotate it around that point.
			super.h(0.0f, 0.5f);

			final org.andengine.opengl.a.e renderer = context.getRenderer();
			final GameTextures scene = context.getTextures();

			final org.andengine.entity.d.f headChild = new org.andengine.entity.d.f(
					0.0f, 0.0f, 0.0f, length, renderer);
			headChild.h(0.0f, 0.0f);
			e(headChild);
			this.head = headChild;

			final org.andengine.entity.g.d shaftChild = new org.andengine.entity.g.d(
					-4.0f * AppConstants.scaleX, length,
					scene.figureRopeSegment, renderer);
			shaftChild.a_(90.0f);
			shaftChild.h(0.0f, 0.0f);
			e(shaftChild);
			this.shaft = shaftChild;

			// The index is passed to d() and also kept, so that updateTexture and setSegmentIndex
			// can pick the tint from it.
			d(segmentIndex);
			this.segmentIndex = segmentIndex;
			updateTexture();
		}

		private void updateTexture() {
			// Indices with a remainder of 1, 2 or 3 get the dark tint and the rest get the light
			// one, giving runs of three. For example, index 7 (remainder 1) is dark and index 10
			// (remainder 4) is light.
			final int mod = segmentIndex % 6;
			final boolean isDark = !((mod == 0) || (mod == 5) || (mod == 4));

			this.head.a(isDark ? colorDark : colorLight);
		}

		@Override
		public final void b(float value) {
			super.b(value);
			// pass the value on to every visible, updating child
			final org.andengine.util.adt.e.d<org.andengine.entity.b_2> children = F;
			final int count = children.size();
			for (int i = 0; i < count; i++) {
				final org.andengine.entity.b_2 e = children.get(i);
				if (e.y() && !e.B()) {
					e.b(value);
				}
			}

		}

		public final void setSegmentIndex(int idx) {
			segmentIndex = idx;
			updateTexture();
		}

		public final int getSegmentIndex() {
			return segmentIndex;
		}

		/**
		 * The matching child gets a_(true) and d(false), and the other child gets the reverse. Any
		 * value other than HEAD or SHAFT gives both children a_(false).
		 */
		public final void setState(int state) {
			final boolean head = (state == SegmentState.HEAD);
			this.head.a_(head);
			this.head.d(!head);

			final boolean shaft = (state == SegmentState.SHAFT);
			this.shaft.a_(shaft);
			this.shaft.d(!shaft);
		}

		/**
		 * The angle is measured from the first point to the second and applied with its sign
		 * flipped. The head is sized to the full distance, and the shaft to 1.5 times that
		 * distance.
		 */
		public final void setSegment(float x1, float y1, float x2, float y2) {
			final float angle = (float) Math.toDegrees(Math.atan2(
					(double) (y2 - y1), (double) (x2 - x1)));

			final float uLen = VectorMath.distance(x1, y1, x2, y2);

			c_(x1, y1);
			a_(-angle);

			this.head.c_(uLen);
			this.shaft.g(uLen * 1.5f);

			c_(uLen);
		}
	}

	final class Particle {
		public float posX;
		public float posY;
		public float prevX;
		public float prevY;

		/**
		 * Setting prev equal to pos removes any Verlet velocity, so the particle stays still
		 * unless gravity or a stick moves it.
		 */
		public final void setPosition(float x, float y) {
			this.posX = (this.prevX = x);
			this.posY = (this.prevY = y);
		}
	}

	final class Stick {
		public Particle nodeA;
		public Particle nodeB;

		/**
		 * Set either explicitly or from the current distance between the two particles. relax
		 * pulls the pair towards this length.
		 */
		private float restLength;

		public Stick(Particle pa, Particle pb) {
			this.nodeA = pa;
			this.nodeB = pb;
		}

		// moves both ends towards the rest length, damped by 0.85
		public final void relax() {
			final Particle pa = nodeA;
			final Particle pb = nodeB;
			final float dx = pb.posX - pa.posX;
			final float dy = pb.posY - pa.posY;

			final float d = VectorMath.distance(pa.posX, pa.posY, pb.posX,
					pb.posY);
			// A negative diff means the stick is stretched, so each end moves towards the other by
			// 0.85 of the excess. For example, with rest 35 and distance 40, each end moves 4.25.
			// Both end particles move, including pinned ones, which is why simulate pins the ends
			// again after relaxing.
			final float diff = restLength - d;
			final float moveX = dx * diff / d * 0.85f;
			final float moveY = dy * diff / d * 0.85f;

			pa.posX -= moveX;
			pa.posY -= moveY;

			pb.posX += moveX;
			pb.posY += moveY;
		}

		public final void computeRestLength() {
			this.restLength = VectorMath.distance(nodeA.posX, nodeA.posY,
					nodeB.posX, nodeB.posY);
		}

		public final void setRestLength(float length) {
			this.restLength = length;
		}

		public final float getRestLength() {
			return restLength;
		}
	}

	/**
	 * Filled by hitRope. The offset is the distance along the rope from its start to the hit, and
	 * the distance is what remains of the current joint length beyond the hit.
	 */
	public static final class HitInfo {
		private final Vector2 hitPoint = new Vector2();
		private int hitSegment;
		private float hitOffset;
		private float hitDistance;

		public final void set(float x, float y, int segmentIndex, float offset,
				float distance) {
			this.hitPoint.set(x, y);
			this.hitSegment = segmentIndex;
			this.hitOffset = offset;
			this.hitDistance = distance;
		}

		public final Vector2 getHitPoint() {
			return hitPoint;
		}

		public final int getHitSegment() {
			return hitSegment;
		}

		public final float getHitOffset() {
			return hitOffset;
		}

		public final float getHitDistance() {
			return hitDistance;
		}
	}

	public static final class AnchorBody implements PhysicsObject {
		private final Body body;

		public AnchorBody(org.andengine.a.a.a.d world) {
			// A square sensor body of side 30 * scaleX. grab places it at the hit point and ties
			// one half of the split rope to it.
			final float size = 30.0f * AppConstants.scaleX;
			this.body = org.andengine.a.a.a.c.a(world, 0.0f, 0.0f, size, size,
					BodyDef.BodyType.DynamicBody, FixtureDefs.sensorFixture);
			this.body.setUserData(this);
		}

		@Override
		public final Body getBody() {
			return this.body;
		}

		@Override
		public final boolean isEnabled() {
			return false;
		}

		@Override
		public final void setEnabled(boolean enabled) {
		}

		/**
		 * Returns the body position scaled by the library factor, written into one static array
		 * that all anchor bodies share. Each call overwrites the result of the previous call, so
		 * callers copy values before calling again.
		 */
		@Override
		public final float[] getVertices() {
			final Vector2 pos = body.getPosition();
			scratch[0] = pos.x * org.andengine.a.a.a.a.a.a.a;
			scratch[1] = pos.y * org.andengine.a.a.a.a.a.a.a;
			return scratch;
		}

		/**
		 * Unlike sleep, this also zeroes the velocity. recycle calls it for both heads.
		 */
		public final void stop() {
			body.setActive(false);
			body.setLinearVelocity(0.0f, 0.0f);
		}

		public final void sleep() {
			body.setActive(false);
		}

		private static final float[] scratch = new float[2];
	}

	/**
	 * Scratch storage shared by every rope. c(dt) copies the start anchor's values here before
	 * reading the end anchor, because the two may return the same array.
	 */
	private static final float[] tmpPosition = new float[2];

	/**
	 * createJoint leaves its two anchor points here in joint units, and buildRope rescales them in
	 * place. simulate also reuses tmpPointA for the start anchor.
	 */
	private static final Vector2 tmpPointA = new Vector2();
	private static final Vector2 tmpPointB = new Vector2();
	private static final Vector2 tmpDirection = new Vector2();
	private static final Vector2 tmpOffset = new Vector2();

	/**
	 * The joint between the two anchors. It exists only while attached is true.
	 */
	private RopeJoint mainJoint;
	/**
	 * The requested joint length in joint units. onAfterStep moves lastLength towards it.
	 */
	private float currentLength;
	/**
	 * The joint length most recently applied, in joint units. hitRope also uses it as the rope's
	 * total length.
	 */
	private float lastLength;
	/**
	 * Non-null only during a grab call, so attachTo sees a hit only when it is reached through
	 * grab.
	 */
	private HitInfo pendingHit;
	private boolean grabbed;
	/**
	 * The stick index of the split segment. simulate and updateVisuals replace that stick with
	 * startStick and endStick while grabbed is true.
	 */
	private int grabIndex;
	private RopeJoint grabJointA;
	private RopeJoint grabJointB;

	protected PhysicsObject startAnchor;
	protected PhysicsObject endAnchor;
	protected Callback<RopeEntity> releaseListener;
	protected int segmentCount;
	/**
	 * Chooses the SHAFT look instead of HEAD and hides the end markers. B_ resets it to false.
	 */
	protected boolean slack;

	private final org.andengine.a.a.a.d physicsWorld;
	/**
	 * Particle 0 is pinned to the start anchor and particle segmentCount to the end anchor. Only
	 * indices 0..segmentCount take part in the simulation.
	 */
	protected final Particle[] particles = new Particle[27];
	protected final Stick[] sticks = new Stick[26];
	protected final a_2 segmentsLayer = new UpdatingContainer();
	private final RopeSegment[] segmentSprites = new RopeSegment[26];
	private final EntityPool ropeRegistry;
	private final EntityRegistry ropeRecycler;
	private final LineSprite lineRenderer;
	/**
	 * Recycles the rope into ropeRegistry, removes it from ropeRecycler, then passes it to
	 * releaseListener if one is set.
	 */
	protected final Action finisher;
	private final RopeJointDef jointDef;

	/**
	 * True from buildRope until the main joint is handed back in attachTo or B_. While it is true,
	 * buildRope does nothing.
	 */
	private boolean attached = false;
	/**
	 * Decides whether c(dt) draws to endAnchor or to anchorPosition. It is set by applyAttach and
	 * setEndTarget and cleared by B_.
	 */
	private boolean endSet = false;
	private float[] anchorPosition = new float[2];
	/**
	 * Set by attachTo when it removes the main joint, so onAfterStep keeps simulating the loose
	 * particles. reset clears it.
	 */
	private boolean released = false;
	protected boolean active = false;
	/**
	 * The gravity value that reset restores.
	 */
	private final float gravityBase;
	private float gravity;
	private org.andengine.entity.b.i releaseTimer;
	private final AnchorBody startHead;
	private final AnchorBody endHead;
	private final Particle startNode;
	private final Particle endNode;
	private final Stick startStick;
	private final Stick endStick;
	/**
	 * An extra sprite that draws the second half of a split segment, while the segment's own
	 * sprite draws the first half.
	 */
	private final RopeSegment grabSegment;
	private final org.andengine.entity.g.d startMarker;
	private final org.andengine.entity.g.d endMarker;

	public RopeEntity(GameContext context, org.andengine.a.a.a.d physicsWorld,
			EntityPool ropeRegistry, EntityRegistry ropeRecycler) {
		this.gravityBase = 14.709975f * AppConstants.scaleX;
		this.gravity = gravityBase;

		final GameTextures scene = context.getTextures();
		final org.andengine.opengl.a.e renderer = context.getRenderer();
		this.physicsWorld = physicsWorld;
		this.ropeRegistry = ropeRegistry;
		this.ropeRecycler = ropeRecycler;

		final float width = (float) Math.ceil(8.0f * AppConstants.scaleX);
		final LineSprite line = new LineSprite(width, renderer);
		line.a(org.andengine.util.adt.c.a.c);
		e(line);
		this.lineRenderer = line;
		// Shared by finish(), so every path that ends the rope runs the same three steps in the
		// same order.
		this.finisher = new Action() {
			@Override
			public final void execute() {
				RopeEntity.this.ropeRegistry.recycleItem(RopeEntity.this);
				RopeEntity.this.ropeRecycler.remove(RopeEntity.this);

				final Callback<RopeEntity> listener = RopeEntity.this.releaseListener;
				if (listener != null) {
					listener.accept(RopeEntity.this);
				}
			}
		};

		// Reused by every createJoint call. Only the bodies, the local anchors and maxLength
		// change between joints.
		final RopeJointDef jointDef = new RopeJointDef();
		jointDef.collideConnected = true;
		this.jointDef = jointDef;

		// The listener's a(IModifier, Object) callback calls finish(). attachTo registers this
		// object on segmentsLayer when grabPhysics is true, and B_ removes it and calls c() on it.
		final org.andengine.entity.b.i timer = new org.andengine.entity.b.i(
				0.75f, new org.andengine.entity.b.j.a() {
					@Override
					public final void a(IModifier pModifier, Object pItem) {
						RopeEntity.this.finish();
					}

					@Override
					public final void a_(Object pItem) {
					}
				});
		this.releaseTimer = timer;

		final Particle[] particles = this.particles;
		final Stick[] sticks = this.sticks;
		final a_2 segmentsLayer = this.segmentsLayer;
		final RopeSegment[] segmentSprites = this.segmentSprites;

		// Creates 27 particles for the 26 sticks, because stick i joins particles i and i + 1.
		for (int i = 0; i <= 26; i++) {
			particles[i] = new Particle();
		}

		for (int i = 0; i < 26; i++) {
			final Stick s = new Stick(particles[i], particles[i + 1]);
			s.setRestLength(35.0f * AppConstants.scaleX);
			sticks[i] = s;

			final RopeSegment seg = createSegment(context, i);
			segmentsLayer.e(seg);
			segmentSprites[i] = seg;
		}

		// The segment layer starts with d(true) and a_(false), and only buildRope flips these
		// flags. Until then the line renderer stands in for it.
		segmentsLayer.d(true);
		segmentsLayer.a_(false);
		segmentsLayer.aa();

		e(segmentsLayer);

		this.startHead = new AnchorBody(physicsWorld);
		this.endHead = new AnchorBody(physicsWorld);
		this.startNode = new Particle();
		this.endNode = new Particle();
		// Each stick has one null end. attachTo fills that end from the split segment's stick
		// before the stick is used.
		this.startStick = new Stick(null, startNode);
		this.endStick = new Stick(endNode, null);

		// Takes index 0 only as a starting value. attachTo copies the real index from the split
		// sprite so the tint matches.
		final RopeSegment grabSegment = createSegment(context, 0);
		grabSegment.a_(false);
		segmentsLayer.e(grabSegment);
		this.grabSegment = grabSegment;

		final org.andengine.entity.g.d startMarker = new org.andengine.entity.g.d(
				0.0f, 0.0f, scene.figureRopeEnd, renderer);
		startMarker.h(0.22f, 0.21f);
		segmentsLayer.e(startMarker);
		this.startMarker = startMarker;

		final org.andengine.entity.g.d endMarker = new org.andengine.entity.g.d(
				0.0f, 0.0f, scene.figureRopeEnd, renderer);
		// The end marker also gets e(true), which the start marker does not, and it uses a
		// mirrored origin x (0.78 against 0.22).
		endMarker.e(true);
		endMarker.h(0.78f, 0.21f);
		segmentsLayer.e(endMarker);
		this.endMarker = endMarker;
	}

	private static RopeSegment createSegment(GameContext context, int index) {
		return new RopeSegment(context, 8.0f * AppConstants.scaleX, index);
	}

	/**
	 * Runs each frame. Once attached, the joint-driven sprites replace this line.
	 */
	@Override
	protected final void c(float dt) {
		super.c(dt);

		// while no joint exists, a straight line shows the rope
		if (!attached) {
			final float[] p0 = tmpPosition;
			final float[] anchorA = startAnchor.getVertices();
			p0[0] = anchorA[0];
			p0[1] = anchorA[1];

			final float px;
			final float py;
			if (endSet) {
				final float[] anchorB = endAnchor.getVertices();
				px = anchorB[0];
				py = anchorB[1];
			} else {
				px = anchorPosition[0];
				py = anchorPosition[1];
			}

			lineRenderer.setLine(p0[0], p0[1], px, py);
		}
	}

	public final void simulate(int iterations, float step) {
		final float gravity = this.gravity;

		// The start anchor's coordinates are copied into tmpPointA before endAnchor.getVertices()
		// is called, because two anchor bodies would return the same array. The end anchor's array
		// b is read directly.
		final float[] a = startAnchor.getVertices();
		final Vector2 pa = tmpPointA;
		pa.x = a[0];
		pa.y = a[1];

		final float[] b = endAnchor.getVertices();
		final int segCount = segmentCount;
		final Particle[] parts = particles;
		final Stick[] sticks = this.sticks;

		final boolean grabbed = this.grabbed;
		final int grabIndex = this.grabIndex;

		for (int i = 0; i < iterations; i++) {
			Particle part;

			// Both ends are pinned with zero velocity before integration, so the Verlet loop moves
			// only the inner particles.
			part = parts[0];
			part.setPosition(pa.x, pa.y);

			part = parts[segCount];
			part.setPosition(b[0], b[1]);

			// Verlet integration of the inner particles
			for (int j = 1; j < segCount; j++) {
				// Each inner particle first drops by gravity * step and then continues by pos -
				// prev. That step in turn becomes the next velocity.
				part = parts[j];
				part.posY -= gravity * step;
				final float ox = part.posX;
				final float oy = part.posY;
				part.posX = part.posX + part.posX - part.prevX;
				part.posY = part.posY + part.posY - part.prevY;
				part.prevX = ox;
				part.prevY = oy;
			}

			// a grabbed segment is replaced by its two half sticks
			for (int j = 0; j < 8; j++) {
				for (int k = 0; k < segCount; k++) {
					Stick s;
					if (grabbed && (k == grabIndex)) {
						s = startStick;
						s.relax();
						s = endStick;
						s.relax();
					} else {
						s = sticks[k];
						s.relax();
					}
				}
			}

			// The ends are pinned again because relax moves both particles of each stick,
			// including the anchored end particles.
			part = parts[0];
			part.setPosition(pa.x, pa.y);
			part = parts[segCount];
			part.setPosition(b[0], b[1]);

			if (!slack) {
				startMarker.c_(pa.x, pa.y);
				endMarker.c_(b[0], b[1]);
			}

			// Each half-stick's outer node follows its anchor body's position, scaled by the
			// library factor, and is set with zero velocity. The next iteration's relax therefore
			// pulls the chain towards the bodies.
			if (grabbed) {
				final Vector2 pos = startHead.getBody().getPosition()
						.scl(org.andengine.a.a.a.a.a.a.a);
				startNode.setPosition(pos.x, pos.y);
				final Vector2 pos2 = endHead.getBody().getPosition()
						.scl(org.andengine.a.a.a.a.a.a.a);
				endNode.setPosition(pos2.x, pos2.y);
			}
		}
	}

	@Override
	public final void onBeforeStep(float pPhysicsWorld) {
	}

	@Override
	public final void onAfterStep(float pPhysicsWorld) {
		// Runs nothing before the rope is first attached. Once released has been set, simulation
		// continues even without a joint.
		if (!attached) {
			if (!released) {
				return;
			}
		}

		if (attached) {
			final float len1 = lastLength;
			final float len2 = currentLength;
			// move the joint length towards the requested length without overshooting
			if (len1 != len2) {
				// The joint length moves by 220 * scaleX pixels per second, in joint units. With
				// scaleX 1 and a step of 1/60 that is about 3.67 pixels before dividing by
				// AppConstants.pixelToMeterRatio.
				final float delta = 220.0f * AppConstants.scaleX * pPhysicsWorld
						/ AppConstants.pixelToMeterRatio;

				final float newLen;
				// Worked example of the clamp: with len1 5.0, len2 4.98 and delta 0.1, newLen is
				// 4.9, which passes the target, so the joint is set to exactly 4.98.
				if (len1 > len2) {
					newLen = len1 - delta;
				} else {
					newLen = len1 + delta;
				}
				final float targetLen;
				if (((len1 > len2) && (newLen < len2))
						|| ((len1 < len2) && (newLen > len2))) {
					targetLen = len2;
				} else {
					targetLen = newLen;
				}
				mainJoint.setMaxLength(targetLen);

				final float segLen = 35.0f * AppConstants.scaleX;
				final Stick[] sticks = this.sticks;
				// Converted back to pixel units. With scaleX 1 and totalLen 100 this gives 3
				// sticks, the last with rest 30. With 105 the last stick gets the full 35, and past
				// 26 sticks the last one takes the rest of the length.
				final float totalLen = targetLen * AppConstants.pixelToMeterRatio;
				final int prevCount = segmentCount;
				final int newCount = Math.min(26, (int) Math.ceil(totalLen / segLen));
				if (prevCount != newCount) {
					// When the rope grows, each stick that used to be last, from index prevCount -
					// 1 onward, gets the full segment length before the new last stick takes the
					// remainder. When it shrinks, the loop does nothing and the unused sticks keep
					// their old rest lengths.
					for (int i = prevCount; i < newCount; i++) {
						final Stick s = sticks[i - 1];
						s.setRestLength(segLen);
					}
					segmentCount = newCount;
					updateSegmentVisibility();
				}

				final float lastSegLen = totalLen - (newCount - 1) * segLen;

				final Stick lastStick = sticks[newCount - 1];
				lastStick.setRestLength(lastSegLen);

				lastLength = targetLen;
			}
		}

		// The float passed in is used both as the time step for the length change and as the step
		// for the single simulate iteration.
		simulate(1, pPhysicsWorld);
		updateVisuals();
	}

	public final boolean hitRope(float x1, float y1, float x2, float y2,
			HitInfo hitInfo) {
		final int segCount = segmentCount;
		final Particle[] parts = particles;
		boolean hit = false;

		Particle pa = parts[0];
		// segIndex names the far particle of the segment being tested. A hit is reported as stick
		// index segIndex - 1.
		int segIndex = 1;
		float accum = 0.0f;

		// finds the first segment crossed by the line from (x1, y1) to (x2, y2)
		while (segIndex <= segCount) {
			final Particle pb = parts[segIndex];
			// Every skipped segment adds the full 35 * scaleX to the offset, whatever the stick's
			// actual rest length. For example, a hit on the third segment starts from 70 * scaleX
			// plus the distance from particle 2.
			final float segLen = 35.0f * AppConstants.scaleX;
			final boolean intersect = org.andengine.util.a.a.c
					.a(x1, y1, x2, y2, pa.posX, pa.posY, pb.posX, pb.posY);
			if (!intersect) {
				segIndex++;
				accum += segLen;
				pa = pb;
				continue;
			}

			final float[] ipt = VectorMath.lineIntersection(x1, y1, x2, y2,
					pa.posX, pa.posY, pb.posX, pb.posY);
			final float ix = ipt[0];
			final float iy = ipt[1];

			// The total comes from lastLength, the currently applied joint length, scaled by the
			// library factor. hitDistance is that total minus the offset.
			final float totalLen = lastLength * org.andengine.a.a.a.a.a.a.a;
			final float distFromStart = accum
					+ VectorMath.distance(pa.posX, pa.posY, ix, iy);

			hitInfo.set(ix, iy, segIndex - 1, distFromStart, totalLen
					- distFromStart);
			hit = true;
			break;
		}

		return hit;
	}

	/**
	 * The first segmentCount sprites get a_(true) and d(false), and the remaining ones up to 26
	 * get the reverse.
	 */
	private void updateSegmentVisibility() {
		final int visible = segmentCount;
		final RopeSegment[] sprites = this.segmentSprites;
		for (int i = 0; i < 26; i++) {
			if (i < visible) {
				sprites[i].a_(true);
				sprites[i].d(false);
			} else {
				sprites[i].a_(false);
				sprites[i].d(true);
			}
		}
	}

	private void updateVisuals() {
		final int count = segmentCount;
		final Particle[] parts = this.particles;
		final RopeSegment[] sprites = this.segmentSprites;
		for (int i = 0; i < count; i++) {
			final Particle pa = parts[i];
			final Particle pb = parts[i + 1];
			sprites[i].setSegment(pa.posX, pa.posY, pb.posX, pb.posY);
		}

		// While grabbed, the split sprite is redrawn over its loop position as the first
		// half-stick, and grabSegment draws the second half.
		if (grabbed) {
			final Stick s1 = startStick;
			final Stick s2 = endStick;

			sprites[grabIndex].setSegment(s1.nodeA.posX, s1.nodeA.posY,
					s1.nodeB.posX, s1.nodeB.posY);
			grabSegment.setSegment(s2.nodeA.posX, s2.nodeA.posY, s2.nodeB.posX,
					s2.nodeB.posY);
		}
	}

	/**
	 * If the anchors are already within 2 units of the requested length, the rope is laid out
	 * straight. Otherwise buildRope is asked for a catenary.
	 */
	public final void attach(PhysicsObject start, PhysicsObject end,
			float length, boolean slack) {
		float dist = distance(start, end);
		if (Math.abs(dist - length) <= 2.0f) {
			applyAttach(start, end, length, slack, false);
		} else {
			applyAttach(start, end, length, slack, true);
		}
	}

	private void applyAttach(PhysicsObject start, PhysicsObject end,
			float length, boolean slack, boolean arc) {
		this.slack = slack;
		this.startAnchor = start;
		this.endAnchor = end;
		this.endSet = true;

		if (arc) {
			buildRope(length, true, false);
		} else {
			buildRope(length, false, false);
		}
	}

	public final void setStart(PhysicsObject start) {
		this.startAnchor = start;
	}

	/**
	 * Builds a straight rope at the current anchor distance with sagged set, so currentLength
	 * starts at half and onAfterStep then shortens the joint towards it.
	 */
	public final void reattach() {
		buildRope(distance(startAnchor, endAnchor), false, true);
	}

	// leaves the anchor points in meters in tmpPointA and tmpPointB
	private RopeJoint createJoint(PhysicsObject a, PhysicsObject b, float len) {
		final RopeJointDef jd = jointDef;
		final Body bodyA = a.getBody();
		final Body bodyB = b.getBody();

		final float[] va = a.getVertices();
		final Vector2 wa = tmpPointA;
		// Vertices are divided by AppConstants.pixelToMeterRatio to give world units; buildRope multiplies
		// tmpPointA and tmpPointB back.
		wa.x = va[0] / AppConstants.pixelToMeterRatio;
		wa.y = va[1] / AppConstants.pixelToMeterRatio;

		final float[] vb = b.getVertices();
		final Vector2 wb = tmpPointB;
		wb.x = vb[0] / AppConstants.pixelToMeterRatio;
		wb.y = vb[1] / AppConstants.pixelToMeterRatio;

		// The vertex points are turned into each body's local frame, so the joint holds at those
		// points even when the bodies have moved or turned.
		final Vector2 pa = bodyA.getLocalPoint(wa);
		final Vector2 pb = bodyB.getLocalPoint(wb);

		jd.bodyA = bodyA;
		jd.bodyB = bodyB;
		jd.localAnchorA.x = pa.x;
		jd.localAnchorA.y = pa.y;
		jd.localAnchorB.x = pb.x;
		jd.localAnchorB.y = pb.y;
		jd.maxLength = len;

		return (RopeJoint) physicsWorld.a(jd);
	}

	/**
	 * Lengths passed in are in pixel units and are stored in joint units. Does nothing while a
	 * main joint already exists.
	 */
	private void buildRope(float length, boolean arc, boolean sagged) {
		if (!attached) {
			float physLen = length / AppConstants.pixelToMeterRatio;
			mainJoint = createJoint(startAnchor, endAnchor, physLen);

			final Vector2 pa = tmpPointA;
			final Vector2 pb = tmpPointB;

			final Particle[] parts = this.particles;
			final Stick[] sticks = this.sticks;

			// createJoint left the anchor points in joint units, so they are scaled back to place
			// the particles in pixel space.
			pa.x *= AppConstants.pixelToMeterRatio;
			pa.y *= AppConstants.pixelToMeterRatio;
			pb.x *= AppConstants.pixelToMeterRatio;
			pb.y *= AppConstants.pixelToMeterRatio;

			// For example, with scaleX 1 and length 100, the rope gets ceil(100 / 35) = 3
			// segments. Anything over 26 is capped, since only 26 sticks exist.
			final int segCount = (int) Math.ceil(length
					/ (35.0f * AppConstants.scaleX));
			final int clamped = (segCount > 26) ? 26 : segCount;

			// The straight layout is also used when the anchors are within 4 units horizontally,
			// even if arc is requested.
			if (!arc || (Math.abs(pa.x - pb.x) <= 4.0f)) {
				final Vector2 dir = tmpDirection.set(pb).sub(pa).nor();
				final float step = length / clamped;
				final Vector2 offset = tmpOffset;
				for (int i = 0; i <= clamped; i++) {
					Particle p = parts[i];
					// Particles are spaced at 0.875 of length / clamped. With length 100 and 3
					// segments, they lie at 0, 29.17, 58.33 and 87.5 along the direction from
					// start to end.
					float t = step * i * 0.875f;
					final Vector2 pos = offset.set(pa).add(dir.x * t, dir.y * t);
					p.setPosition(pos.x, pos.y);
				}
			} else {
				// hang the particles along a catenary between both anchors
				final ArrayList<Vector2> resampled = PathResampler.resamplePath(
						helper.computeCatenary(length, pa.x, pa.y, pb.x, pb.y),
						length, clamped + 1);

				// When the start anchor lies to the right of the end anchor, the resampled list is
				// read backwards, so particle 0 takes its last point.
				final boolean reverse = pa.x > pb.x;
				for (int i = 0; i <= clamped; i++) {
					final Vector2 pos = resampled.get(reverse ? (clamped - i)
							: i);
					parts[i].setPosition(pos.x, pos.y);
				}
			}

			// Rest lengths are taken from the laid-out particles, so the chain starts out exactly
			// at its initial shape.
			for (int i = 0; i < clamped; i++) {
				sticks[i].computeRestLength();
			}

			segmentCount = clamped;
			updateSegmentVisibility();

			final int state = slack ? RopeSegment.SegmentState.SHAFT
					: RopeSegment.SegmentState.HEAD;
			final RopeSegment[] segSprites = this.segmentSprites;
			for (int i = 0; i < 26; i++) {
				segSprites[i].setState(state);
			}
			grabSegment.setState(state);

			final org.andengine.entity.g.d marker1 = startMarker;
			final org.andengine.entity.g.d marker2 = endMarker;
			marker1.a_(!slack);
			marker2.a_(!slack);
			if (!slack) {
				marker1.c_(pa.x, pa.y);
				marker2.c_(pb.x, pb.y);
			}

			updateVisuals();
			lastLength = physLen;
			// currentLength starts at half the joint length when sagged, so onAfterStep begins
			// shortening the joint on the next step.
			currentLength = sagged ? physLen * 0.5f : physLen;
			attached = true;

			// From here on the joint-driven segments are shown instead of the straight line that
			// c(dt) was updating.
			lineRenderer.a_(false);
			segmentsLayer.d(false);
			segmentsLayer.a_(true);
		}
	}

	/**
	 * The first anchor's coordinates are copied into locals before the second getVertices call,
	 * since anchor bodies share one array.
	 */
	private static float distance(PhysicsObject a, PhysicsObject b) {
		final float[] va = a.getVertices();
		final float ax = va[0];
		final float ay = va[1];
		final float[] vb = b.getVertices();
		return VectorMath.distance(ax, ay, vb[0], vb[1]);
	}

	/**
	 * pendingHit is set only for the duration of this call.
	 */
	public final void grab(HitInfo hitInfo, Callback<RopeEntity> listener) {
		pendingHit = hitInfo;
		attachTo(true, listener);
		pendingHit = null;
	}

	public final void attachTo(boolean grabPhysics, Callback<RopeEntity> listener) {
		final HitInfo hit = pendingHit;

		// Hands the main joint to physicsWorld.a and sets released, so the particles keep
		// simulating without the joint.
		if (attached) {
			physicsWorld.a(mainJoint);
			attached = false;
			released = true;
		}

		// split the hit segment into two halves, each tied to its own anchor body
		if ((hit != null) && grabPhysics) {
			final int segIndex = hit.getHitSegment();
			final Vector2 hitPoint = hit.getHitPoint();

			// startStick runs from the segment's first particle to startNode at the hit point, and
			// endStick runs from endNode at the hit point to the segment's second particle. Each
			// half gets half the original rest length.
			final Stick segStick = sticks[segIndex];

			final Stick sa = startStick;
			sa.nodeA = segStick.nodeA;
			sa.nodeB.setPosition(hitPoint.x, hitPoint.y);

			final Stick sb = endStick;
			sb.nodeA.setPosition(hitPoint.x, hitPoint.y);
			sb.nodeB = segStick.nodeB;

			final float halfRest = segStick.getRestLength() * 0.5f;
			sa.setRestLength(halfRest);
			sb.setRestLength(halfRest);

			final AnchorBody headA = startHead;
			final AnchorBody headB = endHead;

			final Body bodyA = headA.getBody();
			final Body bodyB = headB.getBody();

			// Both head bodies start at the hit point, converted with the library factor, and are
			// then activated.
			final float px = hitPoint.x / org.andengine.a.a.a.a.a.a.a;
			final float py = hitPoint.y / org.andengine.a.a.a.a.a.a.a;
			bodyA.setTransform(px, py, 0.0f);
			bodyA.setActive(true);
			bodyB.setTransform(px, py, 0.0f);
			bodyB.setActive(true);

			// The first joint ties headA to the start anchor with the offset as its length, and
			// the second ties the end anchor to headB with the remaining length. Each createJoint
			// call overwrites tmpPointA and tmpPointB.
			final float lenA = hit.getHitOffset() / org.andengine.a.a.a.a.a.a.a;
			final float lenB = hit.getHitDistance() / org.andengine.a.a.a.a.a.a.a;

			final RopeJoint joint1 = createJoint(headA, startAnchor, lenA);
			grabJointA = joint1;
			final RopeJoint joint2 = createJoint(endAnchor, headB, lenB);
			grabJointB = joint2;

			final RopeSegment[] sprites = segmentSprites;
			final RopeSegment src = sprites[segIndex];
			grabSegment.a_(true);
			grabSegment.setSegmentIndex(src.getSegmentIndex());
			grabbed = true;
			grabIndex = segIndex;

			updateVisuals();
		}

		releaseListener = listener;
		active = true;

		// With grabPhysics, finish is deferred until releaseTimer fires. Without it, the rope is
		// recycled and the listener notified straight away.
		if (grabPhysics) {
			segmentsLayer.a(releaseTimer);
		} else {
			finish();
		}
	}

	public final void finish() {
		finisher.execute();
	}

	/**
	 * Undoes what buildRope set up: it removes any main joint, switches back to the line renderer,
	 * hides the segment layer, and removes and calls c() on releaseTimer so it can be registered
	 * again.
	 */
	@Override
	public final void B_() {
		if (attached) {
			physicsWorld.a(mainJoint);
			attached = false;
		}

		endSet = false;
		lineRenderer.a_(true);
		segmentsLayer.d(true);
		segmentsLayer.a_(false);
		segmentsLayer.b(1.0f);

		final org.andengine.entity.b.i timer = releaseTimer;
		segmentsLayer.b(timer);
		timer.c();

		slack = false;
	}

	public final void setAnchorPosition(float x, float y) {
		anchorPosition[0] = x;
		anchorPosition[1] = y;
	}

	public final float[] getAnchorPosition() {
		return anchorPosition;
	}

	public final void setEndTarget(PhysicsObject obj) {
		this.endAnchor = obj;
		this.endSet = true;
	}

	public final PhysicsObject getStartAnchor() {
		return this.startAnchor;
	}

	public final PhysicsObject getEndAnchor() {
		return this.endAnchor;
	}

	/**
	 * Returns a fixed 10 for every rope.
	 */
	@Override
	public final int size() {
		return 10;
	}

	/**
	 * Both head bodies are deactivated and their velocity zeroed when the rope goes back to its
	 * pool.
	 */
	@Override
	public final void recycle() {
		super.a_(true);
		super.d(false);

		startHead.stop();
		endHead.stop();
	}

	/**
	 * Calls B_ first, then clears release state, restores gravity and drops the listener.
	 */
	@Override
	public final void reset() {
		B_();
		released = false;
		active = false;
		gravity = gravityBase;

		a_(false);
		d(true);
		releaseListener = null;

		// The two grab joints exist only while grabbed is true, so they are handed to
		// physicsWorld.a only in that case.
		if (grabbed) {
			physicsWorld.a(grabJointA);
			physicsWorld.a(grabJointB);
			grabSegment.a_(false);
			grabbed = false;
		}

		// Only deactivates the heads. Their positions are set again by the next grab.
		startHead.sleep();
		endHead.sleep();
	}

	@Override
	public final void setTransform(float x, float y, float angle) {
	}

	@Override
	public final void b(float value) {
		super.b(value);

		// pass the value on to every child
		final float count = X();
		for (int i = 0; i < count; i++) {
			f(i).b(value);
		}
	}

	public final boolean isActive() {
		return active;
	}

	/**
	 * Values are in joint units, limited to 70..910 * scaleX pixels divided by pixelToMeterRatio.
	 * A request of 1000 * scaleX / ratio is stored as 910 * scaleX / ratio, and onAfterStep moves
	 * the joint towards the stored value.
	 */
	public final void setRopeLength(float length) {
		final float minLen = 70.0f * AppConstants.scaleX / AppConstants.pixelToMeterRatio;
		final float maxLen = 910.0f * AppConstants.scaleX / AppConstants.pixelToMeterRatio;

		if (length < minLen) {
			length = minLen;
		} else if (length > maxLen) {
			length = maxLen;
		}

		currentLength = length;
	}

	public final float getRopeLength() {
		return currentLength;
	}

	public final boolean isSlack() {
		return slack;
	}
}
