/*
 * Builds a hazard that lays a chain of textured segments along a caller-supplied path and shortens
 * it over time. Once the chain is used up, it flies along a cubic Bezier curve to an anchor point
 * and then fires a sound, sprite and coin-particle burst. updateRope supplies the path, the anchor
 * and the scene; launch starts the shortening; the per-frame c(secondsElapsed) moves through the
 * stages using the launched, tensioned, warned and pulling flags. reset returns those flags to
 * false so the same instance can be driven again. updateRope must run before x_, because x_ and
 * the release timer both use the scene it stores.
 */
package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.Listener;
import com.velvivia.catchmyberry.particle.SpinningSprite;
import com.velvivia.catchmyberry.entity.ContactListener2;
import com.velvivia.catchmyberry.menu2.TextureSet;
import com.velvivia.catchmyberry.particle2.BezierModifier;
import com.velvivia.catchmyberry.particle2.BezierPointListener;
import com.velvivia.catchmyberry.particle2.SpriteParticleBatch;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.FixtureDefs;
import com.velvivia.catchmyberry.util.VectorMath;

import java.util.ArrayList;

import org.andengine.entity.a_2;
import org.andengine.entity.c_2;
import org.andengine.util.modifier.IModifier;

/**
 * Hazard whose physics body is a small static sensor placed at the end of the rope path.
 */
public final class Rope2 extends Hazard {

	private final SegmentChain ropeChain;
	private final org.andengine.entity.g.a_2 hookSprite;
	private final org.andengine.entity.g.a_2 bodySprite;
	/**
	 * Created on the first pull and registered on the stored scene; later pulls call B_() on the
	 * same timer instead of creating another.
	 */
	private org.andengine.engine.b.c.b releaseTimer;
	private final org.andengine.entity.b.r ribbon;
	/**
	 * Built once on the first flight and afterwards reset with each new curve.
	 */
	private BezierModifier strandEffect;
	private final org.andengine.entity.g.a_2.a hookListener;
	private final org.andengine.entity.c.a.d emitterPos;
	private final SpriteParticleBatch<SpinningSprite> particles;
	/**
	 * launched is set by launch, tensioned when the chain length reaches zero, and warned once
	 * when little length remains; reset clears all three together with pulling.
	 */
	private boolean launched;
	private boolean tensioned;
	private boolean warned;
	/**
	 * End point of the Bezier flight, copied from updateRope's anchor arguments.
	 */
	private final Vector2 anchor = new Vector2();
	private a_2 scene;

