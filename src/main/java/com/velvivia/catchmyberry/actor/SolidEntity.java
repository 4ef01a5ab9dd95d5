package com.velvivia.catchmyberry.actor;

/**
 * Marker interface for solid physics entities
 */
public interface SolidEntity extends PhysicsEntity2 {
}
