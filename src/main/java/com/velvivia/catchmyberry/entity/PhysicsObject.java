/*
 * Contract for an object backed by a Box2D Body; EntityRegistry compares these against rope
 * anchors.
 */
package com.velvivia.catchmyberry.entity;

import com.badlogic.gdx.physics.box2d.Body;

public interface PhysicsObject {
    void setEnabled(boolean enabled);

    Body getBody();

    boolean isEnabled();

    float[] getVertices();
}
