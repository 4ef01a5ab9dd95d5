/*
 * A kinematic hazard whose collision shape is a serrated outline of 26 points, built in meters
 * from the sprite's N and O. Each right-hand point (x, y) has a matching (-x, y), so the outline
 * is mirrored left to right. The outline list is static, so the first ArrowItem constructed fixes
 * it for every later one. The body uses metalFixture, carries the item as user data and is passed
 * to physicsWorld.a. setSpin then drives the body by angular velocity, since a kinematic body
 * ignores forces and gravity.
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

public final class ArrowItem extends Hazard implements SolidEntity {

    private static ArrayList<Vector2> outline;

    public ArrowItem(AudioManager audioManager,
                     org.andengine.opengl.texture.b.b textureRegion,
                     org.andengine.opengl.a.e vbom,
                     org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, textureRegion, vbom);
        // Pixel sizes are halved and scaled before a_: 170 becomes 85 * scaleX and 426 becomes 213
        // * scaleX.
        a_(170 * 0.5f * scaleX, 426 * 0.5f * scaleX);
        // N and O are read after a_ has run, then divided by pixelToMeterRatio so the outline
        // points below come out in meters.
        final float width  =   N / pixelToMeterRatio;
        final float height = O / pixelToMeterRatio;
        // Only the first instance reaches this block. Later instances reuse its points even when
        // their own N and O differ, so their width and height locals go unused.
        if (outline == null) {
            // outline is triangulated once and shared by all instances
            outline = new ArrayList<>(new org.andengine.a.a.a.a.b.a()
                            .a(new ArrayList<>(Arrays.asList(new Vector2[]{
                                    new Vector2(0.17647f * width, -0.49765f * height),
                                    new Vector2(0.49412f * width, -0.42723f * height),
                                    new Vector2(0.10588f * width, -0.34742f * height),
                                    new Vector2(0.48235f * width, -0.26291f * height),
                                    new Vector2(0.10588f * width, -0.18310f * height),
                                    new Vector2(0.48235f * width, -0.09390f * height),
                                    new Vector2(0.10588f * width, -0.00469f * height),
                                    new Vector2(0.48235f * width, 0.07981f * height),
                                    new Vector2(0.10588f * width, 0.16432f * height),
                                    new Vector2(0.49412f * width, 0.25352f * height),
                                    new Vector2(0.10588f * width, 0.33333f * height),
                                    new Vector2(0.48235f * width, 0.41784f * height),
                                    new Vector2(0.16471f * width, 0.49296f * height),
                                    new Vector2(-0.16471f * width, 0.49296f * height),
                                    new Vector2(-0.48235f * width, 0.41784f * height),
                                    new Vector2(-0.10588f * width, 0.33333f * height),
                                    new Vector2(-0.49412f * width, 0.25352f * height),
                                    new Vector2(-0.10588f * width, 0.16432f * height),
                                    new Vector2(-0.48235f * width, 0.07981f * height),
                                    new Vector2(-0.10588f * width, -0.00469f * height),
                                    new Vector2(-0.48235f * width, -0.09390f * height),
                                    new Vector2(-0.10588f * width, -0.18310f * height),
                                    new Vector2(-0.48235f * width, -0.26291f * height),
                                    new Vector2(-0.10588f * width, -0.34742f * height),
                                    new Vector2(-0.49412f * width, -0.42723f * height),
                                    new Vector2(-0.17647f * width, -0.49765f * height)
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
     * body keeps turning at that rate until the next call, because forces do not act on it.
     */
    public final void setSpin(final float spin) {
        final Body body = this.body;
        body.setAngularVelocity(org.andengine.util.d.b.b(spin));
    }    

    @Override
    public final int size() {
        return 12;
    }
}
