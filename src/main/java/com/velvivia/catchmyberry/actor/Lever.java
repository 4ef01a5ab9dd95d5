/*
 * Implements a switch that keeps its Elevator raised while at least one press is active and lowers
 * it when the last press ends. press keeps pressCount, so overlapping presses change the lever
 * only on the first press and the last release, passing activeFrame or idleFrame to b().
 * setPlatform must run before press changes state, because press calls raise or lower on that
 * platform. reset turns the sensor leverBody off and recycle turns it back on.
 */
package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.physics.BodyEntityConnector;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.FixtureDefs;

/**
 * T2 binds each lever subclass to one Elevator subclass.
 */
public abstract class Lever<T1 extends Lever<T1, T2>, T2 extends Elevator<T2>> extends PhysicsEntity {
    protected int idleFrame;
    protected int activeFrame;
    private boolean pressed = false;
    /**
     * Number of presses not yet released; the lever goes idle only when this returns to 0.
     */
    private int pressCount = 0;
    private Body leverBody;
    private Elevator<T2> platform;
    private static final float[] scratchOffset = new float[2];

    public final class LeverRef {
        final Lever<T1, T2> owner;

        public LeverRef(Lever<T1, T2> owner) {
            this.owner = owner;
        }

        public final Lever<T1, T2> getOwner() {
            return this.owner;
        }
    }

    // Returns whether the lever changed its state
    public final boolean press(boolean pressing) {
        // Example: press, press, release returns true, false, false, leaving pressCount at 2 and
        // then 1; a second release reaches 0, lowers the platform and returns true.
        boolean changed = true;
        if(pressing) {
            if(!this.pressed) {
                this.b(this.activeFrame);
                this.game.doorOpenerSwitchSound.b();
                this.pressed = true;
                this.platform.raise();
            } else {
                changed = false;
            }
            // Counted even when already pressed, so every press needs its own release.
            this.pressCount++;
        } else {
            --this.pressCount;
            if(this.pressCount == 0) {
                this.b(this.idleFrame);
                this.game.doorOpenerSwitchSound.b();
                this.pressed = false;
                this.platform.lower();
            } else {
                changed = false;
            }
        }

        return changed;
    }

    public final void setPlatform(Elevator<T2> platform) {
        this.platform = platform;
    }

    @Override
    public final void recycle() {
        super.recycle();
        this.b(this.idleFrame);
        this.leverBody.setActive(true);
    }

    @Override
    public final void reset() {
        super.reset();
        this.leverBody.setActive(false);
        this.pressed = false;
        // Both cleared so the next press counts as the first.
        this.pressCount = 0;
    }

    @Override
    public final void setTransform(float x, float y, float rotation) {
        super.setTransform(x, y, rotation);
        // The solid body goes to y - 15*scaleX, matching the 15*scaleX connector offset in the
        // constructor, and leverBody goes to y + 5*scaleX. Each point is passed with 360 -
        // rotation and the pivot (x, y) to b.a.
        scratchOffset[0] = x;
        scratchOffset[1] = y - 15.0F * AppConstants.scaleX;
        org.andengine.util.d.b.a(scratchOffset, 360.0F - rotation, x, y);
        BodyUtils.setBodyPosition(this.body, scratchOffset[0], scratchOffset[1], rotation);
        scratchOffset[0] = x;
        scratchOffset[1] = 5.0F * AppConstants.scaleX + y;
        org.andengine.util.d.b.a(scratchOffset, 360.0F - rotation, x, y);
        BodyUtils.setBodyPosition(this.leverBody, scratchOffset[0], scratchOffset[1], rotation);
    }

    public Lever(AudioManager audioManager, org.andengine.opengl.texture.b.c region, org.andengine.opengl.a.e vertexBufferManager, org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, region, vertexBufferManager);
        this.a_(115.0F * AppConstants.scaleX, 58.0F * AppConstants.scaleX);
        float[] center = this.u_();
        float centerX = center[0];
        float centerY = center[1];
        // A static solid body of N by 18*scaleX joined to this entity with a 15*scaleX offset,
        // followed by a 90 by 30 (times scaleX) static sensor tagged with a LeverRef. Both sit at
        // the sprite centre until setTransform moves them.
        this.body = org.andengine.a.a.a.c.a(physicsWorld, centerX, centerY, N, AppConstants.scaleX * 18.0F, BodyDef.BodyType.StaticBody, FixtureDefs.iceFixture);
        this.body.setUserData(this);
        physicsWorld.a(new BodyEntityConnector(this, this.body, 0.0F, 15.0F * AppConstants.scaleX));
        this.leverBody = org.andengine.a.a.a.c.a(physicsWorld, centerX, centerY, AppConstants.scaleX * 90.0F, AppConstants.scaleX * 30.0F, BodyDef.BodyType.StaticBody, FixtureDefs.sensorFixture);
        this.leverBody.setUserData(new Lever.LeverRef(this));
    }
}
