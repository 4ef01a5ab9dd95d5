/*
 * A dynamic round hazard with a bouncy, bullet-flagged body of radius 55 * scaleX, centred on the
 * coordinates from u_(). It keeps the body's first fixture so that setDisabled can swap friction.
 * Its enabled flag is touched only by the PhysicsObject accessors.
 */
package com.velvivia.catchmyberry.actor;

import static com.velvivia.catchmyberry.AppConstants.scaleX;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.physics.FixtureDefs;

import org.andengine.a.a.a.a_2;

public final class BulletItem extends Hazard implements PhysicsObject {

    private boolean enabled = false;
    private final Fixture fixture;

    public BulletItem(AudioManager audioManager,
                      org.andengine.opengl.texture.b.b textureRegion,
                      org.andengine.opengl.a.e vbom,
                      org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, textureRegion, vbom);
        a_(115 * scaleX, 113 * scaleX);

        final float[] middle = u_();
        final float middleX = middle[0];
        final float middleY = middle[1];
        body = org.andengine.a.a.a.c.a(physicsWorld, middleX, middleY, 55 * scaleX, BodyDef.BodyType.DynamicBody, FixtureDefs.bouncyFixture);
        body.setUserData(this);
        // Bullet mode makes Box2D use continuous collision detection for this body, so a fast ball
        // is checked along its whole move in a step.
        body.setBullet(true);
        // Only this first fixture is kept, so the friction changes in setDisabled apply to it
        // alone.
        fixture = body.getFixtureList().get(0);

        physicsWorld.a(new a_2(this, body));
    }

    /**
     * Disabled gives friction 0.25 and enabled restores bouncyFixture's friction. The enabled flag
     * is not changed.
     */
    public final void setDisabled(boolean disabled) {
        fixture.setFriction(disabled ? 0.25f : FixtureDefs.bouncyFixture.friction);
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
    public final int size() {
        return 20;
    }

    @Override
    public final float[] getVertices() {
        // The half extents are half the values passed to a_ in the constructor: 57.5 * scaleX and
        // 56.5 * scaleX.
        final float halfWidth = 115 * 0.5f * scaleX;
        final float halfHeight = 113 * 0.5f * scaleX;
        return i(halfWidth, halfHeight);
    }
}