	public Rope2(final GameContext context, final org.andengine.a.a.a.d world,
			final ContactListener2 contactListener) {
		super(context.getAudioManager(), context.getTextures().figureRocket, context.getRenderer());
		 b_(0.85f);
		final GameTextures textures = context.getTextures();
		final org.andengine.opengl.a.e vertexManager = context.getRenderer();

		 // Square sensor 10 * scaleX on each side; its user data is this hazard, so code reading
		 // the body's user data gets the Rope2 back.
		 this.body = org.andengine.a.a.a.c.a(world, 0f, 0f, AppConstants.scaleX * 10f,
				AppConstants.scaleX * 10f, BodyDef.BodyType.StaticBody, FixtureDefs.sensorFixture);
		 this.body.setUserData(this);

		this.ropeChain = new SegmentChain(context);
		this.ropeChain.b_(1f / U);
		this.ropeChain.d(-1);
		 e(this.ropeChain);

		this.hookSprite = new org.andengine.entity.g.a_2(0, 0, textures.effectExplosion, vertexManager);
		this.hookSprite.a_(false);
		this.hookSprite.d(true);

		this.bodySprite = new org.andengine.entity.g.a_2(N * 0.5f, 12f * AppConstants.scaleX,
				textures.effectFlame, vertexManager);
		this.bodySprite.b(0.9f, 0.1f);
		this.bodySprite.d(-1);
		this.bodySprite.t(0.25f);
		this.bodySprite.a_(180f);
		this.bodySprite.a(50L);
		this.bodySprite.a_(false);
		this.bodySprite.d(true);
		 e(this.bodySprite);

		this.ribbon = new org.andengine.entity.b.r(0.32f, 0.9f, 0.9f, 0.1f, 0.9f,
				org.andengine.util.modifier.a.j.a());
		 {
			// When the hook sprite calls back with a frame, the contact listener awards a bonus
			// and bodySprite gets the same a_(false)/d(true) pair that reset applies.
			this.hookListener = new Listener() {
				@Override
				public void a(final org.andengine.entity.g.a_2 sprite, final int frame) {
					contactListener.awardBonus();
					bodySprite.a_(false);
					bodySprite.d(true);
				}

				@Override
				public void a(final org.andengine.entity.g.a_2 sprite) {
				}
			};
		}
		 aa();

		final org.andengine.opengl.texture.b.c coinTexture = textures.figureCoin;
		// Kept as a field so each pull can move the emitter to the hazard's centre point.
		final org.andengine.entity.c.a.d emitterPos = (this.emitterPos = new org.andengine.entity.c.a.d(0,
				0));

		 particles = new SpriteParticleBatch<SpinningSprite>(new c_2() {
			@Override
			public org.andengine.entity.b_2 a(final float x, final float y) {
				return new SpinningSprite(x, y, coinTexture);
			}
		}, emitterPos, 1000, 1000, 40, coinTexture, vertexManager);
		 particles.a(new org.andengine.entity.c.b.h(-200f * AppConstants.scaleX,
				200f * AppConstants.scaleX, -700f * AppConstants.scaleX, 100f * AppConstants.scaleX));
		 particles.a(new org.andengine.entity.c.b.a(-400f * AppConstants.scaleX,
				400f * AppConstants.scaleX, -300f * AppConstants.scaleX, -290f * AppConstants.scaleX));
		 particles.a(new org.andengine.entity.c.b.g(0.24f));
		 particles.a(new org.andengine.entity.c.c.g(1.0f, 0.24f, 0.384f));
		 // Only the second callback does work: it feeds particle.b() into the SpinningSprite's
		 // advanceTime.
		 particles.a(new org.andengine.entity.c.c.e<SpinningSprite>() {
			@Override
			public void a(final org.andengine.entity.c.c_2<SpinningSprite> particle) {
			}

			@Override
			public void b(final org.andengine.entity.c.c_2<SpinningSprite> particle) {
				final SpinningSprite sprite = particle.a();
				sprite.advanceTime(particle.b());
			}
		});
		 particles.a_(false);
		 particles.d(true);
	}

	/**
	 * Stores the scene and anchor, rebuilds the chain from the path, repositions the chain with
	 * j(0, 0) and rotates it by -P.
	 */
	public void updateRope(final a_2 scene, final ArrayList<Vector2> path, final float anchorX,
			final float anchorY) {
		this.scene = scene;

		this.anchor.set(anchorX, anchorY);

		this.ropeChain.setPoints(path);
		final float[] pos = j(0, 0);
		this.ropeChain.a_(-P);
		this.ropeChain.c_(pos[0], pos[1]);

		// move the physics body to the last point
		final int pointCount = path.size();
		// An empty path leaves the body where it was.
		if (pointCount > 0) {
			final Vector2 last = path.get(pointCount - 1);
			BodyUtils.setBodyPosition(this.body, last.x, last.y, 0);
		}
	}

	/**
	 * hookSprite is attached to D() and the particles to the stored scene, so a null scene here
	 * means updateRope has not yet run.
	 */
	@Override
	public void x_() {
		D().e(this.hookSprite);
		this.scene.e(this.particles);
	}

	@Override
	public void v_() {
		this.hookSprite.Y();
		this.particles.Y();
	}

	public void launch() {
		if (!this.launched) {
			this.launched = true;
			this.ropeChain.setRopeVisible(true);
		}
	}

	boolean pulling;

