package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.b_2;

/**
 * An interface indicating that this object can participate in physical 
 * collisions and interactions
 */
public interface PhysicsEntity2 extends b_2 {
	/**
	 * Hook2 moves and re-speeds this body when it grabs and releases the entity.
	 */
	public Body getBody();
	public boolean isFrozen();
}
