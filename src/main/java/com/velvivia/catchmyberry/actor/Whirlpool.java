package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.entity.Timed;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.FixtureDefs;
import com.velvivia.catchmyberry.physics.FixedStepWorld.StepListener;

import java.util.ArrayList;

/**
 * A static entity with three bodies: a chain-loop outline, an outer sensor rectangle carrying
 * WhirlpoolOwner, and a central sensor carrying WhirlpoolSwitch. While enabled, it applies a force
 * after each step to every captured dynamic body within range.
 */
public class Whirlpool extends PhysicsEntity implements StepListener {
	// Constants
	public static final int[] sequence = {1,2,3,4};
	/**
	 * Must stay the same length as sequence: four frames at 70 ms each.
	 */
	public static final long[] frameDurations = { 70, 70, 70, 70 };
	// The rate at which the sound for the whirlpool plays
	private final float period = 1.25f;
	// Maximum spatial range
	private final float range = 600f;
	/**
	 * Cached array for vertex position transform operations
	 */
	private static final float[] scratchPos = new float[2];
	
	// State flag for enabling and disabling the effect
	private boolean enabled;
	// Stream id of the currently playing loop sound
	private int soundId;
	// The strength of the whirlpool effects
	private float strength;
	// Cached vectors used to compute the whirlpool's effects
	private final Vector2 center = new Vector2();
	/**
	 * Reused for every captured body, so onAfterStep allocates no vectors.
	 */
	private final Vector2 tempVec = new Vector2();
	// Bodies captured by this effect
	private final ArrayList<Body> bodies = new ArrayList<Body>();

	// Edge and sensor bodies
	private final Body edgeBody;
	private final Body sensorBody;
	// Audio callback and timer
	private final org.andengine.engine.b.c.a loopCallback;
	private final org.andengine.engine.b.c.b loopTimer;
	