	/**
	 * Three stages: the burst once pulling is set, then shortening while launched and not
	 * tensioned, then starting the Bezier flight in the frame where the length reaches zero.
	 */
	@Override
	protected void c(final float secondsElapsed) {
		super.c(secondsElapsed);

		if (this.pulling && !this.hookSprite.o()) {
			game.explosion1Sound.b();
			game.coinPickupSound.b();
			a_(false);
			d(true);

			final org.andengine.entity.g.a_2 hookSprite = this.hookSprite;
			// The point at half N and half O, converted by i, is used both for the hook sprite and
			// as the particle emitter position.
			float[] pos = i(N * 0.5f, O * 0.5f);
			hookSprite.c_(pos[0], pos[1]);
			hookSprite.a_(true);
			hookSprite.d(false);
			hookSprite.a(70L, false, this.hookListener);

			final float emitterX = pos[0];
			final float emitterY = pos[1];
			final org.andengine.entity.c.d particleSystem = this.particles;
			particleSystem.B_();
			this.emitterPos.a(emitterX, emitterY);
			if (this.releaseTimer == null) {
				this.releaseTimer = new org.andengine.engine.b.c.b(4f, false,
						new org.andengine.engine.b.c.a() {
							@Override
							public void a() {
								particleSystem.a_(false);
								particleSystem.d(true);
							}
						});
				this.scene.a(this.releaseTimer);
			} else {
				this.releaseTimer.B_();
			}

		} else if (this.launched && !this.tensioned) {
			// rope launched but not yet tensioned

			final SegmentChain ropeChain = this.ropeChain;

			// Shortening speed is 70 * scaleX units per second; at scaleX 1 and 60 frames per
			// second each frame removes about 1.17 units, so a 140-unit rope lasts 2 seconds.
			final float delta = 70f * AppConstants.scaleX * secondsElapsed;
			final float length = ropeChain.getLength();
			final float updatedLength = length - delta;

			// is the rope used up?
			if (updatedLength <= 0) {
				// yes. animate the move to target point.

				final Vector2 anchor = this.anchor;
				final float sX = H;
				final float sY = I;
				final float eX = anchor.x;
				final float eY = anchor.y;

				final float lineLen = VectorMath.distance(sX, sY, eX, eY);
				float vel = 500f * AppConstants.scaleX;

				// Flight time is distance over 500 * scaleX plus 0.25 s, capped at 1.4 s; e.g. 300
				// units gives 0.85 s, and 800 units gives 1.85 s, which is capped to 1.4 s.
				final float duration = Math.min(lineLen / vel + 0.25f, 1.4f);

				// Control points sit at 25% and 75% of the straight line, both pushed sideways by
				// tan(90 - angle - P) times that 25% distance; for a 400-unit line at 45 degrees
				// with P 0 the push is 100.
				final float bezierVDist = lineLen * 0.25f;
				final float addedAngle = P;
				final float angle = (float) Math.toDegrees(Math.atan2(eY - sY, eX - sX));
				final float bezierHDist = (float) Math.tan(Math.toRadians(90f - angle - addedAngle))
						* bezierVDist;

				// Static scratch vectors, also used by RopeSegment.setLength, so their values are
				// copied into the modifier before any other call reuses them.
				final Vector2 tmpDir = Rope2.tmpDir;
				final Vector2 tmpPerp = Rope2.tmpPerp;
				tmpDir.set(eX, eY).sub(sX, sY).nor();
				tmpPerp.set(-tmpDir.y, tmpDir.x).scl(bezierHDist);

				final Vector2 point1 = Rope2.tmpPoint1;
				point1.set(tmpDir).scl(bezierVDist).add(sX, sY).add(tmpPerp);

				final Vector2 point2 = Rope2.tmpPoint2;
				point2.set(tmpDir).scl(lineLen * 0.75f).add(sX, sY).add(tmpPerp);

				// The listener's two-argument callback sets pulling, which the next frame's first
				// branch acts on; onPoint rotates this entity to 90 minus the tangent angle, so a
				// tangent pointing along +y gives rotation 0.
				if (this.strandEffect == null) {
					this.strandEffect = new BezierModifier(duration, sX, sY, point1.x, point1.y,
							point2.x, point2.y, eX, eY, new BezierPointListener() {
								@Override
								public void a(final IModifier modifier,
										final Object anchor) {
									pulling = true;
								}

								@Override
								public void a_(final Object anchor) {
								}

								@Override
								public void onPoint(final float cpX1, final float cpY1,
										final float cpX2, final float cpY2) {
									final float a = (float) Math
											.toDegrees(Math.atan2(cpY2 - cpY1, cpX2 - cpX1));
									Rope2.this.a_(90f - a);
								}
							});

					this.strandEffect.a(false);
				} else {
					// The existing modifier gets the new curve and is passed to b before a below,
					// the same b call reset makes.
					this.strandEffect.reset(duration, sX, sY, point1.x, point1.y, point2.x, point2.y,
							eX, eY);
					b(this.strandEffect);
				}
				a(this.strandEffect);

				final org.andengine.entity.g.a_2 bodySprite = this.bodySprite;
				bodySprite.a_(true);
				bodySprite.d(false);

				final org.andengine.entity.b.r ribbon = this.ribbon;
				bodySprite.b(ribbon);
				bodySprite.a(ribbon);
				ribbon.c();

				// Setting tensioned stops further shortening, so this branch runs once per launch.
				this.tensioned = true;
			} else {
				// no, rope still has length.
				
				if (!this.warned && updatedLength <= (AppConstants.scaleX * 40f)) {
					this.warned = true;
					game.rocketLaunchSound.b();
				}

				ropeChain.retract(updatedLength);
			}
		}
	}

