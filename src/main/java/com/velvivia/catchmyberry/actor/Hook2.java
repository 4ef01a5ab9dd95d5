package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.Listener;
import com.velvivia.catchmyberry.menu2.TextureSet;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.FixtureDefs;
import com.velvivia.catchmyberry.physics.FixedStepWorld.StepListener;
import com.velvivia.catchmyberry.util.VectorMath;

import org.andengine.entity.g.a_2;

/**
 * A hook that grabs physics entities entering it from above, holds
 * them out of the world for a short time, and then releases them
 * from its target hook along the target's rotation at the speed
 * they had when grabbed.
 * @param <T> - The hook user i.e. the derived hook class
 */
public abstract class Hook2<T extends Hook2<T>> 
extends PhysicsEntity implements StepListener {
	// Indices of the two animation sequences
	public static final int[] frameIndices = {0,1,2,3,4,5,6,7,8,9};
	public static final int[] sequenceIds = 
		{10,11,12,13,14,15,16,17,18,19,20,21,22,23};
	// Timings of the two animation sequences
	public static final long[] frameTimes = 
		{70,70,70,70,70,70,70,70,70,70};
	/**
	 * Each time array must match its index array in length: 10 idle frames at 70 ms, and 14 extend
	 * frames at 45 ms, which makes one extend run 630 ms.
	 */
	public static final long[] sequenceTimes = 
		{45,45,45,45,45,45,45,45,45,45,45,45,45,45};
	// Cached vector for computing distances and angles
	protected static final Vector2 scratchVec = new Vector2();
	// Cached array for vertex position transform operations
	protected static final float[] scratchPos = new float[2];
	
	// This flag is useful for controlling the launch of the grabbed object
	private boolean grabbing;
	// The speed of the grabbed body when it was taken
	private float releaseSpeed;
	// Holdtimer for rope animation
	private float holdTimer;
	// State variables for rotation control and object tethering
	private boolean rotating;
	/**
	 * Must be set before any grab; tryGrab and onAfterStep use it without a null check. It may be
	 * this hook itself.
	 */
	protected T target;
	private PhysicsEntity2 grabbed;
	/**
	 * Set on the target hook by tryGrab, and cleared when that entity's contact with the target
	 * ends.
	 */
	private PhysicsEntity2 tethered;

	// Complementary bodies of the hook
	private final Body anchorBody;
	private final a_2 rope;
	private final a_2.a ropeCallback;
	
	public Hook2(AudioManager audioManager, org.andengine.opengl.texture.b.c claw,
			org.andengine.opengl.texture.b.c ropeTexture, org.andengine.opengl.a.e buffer,
			org.andengine.a.a.a.d physicsWorld){
		super(audioManager, claw, buffer);
		a_(174f * AppConstants.scaleX, 47f * AppConstants.scaleX);
		// The claw starts on its first tile
		b(0);
		// Create the hook body
		float[] center = u_();
		Body body = org.andengine.a.a.a.c.a(
				physicsWorld, center[0], center[1], N,
				20f * AppConstants.scaleX, BodyDef.BodyType.KinematicBody, 
				FixtureDefs.frictionFixture);
		this.body = body;
		body.setUserData(this);
		body.setBullet(true);
		physicsWorld.a(new org.andengine.a.a.a.a_2(this, body));		
		
		// Create the hook's anchor
		anchorBody = org.andengine.a.a.a.c.a(
				physicsWorld, 0f, 0f, 130f * AppConstants.scaleX, 
				25f * AppConstants.scaleX, BodyDef.BodyType.StaticBody, 
				FixtureDefs.basicFixtureD);
		anchorBody.setBullet(true);
		anchorBody.setUserData(new HookOwner(this));

		// Init rope animation
		rope = new a_2(N*0.5f, 24f, ropeTexture, buffer);
		e(rope);
		
		// Callback for when the rope animation completes.
		ropeCallback = new Listener(){
			@Override
			public final void a(a_2 sprite) {
				rope.a(frameTimes, frameIndices);
				rope.l(24f);
			}
		};
	}
	
	/**
	 * Starts rotating the hook body at the given angular velocity
	 * @param velocity
	 */
	public final void setAngularSpeed(float velocity){
		// A zero velocity is ignored, so this cannot stop a spinning hook. Only reset clears
		// rotating.
		if (velocity != 0f){
			body.setAngularVelocity(org.andengine.util.d.b.b(velocity));
			rotating = true;
		}	
	}

	/*
	 * Step listener methods
	 */
	@Override
	public final void onBeforeStep(float step) {
		// If the claw is rotating, 
		// re-align the anchor body to the claw's position
		if (rotating){
			Body hookBody = this.body;
			// Rotate the anchor offset around the claw's position,
			// with the same rotation as the hook body
			Vector2 clawPosition = 
				hookBody.getPosition().scl(AppConstants.pixelToMeterRatio);
			final float crot = org.andengine.util.d.b.a(hookBody.getAngle());
			scratchPos[0] = clawPosition.x;
			// Same 15*scaleX offset that setTransform uses, rotated with the claw's current angle.
			scratchPos[1] = clawPosition.y + 15f*AppConstants.scaleX;
	   		org.andengine.util.d.b.a(
	   			scratchPos, crot, clawPosition.x, clawPosition.y);
			BodyUtils.setBodyPosition(anchorBody, 
					scratchPos[0], scratchPos[1], 360f - crot);
		}
	}

	@Override
	public final void onAfterStep(float step) {
		if (grabbed != null){
			final T target = this.target;
			
			if (grabbing){
				// Park the grabbed body out of the world,
				// remembering its speed
				Body bodyB = this.grabbed.getBody();
				// Only the speed is kept; the direction is replaced on release.
				releaseSpeed = bodyB.getLinearVelocity().len();
				// The body is parked at the target's x and y = Float.MAX_VALUE, far from the play
				// area, while it is held.
				bodyB.setTransform(
						scratchVec.set(
								target.getBody().getPosition().x, Float.MAX_VALUE),
						bodyB.getAngle());

				grabbed.a_(false);
				grabbing = false;
				// The hold time counts from this step.
				holdTimer = 0f;
			} else {
				// Wait until the hold time has passed
				if (holdTimer >= 0.65f){
					// Release the target.
					// Compute its angle position at this time
					// based off the target's rotation position
					Body bodyB = this.grabbed.getBody();
					// The body is released at the angle the target was
					// at during this tick. 
					float rads = VectorMath.normalizeAngle(90f - target.P);
					rads = org.andengine.util.d.b.b(rads);

					float speed = releaseSpeed;
					// The release velocity has the same magnitude the body had when grabbed.
					float vx = (float)Math.cos(rads)*speed;
					float vy = (float)Math.sin(rads)*speed;
					
					// Compute the point on the target to release from
					float[] wcoords = 
						target.i(87f*AppConstants.scaleX, 65f*AppConstants.scaleX);
					// Target-local point (87, 65)*scaleX, converted to scene coordinates and then
					// divided into world units.
					scratchVec.x = wcoords[0]; scratchVec.y = wcoords[1];
					scratchVec.scl(1/AppConstants.pixelToMeterRatio);
					// Move the body to the release point
					bodyB.setTransform(
							scratchVec, bodyB.getAngle());
					bodyB.setLinearVelocity(vx, vy);

					// Show the released body again and animate the target's rope
					grabbed.a_(true);
					// tethered on the target stays set, so the target cannot regrab the entity
					// until its contact ends.
					grabbed = null;
					((Hook2<?>) target).extendRope();
				} else {
					// At 1/60 s steps, the 0.65 s hold is reached after about 39 or 40 steps;
					// float rounding decides which.
					holdTimer += step;
				}
			}
		}
	}

	// Handle rope body collisions
	public final void handleContact(
			Contact contact, PhysicsEntity2 entity, boolean entered){
		// Contacts with the held or tethered entity are disabled for as long as they touch.
		if (entered){
			// Don't let tethered bodies interact with the rope
			if (grabbed == entity || tethered == entity)
				contact.setEnabled(false);
		} else if (tethered == entity){
			tethered = null;
		}
	}
	
	public final boolean tryGrab(PhysicsEntity2 entity, boolean canGrip){		
		// A grab needs canGrip, a free hook, and an entity other than the one this hook just
		// released.
		if (canGrip && grabbed == null && tethered != entity)
		{
			Body physBody = entity.getBody();
			
			Vector2 forceAng = physBody.getLinearVelocity().nor();
			
			// Angle between the entry direction and the hook's downward direction
			float arad = org.andengine.util.d.b.b(270f - P);
			float rvx = (float)Math.cos(arad), rvy = (float)Math.sin(arad);
			// Rotates the entry direction into the hook's frame before measuring the angle.
			float dx = rvx*forceAng.y - rvy*forceAng.x, 
				  dy = rvy*forceAng.y + rvx*forceAng.x;
			float adot = Math.abs(org.andengine.util.d.b.a((float)Math.atan2(dx, dy)));
			
			// Check that 
			// + the initial angle of entry is most downward
			// + the entry position is below the hook (in screen coordinates)
			Vector2 wpos = physBody.getPosition();
			wpos.scl(AppConstants.pixelToMeterRatio);
			float[] coords = j(wpos.x,wpos.y);
			// Both tests must pass: the angle at most 80, and the local y beyond 0.75 of O.
			boolean contained = ((adot <= 80f) && (coords[1] > O*.75f)); 
			if (contained)
			{
				grabbed = entity;
				// Reciprocally require that the entity tether
				((Hook2<?>)target).tethered = entity;
				
				game.teleportSound.b();
				// Begin animation immediately
				extendRope();
				grabbing = true;
			}
			return contained;
		}
		return false;
	}
	
	private void extendRope(){
		rope.a(
				sequenceTimes, sequenceIds, false, ropeCallback);
		rope.l(60f);
	}
	
	/**
	 * Setter
	 * @param user - The hook that releases grabbed entities
	 */
	public final void setTarget(T user){
		target = user;
	}
	
	@Override
	public final void render(GameTextures textureList, TextureSet required) {
		super.render(textureList, required);
		required.addTexture(textureList.effectMirror);
	}
	
	/** 
	 * Activates the anchor body and starts the idle rope animation
	 */
	@Override
	public final void recycle(){
		super.recycle();
		anchorBody.setActive(true);
		rope.a(frameTimes, frameIndices);
	}
	
	/** 
	 * Deactivates the anchor body and clears the grab state
	 */
	@Override
	public final void reset(){
		super.reset();
		anchorBody.setActive(false);
		grabbed = null;
		tethered = null;
		// grabbing is left as is; onAfterStep reads it only while grabbed is non-null, and tryGrab
		// sets it again.
		rope.p();
		rope.l(24f);
		rotating = false;
	}
	
	@Override
	public final void setTransform(float x, float y, float rotation){
		super.setTransform(x, y, rotation);
		// Move the anchor body to keep its offset from the hook
		scratchPos[0]= x; scratchPos[1] = y + 15f*AppConstants.scaleX;
   		org.andengine.util.d.b.a(
   			scratchPos, 360f - rotation, x, y);
		BodyUtils.setBodyPosition(anchorBody, 
				scratchPos[0], scratchPos[1], rotation);
	}
	
	/**
	 * An ownership wrapper, which is attached to the anchor body
	 * of the hook
	 */
	public final class HookOwner {
		private final Hook2<T> owner;
		
		public HookOwner(Hook2<T> owner){
			super();
			this.owner = owner;
		}
		
		public final Hook2<T> getOwner(){
			return owner;
		}
	}
}
