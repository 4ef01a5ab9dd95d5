package com.velvivia.catchmyberry.actor;

/**
 * Indicates that the implementing object can be triggered
 */
public interface Triggerable extends PhysicsEntity2 {
	/**
	 * An action performed when this object is triggered
	 */
	public void onTrigger();
}