	public Whirlpool(AudioManager audioManager, org.andengine.opengl.texture.b.c textures_,
			org.andengine.opengl.a.e buffer, org.andengine.a.a.a.d physicsWorld) {
		super(audioManager, textures_, buffer);
		a_(168f * AppConstants.scaleX, 155f * AppConstants.scaleX);
		
		// Create the whirlpool body
		final float twidth = N/AppConstants.pixelToMeterRatio, 
					theight = O/AppConstants.pixelToMeterRatio;
		
		// enabled is still false here, so only the else branch runs. The enabled branch uses
		// loopTimer and loopCallback, which are not assigned yet.
		refreshSound();
		
		// Outline of the whirlpool, relative to its size
		Vector2[] edgeVertices = new Vector2[] {
			new Vector2(-0.25595f*twidth,-0.13548f*theight), //1
			new Vector2(-0.16667f*twidth,-0.34194f*theight), //2
			new Vector2(-0.05357f*twidth,-0.43226f*theight), //3
			new Vector2( 0.09524f*twidth,-0.41935f*theight), //4
			new Vector2( 0.16667f*twidth,-0.39355f*theight), //5
			new Vector2( 0.24405f*twidth,-0.33548f*theight), //6
			new Vector2( 0.30357f*twidth,-0.22581f*theight), //7
			new Vector2( 0.39881f*twidth,-0.20645f*theight), //8
			new Vector2( 0.47619f*twidth,-0.08387f*theight), //9
			new Vector2( 0.47619f*twidth, 0.03226f*theight), //10
			new Vector2( 0.41667f*twidth, 0.12903f*theight), //11
			new Vector2( 0.30952f*twidth, 0.16774f*theight), //12
			new Vector2( 0.26190f*twidth, 0.28387f*theight), //13
			new Vector2( 0.17857f*twidth, 0.39355f*theight), //14
			new Vector2( 0.01786f*twidth, 0.41935f*theight), //15
			new Vector2(-0.14286f*twidth, 0.30323f*theight), //16
			new Vector2(-0.23810f*twidth, 0.14194f*theight)  //17
			};

		// Create main body
		ChainShape edgeShape = new ChainShape();
        // createLoop joins vertex 17 back to vertex 1, so the outline is closed.
        edgeShape.createLoop(edgeVertices);
        BodyDef edgeBodyDef = new BodyDef();
        edgeBodyDef.type = BodyDef.BodyType.StaticBody;
        body = physicsWorld.a(edgeBodyDef);
        body.createFixture(edgeShape, 0.0f);
        body.setUserData(this);
        // The fixture has already been created from the shape, so the shape can be released here.
        edgeShape.dispose();
        
        // A box spanning x from -1.37143 to -0.17857 of the width and y from -0.37419 to 0.38710
        // of the height. It sits almost entirely on the negative-x side of the body origin.
        Vector2[] edgeVertices2 = new Vector2[] {
    			new Vector2(-1.37143f*twidth,-0.37419f*theight),
    			new Vector2(-0.17857f*twidth,-0.37419f*theight),
    			new Vector2(-0.17857f*twidth, 0.38710f*theight),
    			new Vector2(-1.37143f*twidth, 0.38710f*theight),
        };
        // Create the outer edge body, centered on the entity
        BodyDef.BodyType edgeType = BodyDef.BodyType.StaticBody;
        FixtureDef edgeFixtureDef = FixtureDefs.sensorFixture;
        // Scene positions are divided by this to place the outer body in world units.
        float pixelToMeter = org.andengine.a.a.a.a.a.a.a;
        BodyDef outerBodyDef = new BodyDef();
        outerBodyDef.type = edgeType;
        float[] sceneCenter = u_();
        outerBodyDef.position.x = sceneCenter[0] / pixelToMeter;
        outerBodyDef.position.y = sceneCenter[1] / pixelToMeter;
        Body outerBody = physicsWorld.a(outerBodyDef);
        PolygonShape outerShape = new PolygonShape();
        outerShape.set(edgeVertices2);
        // The shared fixture def gets this shape assigned, and createFixture reads it on the next
        // line.
        edgeFixtureDef.shape = outerShape;
        outerBody.createFixture(edgeFixtureDef);
        outerShape.dispose();
        edgeBody = outerBody;
        edgeBody.setUserData(new WhirlpoolOwner(this));
        
        // Create center body
        float[] sensorCenter = u_();
        sensorBody = org.andengine.a.a.a.c.a(
        		physicsWorld, sensorCenter[0], sensorCenter[1], 125f*AppConstants.scaleX, 
        		125f*AppConstants.scaleX, BodyDef.BodyType.StaticBody, FixtureDefs.sensorFixture);
        // Contacts with this core reach activate() and deactivate() through the switch.
        sensorBody.setUserData(new WhirlpoolSwitch(this));
        
        final Whirlpool self = this;
		loopCallback = new org.andengine.engine.b.c.a() 
		{
			@Override
			public final void a() 
			{
				// Replay the loop sound while the effect is enabled
				if (self.enabled){
					self.game.fanBlowingSound.b();
					// Kept so that refreshSound can stop this stream when disabled. A value of 0
					// means nothing has been played yet.
					self.soundId = self.game.fanBlowingSound.l();
				}
			}
		};
		// loopCallback checks enabled itself, so a timer tick while disabled plays nothing.
		loopTimer = new org.andengine.engine.b.c.b(period, true, loopCallback);
		a(loopTimer);
	}
	
	// Setter
	public final void setStrength(float strength){
		this.strength = strength;
	}
	
	/**
	 * Activates the whirlpool effect and returns true
	 */
	public final boolean activate(){
		// Always returns true, so WhirlpoolSwitch.isExpired always reports true.
		setEnabled(true);
		return true;
	}
	
	/**
	 * Disables the whirlpool effect
	 */
	public final void deactivate(){
		setEnabled(false);
	}

	@Override
	public final void onBeforeStep(float step) {
		// Stub
	}

