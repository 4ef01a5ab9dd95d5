/*
 * A pickup with a sensor circle on a kinematic body that can travel between two corners, driven
 * through the world step. setPath prepares a pooled mover and starts the movement. onBeforeStep
 * then turns each mover position into a velocity, and only reset stops it. collect plays a sound
 * and the 16-frame sequence, whose listener disables the item. recycle restarts the 20-frame
 * animation, and reset clears the collected and moving flags.
 */
package com.velvivia.catchmyberry.actor;

import static com.velvivia.catchmyberry.AppConstants.pixelToMeterRatio;
import static com.velvivia.catchmyberry.AppConstants.scaleX;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.Listener;
import com.velvivia.catchmyberry.particle2.PooledSegmentMover;
import com.velvivia.catchmyberry.physics.FixtureDefs;
import com.velvivia.catchmyberry.physics.FixedStepWorld.StepListener;

import org.andengine.entity.g.a_2;

public final class Collectible extends PhysicsEntity implements StepListener {

    /**
     * corner1, corner2 and tmpCorner are static, so every Collectible writes into the same three
     * vectors.
     */
    private static final Vector2 corner1 = new Vector2();
    private static final Vector2 corner2 = new Vector2();
    private static final Vector2 tmpCorner = new Vector2();

    /**
     * Frames 0 to 19 at 60 each, 1200 in total; recycle starts them.
     */
    public static final int[] frameIndices = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
    public static final long[] frameDurations = new long[]{60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L};

    /**
     * Frames 20 to 35, sixteen entries at 50 each, 800 in total; collect plays them with
     * collectListener.
     */
    public static final int[] sequenceIds = new int[]{20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35};
    public static final long[] sequenceTimes = new long[]{50L, 50L, 50L, 50L, 50L, 50L, 50L, 50L, 50L, 50L, 50L, 50L, 50L, 50L, 50L, 50L};

    private PooledSegmentMover mover;
    private boolean moving;

    private boolean collected = false;
    /**
     * Built once per instance; when the collect sequence reaches it, it calls setDisabled(true) on
     * this item.
     */
    private final a_2.a collectListener;

    public Collectible(AudioManager audioManager,
                       org.andengine.opengl.texture.b.c textureRegion,
                       org.andengine.opengl.a.e vbom,
                       org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, textureRegion, vbom);
        a_(158 * scaleX, 154 * scaleX);
        body = org.andengine.a.a.a.c.a(physicsWorld, 0f, 0f, 50 * scaleX,
                BodyDef.BodyType.KinematicBody, FixtureDefs.sensorFixture);

        body.setUserData(this);
        physicsWorld.a(new org.andengine.a.a.a.a_2(this, body));

        final Collectible self = this;
        collectListener = new Listener() {
            @Override
            public final void a(a_2 sprite) {
                self.setDisabled(true);
            }
        };
    }

    public final void setPath(float totalTime,
                              float dx1,
                              float dy1,
                              float dx2,
                              float dy2,
                              boolean vertical,
                              boolean reverse) {
        // A value of -1 in all four offsets means no path, and the call then changes nothing, not
        // even moving or the mover.
        if ((dx1 != -1) || (dx2 != -1) || (dy1 != -1) || (dy2 != -1)) {
            
            final float originX, originY;
            originX = H;
            originY = I;

            final float dX1, dY1, dX2, dY2;
            // Any leftover -1 or other negative offset is clamped to 0; for example dx1 = -1 with
            // dx2 = 30 gives dX1 = 0.
            dX1 = Math.max(0, dx1);
            dY1 = Math.max(0, dy1);
            dX2 = Math.max(0, dx2);
            dY2 = Math.max(0, dy2);

            // When vertical is true, both coordinates grow from corner1 to corner2; otherwise y
            // falls as x grows. Example with origin (100, 200), offsets 10, 20, 30, 40 and
            // vertical false: corner1 is (90, 220) and corner2 is (130, 160).
            if (vertical) {
                corner1.set(originX - dX1, originY - dY1);
                corner2.set(originX + dX2, originY + dY2);
            } else {
                corner1.set(originX - dX1, originY + dY1);
                corner2.set(originX + dX2, originY - dY2);
            }
            
            // The corners are swapped through tmpCorner, so the path runs from the other end.
            if (reverse) {
                tmpCorner.set(corner1);
                corner1.set(corner2);
                corner2.set(tmpCorner);
            }
            
            // A value of -1 selects the default 60 * scaleX; for example scaleX 0.5 gives 30.
            if (totalTime == -1) {
                totalTime = 60f * scaleX;
            }
            org.andengine.util.modifier.a.k easeFunction = org.andengine.util.modifier.a.k.a();
            // The mover comes from the pool once and is reinitialised on later calls, so each
            // Collectible holds at most one.
            if (mover == null) {
                mover = PooledSegmentMover.obtainWithEasing(totalTime, corner1, corner2, easeFunction);
            } else {
                mover.init(totalTime, corner1, corner2, easeFunction);
            }
            moving = true;
        }
    }

    @Override
    public final void onBeforeStep(float dt) {
        // moving is set only by setPath and cleared only by reset, so the velocity is recomputed
        // on every step in between.
        if (moving) {
            // velocity that carries the body to the mover's next point within dt
            Vector2 newPosition = mover.getPosition(dt);
            // corner1 doubles as scratch here and loses the start point stored by setPath.
            // Example: a target 6 units ahead with dt 0.02 gives 300 / pixelToMeterRatio.
            corner1.set(newPosition.x, newPosition.y)
                    .sub(H, I)
                    .scl(1/dt)
                    .scl(1/pixelToMeterRatio);
            body.setLinearVelocity(corner1);
        }
    }

    @Override
    public final void onAfterStep(float dt) {
        // nothing!
    }

    /**
     * The collected flag makes repeat calls do nothing until reset clears it.
     */
    public final void collect() {
        if (!collected) {
            game.pickup1Sound.b();
            a(sequenceTimes, sequenceIds, false, collectListener);
            collected = true;
        }
    }

    @Override
    public final void recycle() {
        super.recycle();
        // After the superclass recycle, the animation restarts on frames 0 to 19.
        a(frameDurations, frameIndices);
    }

    @Override
    public final void reset() {
        super.reset();
        collected = false;
        p();
        // Clearing moving stops onBeforeStep from setting velocity. The mover is kept for the next
        // setPath.
        moving = false;
    }

    @Override
    public final int size() {
        return 6;
    }
}