	@Override
	public int size() {
		return 0;
	}

	/**
	 * Adds the four textures this hazard draws on top of those its superclass adds.
	 */
	@Override
	public void render(final GameTextures res, final TextureSet batch) {
		super.render(res, batch);
		batch.addTexture(res.textureFuse);
		batch.addTexture(res.effectSpark);
		batch.addTexture(res.effectExplosion);
		batch.addTexture(res.effectFlame);
	}

	/**
	 * Returns flags, chain tip, both sprites and particles to their constructed state so the
	 * instance can be driven again from updateRope.
	 */
	@Override
	public void reset() {
		super.reset();
		this.launched = this.tensioned = this.pulling = this.warned = false;
		this.ropeChain.setRopeVisible(false);
		this.hookSprite.q();
		this.hookSprite.a_(false);
		this.hookSprite.d(true);
		this.bodySprite.a_(false);
		this.bodySprite.d(true);
		this.bodySprite.o(0.1f);
		this.bodySprite.b(this.ribbon);
		b(this.strandEffect);
		this.particles.a_(false);
		this.particles.d(true);
	}

	/**
	 * One straight piece of the chain that remembers its start, end and length so retract can trim
	 * it from the end.
	 */
	public final class RopeSegment extends org.andengine.entity.g.d {
		private float sX, sY, eX, eY, length;

		public RopeSegment(final org.andengine.opengl.texture.b.b textureRegion,
				final float texLen, final org.andengine.opengl.a.e vertexManager) {
			super(0, 0, 0, texLen, textureRegion, vertexManager);
			h(0f, 0.5f);
			g(texLen);
		}

		/**
		 * Rotation comes from the start-to-end angle; e.g. (0,0) to (3,4) gives about 53.13
		 * degrees, applied as -53.13, with length 5.
		 */
		public void setEndpoints(final float sX, final float sY, final float eX, final float eY) {
			final float angleDeg = (float) Math.toDegrees(Math.atan2(eY - sY, eX - sX));
			final float segLen = VectorMath.distance(sX, sY, eX, eY);

			c_(sX, sY);
			a_(-angleDeg);

			this.sX = sX;
			this.sY = sY;
			this.eX = eX;
			this.eY = eY;
			setLength(segLen);
		}

		/**
		 * Moves the end point along the start-to-end direction so the segment has the given
		 * length; e.g. start (0,0), end (3,4) and length 2.5 put the end at (1.5,2). When start
		 * equals end, libGDX's nor leaves a zero vector and the end stays on the start.
		 */
		public void setLength(final float length) {
			this.length = length;

			final float sX = this.sX, sY = this.sY;
			tmpDir.set(this.eX, this.eY).sub(sX, sY).nor().scl(length).add(sX, sY);
			this.eX = tmpDir.x;
			this.eY = tmpDir.y;

			final float thickness = 0.6f * AppConstants.scaleX;
			// With scaleX 1 the thickness is 0.6, so a length of 10 gives a scale of 20.
			final float scale = (2 + length) / thickness;
			s(1 / scale);
			c_(scale);
			b_(thickness);
			aj().a(scale);
			an().c(this);
		}

		public float getEndX() {
			return this.eX;
		}

		public float getEndY() {
			return this.eY;
		}

		public float getLength() {
			return this.length;
		}
	}

