/*
 * A grab point: a static circle at the origin with basicFixtureE, plus a child tile sprite placed
 * at half of N and O. Grab state lives only in the sprite's tile. reset returns the sprite to the
 * released tile after resetting the PhysicsEntity state. getVertices and getCenter give one
 * result, built from the half sizes captured at construction.
 */
package com.velvivia.catchmyberry.actor;

import static com.velvivia.catchmyberry.AppConstants.scaleX;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.physics.FixtureDefs;

/**
 * Static round body (radius 48 * scaleX) with a child tile sprite. onGrab and onRelease switch the
 * child between states 2 and 1.
 */
public class ChainNode extends PhysicsEntity implements PhysicsObject {

    private boolean enabled = false;
    private final float[] dimensions;
    private final org.andengine.entity.g.e sprite;

    public ChainNode(final AudioManager audioManager,
                     final org.andengine.opengl.texture.b.c texture,
                     final org.andengine.opengl.a.e vbom,
                     final org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, texture, vbom);
        a_(188 * scaleX, 170 * scaleX);
        body = org.andengine.a.a.a.c.a(physicsWorld, 0f, 0f, 48 * scaleX,
                BodyDef.BodyType.StaticBody, FixtureDefs.basicFixtureE);
        body.setUserData(this);
        // Half sizes are taken once here, after a_, so later size changes do not reach getVertices
        // or getCenter.
        dimensions = new float[] { N * 0.5f, O * 0.5f };        
        sprite = new org.andengine.entity.g.e(N * 0.5f, O * 0.5f, texture, vbom);
        sprite.b(1);
        e(sprite);
    }

    public final void rotate(final float distance) {
        final org.andengine.entity.g.e scrollItem = sprite;
        // Each call subtracts distance from the sprite's current O() value, so calls accumulate; a
        // negative distance raises the value instead.
        scrollItem.a_(scrollItem.O() - distance);
    }

    public final void onGrab() {
        sprite.b(2);
    }

    public final void onRelease() {
        sprite.b(1);
    }

    @Override
    public final Body getBody() {
        return body;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final float[] getVertices() {
        // The array is the one filled in the constructor, never recomputed.
        final float[] halfDimensions = this.dimensions;
        return i(halfDimensions[0], halfDimensions[1]);
    }

    public final float[] getCenter() {
        // Gives the same result as getVertices: i applied to the stored half sizes.
        return getVertices();
    }

    @Override
    public final void reset() {
        super.reset();
        // The released tile is set again after super.reset, matching onRelease.
        sprite.b(1);
    }

    @Override
    public final int size() {
        return 27;
    }
}
