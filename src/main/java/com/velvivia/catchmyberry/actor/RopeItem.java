/*
 * A kinematic hazard like ArrowItem, with a shorter 14-point serrated outline built in meters from
 * N and O. Each right-hand point (x, y) has a matching (-x, y), so the outline is mirrored left to
 * right. Its static outline list is separate from ArrowItem's and is fixed by the first RopeItem
 * constructed. The body uses metalFixture, carries the item as user data and is passed to
 * physicsWorld.a; setSpin turns it through angular velocity.
 */
package com.velvivia.catchmyberry.actor;

import static com.velvivia.catchmyberry.AppConstants.pixelToMeterRatio;
import static com.velvivia.catchmyberry.AppConstants.scaleX;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.physics.FixtureDefs;

import java.util.ArrayList;
import java.util.Arrays;

import org.andengine.a.a.a.a_2;

public final class RopeItem extends Hazard implements SolidEntity {

    private static ArrayList<Vector2> outline;

    public RopeItem(AudioManager audioManager,
                    org.andengine.opengl.texture.b.b textureRegion,
                    org.andengine.opengl.a.e vbom,
                    org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, textureRegion, vbom);
        // Full pixel sizes times scaleX, whereas ArrowItem halves its sizes first.
        a_(85 * scaleX, 104 * scaleX);
        // N and O are read after a_ and converted to meters, so the outline fractions below scale
        // with them.
        final float width  = N / pixelToMeterRatio;
        final float height = O / pixelToMeterRatio;
        // Only the first RopeItem builds the outline. Later instances reuse those points whatever
        // their own N and O.
        if (outline == null) {
            outline = new ArrayList<>(new org.andengine.a.a.a.a.b.a()
                    .a(new ArrayList<>(Arrays.asList(new Vector2[]{
                    new Vector2(0.15294f * width, -0.50000f * height),
                    new Vector2(0.48235f * width, -0.34615f * height),
                    new Vector2(0.10588f * width, -0.18269f * height),
                    new Vector2(0.48235f * width, 0.00962f * height),
                    new Vector2(0.11765f * width, 0.16346f * height),
                    new Vector2(0.48235f * width, 0.33654f * height),
                    new Vector2(0.16471f * width, 0.49038f * height),
                    new Vector2(-0.16471f * width, 0.49038f * height),
                    new Vector2(-0.48235f * width, 0.33654f * height),
                    new Vector2(-0.11765f * width, 0.16346f * height),
                    new Vector2(-0.48235f * width, 0.00962f * height),
                    new Vector2(-0.10588f * width, -0.18269f * height),
                    new Vector2(-0.48235f * width, -0.34615f * height),
                    new Vector2(-0.15294f * width, -0.50000f * height)
            }))));
        }
        // Every instance hands the same list to the body factory, so a change to that list would
        // alter each body created afterward.
        body = org.andengine.a.a.a.c.a(physicsWorld, this, outline, BodyDef.BodyType.KinematicBody, FixtureDefs.metalFixture);
        body.setUserData(this);
        physicsWorld.a(new a_2(this, body));
    }

    /**
     * spin passes through org.andengine.util.d.b.b before becoming angular velocity. The kinematic
     * body keeps that rate until the next call, because forces and gravity do not act on it.
     */
    public final void setSpin(final float spin) {
        final Body body = this.body;
        body.setAngularVelocity(org.andengine.util.d.b.b(spin));
    }

    @Override
    public final int size() {
        return 13;
    }
}
