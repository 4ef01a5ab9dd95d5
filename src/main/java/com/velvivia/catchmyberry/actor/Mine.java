package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.physics.FixtureDefs;

/**
 * Like Buoy, but stateless: isEnabled is always false and setEnabled ignores its argument, so
 * reset has nothing to restore.
 */
public class Mine extends PhysicsBase 
implements PhysicsObject {	
	public Mine(AudioManager audioManager, org.andengine.opengl.texture.b.c textures, 
			org.andengine.opengl.a.e buffer, org.andengine.a.a.a.d physicsWorld) {
		super(audioManager, textures, buffer);
		a_(32f * AppConstants.scaleX, 32f * AppConstants.scaleX);
		b(0x01);
		float[] center = u_();
		body = org.andengine.a.a.a.c.a(
			physicsWorld, center[0], center[1], 
			55f * AppConstants.scaleX, BodyDef.BodyType.StaticBody, FixtureDefs.sensorFixture);
		body.setUserData(this);
	}
	
	// Accessors
	@Override
	public final Body getBody() {
		return body;
	}
	@Override
	public final boolean isEnabled(){
		return false;
	}

	/**
	 * Nothing to disable here
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		// Stub; keep non-abstract
	}

	@Override
	public final float[] getVertices() {
		return i(16f * AppConstants.scaleX, 16f * AppConstants.scaleX);
	}

	@Override
	public final int size() {
		return 9;
	}
}
