/*
 * Builds a dynamic cannon from two circular bodies created at the same point: a rubber base linked
 * to this entity through a BodyEntityConnector, and a larger sensor hull whose user data is a
 * CannonOwner. After each physics step the hull is moved onto the base's position, and
 * setTransform places both at one computed point. A GameScene turret and a barrel sprite holding a
 * flame animation are added as children. Reset deactivates the hull and recycle activates it
 * again, so the hull takes part in contacts only between a recycle and the next reset.
 */
package com.velvivia.catchmyberry.actor;

import android.annotation.SuppressLint;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.article.CostumeDisplay;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.menu.GameScene;
import com.velvivia.catchmyberry.menu2.TextureSet;
import com.velvivia.catchmyberry.physics.BodyEntityConnector;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.FixtureDefs;
import com.velvivia.catchmyberry.physics.FixedStepWorld.StepListener;

import org.andengine.entity.b_2;
import org.andengine.entity.e_2;
import org.andengine.entity.g.a_2;

public class Cannon extends PhysicsEntity 
implements Triggerable, PhysicsObject, StepListener {
	// Cached array for vertex position transform operations
	private static final float[] scratchPos = new float[2];
	// Enabled state, restored on reset
	private boolean active = true;

	// Logical bodies and entities for the cannon
	private final Body hullBody;
	private final GameScene turret;
	private final org.andengine.entity.g.e barrelSprite;
	
	public Cannon(
			GameContext context, org.andengine.opengl.texture.b.c textureIdle, org.andengine.a.a.a.d physicsWorld) {
		super(context.getAudioManager(), textureIdle, context.getRenderer());
		a_(160f * AppConstants.scaleX, 154f * AppConstants.scaleX);

		final GameTextures scene = context.getTextures();
		final org.andengine.opengl.a.e buffer = context.getRenderer();
		
		// Base body
		body = org.andengine.a.a.a.c.a(
				physicsWorld, 0f, 0f - 30f*AppConstants.scaleX, 62f * AppConstants.scaleX, 
				BodyDef.BodyType.DynamicBody, FixtureDefs.rubberFixture);
		// Bullet mode gives the base continuous collision detection, which keeps a fast-moving
		// body from passing through thin bodies between steps.
		body.setBullet(true);
		body.setUserData(this);
		// Attach the center of the cannon to the base
		float offset = 15f * AppConstants.scaleX;
		// The connector is registered with the physics world and links this entity to the base
		// body with a vertical offset of 15 scaled units.
		physicsWorld.a(new BodyEntityConnector(this, body, 0f, offset));
		
		// ... and the exterior of the cannon
		hullBody = org.andengine.a.a.a.c.a(
				physicsWorld, 0f, 0f - 30f*AppConstants.scaleX, 150f * AppConstants.scaleX, 
				BodyDef.BodyType.DynamicBody, FixtureDefs.sensorFixture);
		// The base's user data is the cannon itself while the hull's is a CannonOwner wrapper, so
		// a contact on the hull can be told apart from one on the base.
		hullBody.setUserData(new CannonOwner(this)); 

		// The turret visible to the user
		turret = new GameScene(context);
		turret.c_(I() * 0.5f, K() * 0.5f);
		e(turret);

		float wbarrel = 45f * AppConstants.scaleX;
		float hbarrel = 32f * AppConstants.scaleX;
		float yflame = 48f * AppConstants.scaleX;

		// Add in a flame effect for the cannon barrel
		barrelSprite = new org.andengine.entity.g.e(wbarrel, hbarrel, scene.figureTorches, buffer);
		barrelSprite.b(1);
		barrelSprite.t(0f);
		a_2 flameSprite = new a_2(barrelSprite.I()*0.5f, yflame, scene.effectFlame, buffer);
		flameSprite.d(-1);
		flameSprite.t(0f);
		flameSprite.a(60L);
		barrelSprite.e(flameSprite);
		e(barrelSprite);
		// The flame starts hidden; die hides it again.
		setBarrelVisible(false);
	}
	
	// Attaches the turret to this cannon
	@Override
	public final void x_(){
		super.x_();
		turret.attachWheel(this);
	}

	@Override
	public final void onTrigger(){
		setDisabled(true);
	}
	
	@Override
	public final float[] u_() {
		// Body positions are in world units; multiplying by pixelToMeterRatio turns the base's
		// center back into scene units.
		Vector2 vec = body.getWorldCenter().scl(AppConstants.pixelToMeterRatio);
		scratchPos[0] = vec.x; scratchPos[1] = vec.y;
		return scratchPos;
	}

	@Override
	public final void onBeforeStep(float step) {
		// Stub
	}

	@Override
	public final void onAfterStep(float step) {
		// Translate the exterior body to match the cannon body
		Vector2 bodyPos = body.getPosition();
		// The hull is a separate dynamic body with no joint to the base, so without this copy it
		// would drift on its own. The angle is forced to 0, which changes nothing for a circle.
		hullBody.setTransform(bodyPos, 0f);
	}
	
	// Accessors
	@Override
	public final Body getBody() {
		return body;
	}
	@Override
	public final boolean isEnabled() {
		return active;
	}

	@Override
	public final void setEnabled(boolean enabled) {
		this.active = enabled;
	}
	@Override
	public final float[] getVertices() {
		return i(79f * AppConstants.scaleX, 117f * AppConstants.scaleX);
	}

	@Override
	public final void render(GameTextures textureList, TextureSet required) {
		super.render(textureList, required);
		required.addTexture(textureList.figureHamster1);
		required.addTexture(textureList.figureHamster2);
		required.addTexture(textureList.figureHamster3);
		required.addTexture(textureList.figureHamsterStud);
	}
	
	@Override
	public final void recycle() {
		super.recycle();
		turret.setState(GameScene.State.IDLE);
		hullBody.setActive(true);
	}
	
	@Override
	public final void reset() {
		super.reset();
		turret.B_();
		// Reset restores the flag that isEnabled reports, so a cannon disabled through
		// setEnabled(false) comes back enabled.
		active = true;
		hullBody.setActive(false);
	}

	@Override
	public final void setTransform(float x, float y, float rotation){
		c_(x, y);
		a_(rotation);
		// The point starts 30 scaled units below (x, y), the offset both bodies were built with.
		// With scaleX 1, x 100 and y 200 it starts at (100, 170), is passed with 360 - rotation
		// and the pivot (x, y) to the helper, and both bodies are then placed at the resulting
		// point.
		scratchPos[0] = x;
		scratchPos[1] = y - 30f*AppConstants.scaleX;
		// Set center and hull body positions
   		org.andengine.util.d.b.a(
   				scratchPos, 360f - rotation, x, y);
		BodyUtils.setBodyPosition(this.body, 
				scratchPos[0], scratchPos[1], rotation);
		BodyUtils.setBodyPosition(this.hullBody, 
				scratchPos[0], scratchPos[1], rotation);
	}
	
	@Override
	public final int size() {
		return 7;
	}
	
	@Override
    @SuppressLint("WrongCall")
	protected final void b(org.andengine.opengl.util.b pGLState, org.andengine.engine.a.b pCamera) {
		pGLState.k();
		{
			c(pGLState);

			final org.andengine.util.adt.e.d<b_2> childrenRender = F;
			
			// When C is set, F is passed to e_2.a().a once, and C is cleared so this does not
			// repeat until C is set again.
			if(C) {
				e_2.a().a(F);

				this.C = false;
			}

			final int childCount = childrenRender.size();
			int i = 0;
			// The index carries over between the two loops, so each child is drawn exactly once
			// and in list order. The first loop stops at the first child whose F() is
			// non-negative, and the second loop draws that child and all the ones after it.
			for(; i < childCount; i++) {
				final b_2 child = childrenRender.get(i);
				if(child.F() >= 0) {
					break;
				} else  {
					child.a(pGLState, pCamera);
				}
			}
			for(; i < childCount; i++) {
				childrenRender.get(i).a(pGLState, pCamera);
			}
		}
		pGLState.l();
	}
	
	/**
	 * Restarts the turret spin and hides the barrel flame
	 */
	public final void die(){
		turret.startSpin();
		setBarrelVisible(false);
	}
	
	public final void setPower(int power){
		turret.setState(power);
	} 
	
	public final CostumeDisplay getAmmoState(){
		return turret.getHud();
	}
	
	public final void setBarrelVisible(boolean flameOn){
		barrelSprite.a_(flameOn);
		barrelSprite.d(!flameOn);
	}
	
	/**
	 * As a non-static inner class, each instance also holds an implicit reference to the Cannon
	 * that created it, the same cannon the constructor stores in owner.
	 */
	public final class CannonOwner {
		final Cannon owner;

		public CannonOwner(Cannon owner) {
			super();
			this.owner = owner;
		}

		public final Cannon getOwner() {
			return owner;
		}
	}
}
