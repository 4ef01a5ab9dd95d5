/*
 * A small dynamic, bouncy hazard: a bullet-flagged circle of radius 28 * scaleX with an enabled
 * flag for PhysicsObject.
 */
package com.velvivia.catchmyberry.actor;

import static com.velvivia.catchmyberry.AppConstants.scaleX;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.physics.FixtureDefs;

import org.andengine.a.a.a.a_2;

public final class EnemyItem extends Hazard implements PhysicsObject {

    private boolean enabled = false;

    public EnemyItem(AudioManager audioManager,
                     org.andengine.opengl.texture.b.b textureRegion,
                     org.andengine.opengl.a.e vbom,
                     org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, textureRegion, vbom);
        a_(57.5f * scaleX, 56.5f * scaleX);

        final float[] middle = u_();
        // Unlike in BulletItem, the u_() coordinates are halved before the circle is placed; for
        // example (40, 60) gives (20, 30).
        final float middleX = middle[0] * 0.5f;
        final float middleY = middle[1] * 0.5f;
        body = org.andengine.a.a.a.c.a(physicsWorld, middleX, middleY, 28 * scaleX, BodyDef.BodyType.DynamicBody, FixtureDefs.bouncyFixture);
        body.setUserData(this);
        body.setBullet(true);

        physicsWorld.a(new a_2(this, body));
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
        return 21;
    }

    @Override
    public final float[] getVertices() {
        // The half extents follow the circle radius, 28 * scaleX, rather than half of the values
        // passed to a_ (28.75 and 28.25 times scaleX).
        final float halfWidth = 28 * scaleX;
        final float halfHeight = 28 * scaleX;
        return i(halfWidth, halfHeight);
    }
}