	/**
	 * Fixed pool size; a path of more than 41 points has its extra points ignored.
	 */
	private static final int MAX_SEGS = 40;

	/**
	 * segmentCount counts the leading segments still in use, and totalLength is the sum of their
	 * lengths; the tip sprite follows the current end.
	 */
	public final class SegmentChain extends a_2 {
		private int segmentCount;
		private float totalLength;
		private final RopeSegment[] segments = new RopeSegment[MAX_SEGS];
		private final org.andengine.entity.g.a_2 tipSprite;

		public SegmentChain(final GameContext context) {
			final GameTextures textures = context.getTextures();
			final org.andengine.opengl.texture.b.b textureRegion = textures.textureFuse;
			final float texLen = textureRegion.e();
			final RopeSegment[] segs = segments;
			final org.andengine.opengl.a.e vertexManager = context.getRenderer();
			for (int i = segs.length - 1; i >= 0; --i) {
				e((segs[i] = new RopeSegment(textureRegion, texLen, vertexManager)));
			}

			this.tipSprite = new org.andengine.entity.g.a_2(0, 0, textures.effectSpark, vertexManager);
			this.tipSprite.a(60L);
			e(this.tipSprite);

			// The tip starts in the same state that launch later switches off again.
			setRopeVisible(false);
		}

		public void setPoints(final ArrayList<Vector2> points) {
			final int pointCount = points.size();
			// Five points give four segments; with no points segCount is -1, the loop is skipped,
			// and segments keep their previous state.
			final int segCount = Math.min(pointCount - 1, MAX_SEGS);

			float accumLength = 0;
			if (pointCount > 0) {
				final org.andengine.entity.g.a_2 tipSprite = this.tipSprite;
				final RopeSegment[] segs = this.segments;
				// Every pooled segment gets the a_/d pair, so segments left over from a longer
				// earlier path are switched off; the tip ends on the last point used.
				for (int i = 0; i < MAX_SEGS; ++i) {
					final RopeSegment seg = segs[i];
					final boolean visible = segCount > i;
					seg.a_(visible);
					seg.d(!visible);
					if (visible) {
						final Vector2 start = points.get(i);
						final Vector2 end = points.get(i + 1);
						seg.setEndpoints(start.x, start.y, end.x, end.y);

						accumLength += seg.getLength();

						tipSprite.c_(end.x, end.y);
					}
				}
			}
			this.totalLength = accumLength;
			this.segmentCount = segCount;
		}

		public void setRopeVisible(final boolean visible) {
			final org.andengine.entity.g.a_2 tipSprite = this.tipSprite;
			tipSprite.a_(visible);
			tipSprite.d(!visible);
		}

		/**
		 * Drops whole segments from the end until enough length is removed, then gives back the
		 * overshoot to the last one dropped; e.g. lengths 10, 10, 10 with newLen 15 drop two
		 * segments (20 removed), restore the second at length 5 and leave segmentCount 2.
		 */
		public void retract(final float newLen) {
			final float targetReduction = this.totalLength - newLen;
			float accumReduction = 0;

			final RopeSegment[] segs = this.segments;
			RopeSegment lastSeg = null;
			int segIdx = this.segmentCount;
			while (accumReduction < targetReduction && segIdx > 0) {
				lastSeg = segs[segIdx - 1];
				lastSeg.a_(false);
				lastSeg.d(true);

				accumReduction += lastSeg.getLength();
				--segIdx;
			}

			// lastSeg stays null when newLen is at least the current length, so only totalLength
			// changes.
			if (lastSeg != null) {
				final float segReduction = accumReduction - targetReduction;
				lastSeg.setLength(segReduction);
				lastSeg.a_(true);
				lastSeg.d(false);

				this.tipSprite.c_(lastSeg.getEndX(), lastSeg.getEndY());

				++segIdx;
			}

			this.totalLength = newLen;
			this.segmentCount = segIdx;
		}

		public float getLength() {
			return this.totalLength;
		}
	}

	/**
	 * Shared scratch vectors that avoid allocating during per-frame updates.
	 */
	private static final Vector2 tmpDir = new Vector2();
	private static final Vector2 tmpPerp = new Vector2();
	private static final Vector2 tmpPoint1 = new Vector2();
	private static final Vector2 tmpPoint2 = new Vector2();
}
