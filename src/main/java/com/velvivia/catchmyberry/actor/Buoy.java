/*
 * Places a static circular sensor body at this object's center and sets its user data to the Buoy,
 * so a contact on the body leads back to it. An enabled flag starts true, is read and written
 * through the PhysicsObject accessors, and is set back to true on reset.
 */
package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.physics.FixtureDefs;

public class Buoy extends PhysicsBase 
implements PhysicsObject {
	// Enabled state, restored on reset
	private boolean enabled = true;
	
	public Buoy(AudioManager audioManager, org.andengine.opengl.texture.b.c textures, 
			org.andengine.opengl.a.e buffer, org.andengine.a.a.a.d physicsWorld){
		super(audioManager, textures, buffer);
		a_(32f * AppConstants.scaleX, 32f * AppConstants.scaleX);
		float[] center = u_();
		// The radius, like the other dimensions, is multiplied by AppConstants.scaleX, so the body
		// keeps its size relative to the sprite at any screen scale.
		body = org.andengine.a.a.a.c.a(
				physicsWorld, center[0], center[1], 
				55f * AppConstants.scaleX,
				BodyDef.BodyType.StaticBody, FixtureDefs.sensorFixture);
		body.setUserData(this);
	}
	
	// Accessors
	@Override
	public final Body getBody() {
		return body;
	}
	@Override
	public final boolean isEnabled(){
		return enabled;
	}

	@Override
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	@Override
	public final float[] getVertices() {
		return i(16f * AppConstants.scaleX, 16f * AppConstants.scaleX);
	}

	@Override
	public final void reset(){
		super.reset();
		// This runs after super.reset, so a buoy disabled during play starts enabled again
		// whatever the superclass reset does.
		enabled = true;
	}

	@Override
	public final int size() {
		return 8;
	}
}