	@Override
	public final void onAfterStep(float step) {
		// Captured bodies stay listed while disabled; they just receive no force.
		if (enabled)
		{
			float[] trans = i(75f*AppConstants.scaleX, 75f*AppConstants.scaleX);
			// Dividing by AppConstants.pixelToMeterRatio moves the center into world units; line 182
			// multiplies the distance back.
			center.x = trans[0]/AppConstants.pixelToMeterRatio;
			center.y = trans[1]/AppConstants.pixelToMeterRatio;
			
			// Apply forces to all captured bodies
			final ArrayList<Body> bodies = this.bodies;
			for (int i = 0, n = bodies.size(); i < n; i++)
			{
				final Body obj = bodies.get(i);
				// Compute the distance from the whirlpool center
				final Vector2 point = obj.getWorldCenter();
				Vector2 diff = tempVec.set(point).sub(center);
				final float dist = diff.len()*AppConstants.pixelToMeterRatio;
				final float radius = range*AppConstants.scaleX;
				if (dist < radius)
				{
					// The magnitude falls linearly: force = strength * (1 - dist/radius). With
					// scaleX = 1, radius is 600, and a body at dist 150 gets 0.75 * strength. At
					// radius or beyond it gets nothing.
					float factor = strength/radius;
					float force = (radius - dist)*factor;						
					if (obj.getUserData() instanceof Balloon){
						// Balloon bodies receive three times the force.
						force *= 3f;
					}
					// The direction is the unit vector from the center to the body, so the sign of
					// strength decides whether the body is pushed or pulled.
					obj.applyForce(diff.nor().scl(force), point, true);
				}
			}
		}
	}
	
	@Override
	public final void recycle() {
		super.recycle();
		edgeBody.setActive(true);
		sensorBody.setActive(true);
	}
	
	@Override
	public final void reset() {
		super.reset();
		edgeBody.setActive(false);
		sensorBody.setActive(false);
		// Captured bodies from a previous use are dropped along with the enabled state.
		bodies.clear();
		enabled = false;
		refreshSound();
	}
		
	@Override
	public final void setTransform(float x, float y, float rotation){
		super.setTransform(x, y, rotation);
		BodyUtils.setBodyPosition(edgeBody, x, y, rotation);
		// The sensor sits 18*scaleX along x from (x, y) and is then rotated about (x, y). At
		// rotation 0 it lands at (x + 18*scaleX, y).
		scratchPos[0] = x + 18f*AppConstants.scaleX;
		scratchPos[1] = y;
		org.andengine.util.d.b.a(
   			scratchPos, 360f - rotation, x, y);
		BodyUtils.setBodyPosition(sensorBody, 
				scratchPos[0], scratchPos[1], rotation);
	}
	
	@Override
	public final int size() {
		return 22;
	}
	
	/**
	 * Enables/disables the whirlpool's pull on captured objects
	 */
	private void setEnabled(boolean enabled){		
		this.enabled = enabled;		
		refreshSound();
	}

	/**
	 * Starts the animation and sound when enabled; stops them when disabled
	 */
	private void refreshSound(){
		if (enabled){
			a(frameDurations, sequence);
			loopTimer.B_();
			// The callback runs directly once, so the sound starts on enabling and not only on
			// timer ticks.
			loopCallback.a();
		} else {
			q();
			// A soundId of 0 means no loop has been started, so there is nothing to stop.
			if (soundId != 0){
				game.getSoundEngine().c().stop(soundId);
			}
		}		
	}
	
	/** 
	 * Registers a body as being captured by the whirlpool's effects
	 * @param in - The body to add
	 */
	public final void addBody(Body in){
		// Only dynamic bodies are kept. A body added twice is stored twice and gets force twice
		// per step. removeBody drops one entry per call.
		if (in.getType() == BodyDef.BodyType.DynamicBody)
			bodies.add(in);
	}
	
	/**
	 * Unregisters a body from the whirlpool effects
	 * @param out - The body to remove
	 */
	public final void removeBody(Body out){
		if (out.getType() == BodyDef.BodyType.DynamicBody)
			bodies.remove(out);
	}
	
	/**
	 * A whirlpool object to attach to the outer edge of the whirlpool
	 */
	public final class WhirlpoolOwner {
		final Whirlpool owner;

		public WhirlpoolOwner(Whirlpool owner) {
			super();
			this.owner = owner;
		}

		public final Whirlpool getOwner() {
			return owner;
		}
	}
	
	/**
	 * A whirlpool object attached the 'core' of a whirlpool, which when 
	 * triggered, activates the whirlpool's attractive force
	 */
	public final class WhirlpoolSwitch implements Timed {
		final Whirlpool owner;

		public WhirlpoolSwitch(Whirlpool owner) {
			super();
			this.owner = owner;
		}

		@Override
		public final boolean isExpired() {
			// Touching the core enables the effect as a side effect of this check.
			return owner.activate();
		}

		@Override
		public final void restart() {
			owner.deactivate();
		}

		public final Whirlpool getOwner() {
			return owner;
		}	
	}
}
