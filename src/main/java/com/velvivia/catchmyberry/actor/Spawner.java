/*
 * Runs a repeating cycle that, in its second half, fires every queued Triggerable once and empties
 * the queue. onBeforeStep feeds step time to the timer, which switches spawning on at 1.5
 * accumulated and off at 3.0. onAfterStep then calls onTrigger on the queued items while spawning
 * is on. addItem and removeItem manage the queue between steps. reset clears the queue, the timer
 * and spawning, and disables the sensor base, which recycle enables again.
 */
package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.physics.BodyEntityConnector;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.FixedStepWorld;
import com.velvivia.catchmyberry.physics.FixtureDefs;

import java.util.ArrayList;

import org.andengine.a.a.a.a.a_2;

public final class Spawner extends PhysicsEntity implements FixedStepWorld.StepListener {
    /**
     * Emptied after each triggering step, so an item fires once per addItem.
     */
    private final ArrayList<Triggerable> items = new ArrayList<>();
    private final org.andengine.engine.b.d timer;
    private Body base;
    /**
     * The timer reads it so it does not switch on again within one cycle; onAfterStep reads it to
     * decide whether to trigger.
     */
    private boolean spawning;

    public final class SpawnerRef {
        final Spawner owner;

        public SpawnerRef(Spawner owner) {
            this.owner = owner;
        }

        public final Spawner getOwner() {
            return this.owner;
        }
    }

    public final void addItem(Triggerable item) {
        this.items.add(item);
    }

    public final void removeItem(Triggerable item) {
        this.items.remove(item);
    }

    @Override
    public final void onBeforeStep(float elapsed) {
        this.timer.a(elapsed);
    }

    @Override
    public final void onAfterStep(float elapsed) {
        if(this.spawning) {
            ArrayList<Triggerable> pending = this.items;
            // The size is read once, so items appended by onTrigger lie past count and are cleared
            // without being triggered.
            int count = pending.size();

            for(int index = 0; index < count; ++index) {
                pending.get(index).onTrigger();
            }

            pending.clear();
        }

    }

    @Override
    public final void recycle() {
        super.recycle();
        this.base.setActive(true);
    }

    @Override
    public final void reset() {
        super.reset();
        this.items.clear();
        this.timer.B_();
        this.setSpawning(false);
        this.base.setActive(false);
    }
    private static final float[] scratchPoint = new float[2];
    @Override
    public final void setTransform(float x, float y, float rotation) {
        super.setTransform(x, y, rotation);
        // The body sits 133*scaleX left of x, matching the connector offset, and is passed with
        // 360 - rotation and the pivot (x, y) to b.a; the sensor base stays at (x, y).
        scratchPoint[0] = x - 133.0F * AppConstants.scaleX;
        scratchPoint[1] = y;
        org.andengine.util.d.b.a(scratchPoint, 360.0F - rotation, x, y);
        BodyUtils.setBodyPosition(this.body, scratchPoint[0], scratchPoint[1], rotation);
        BodyUtils.setBodyPosition(this.base, x, y, rotation);
    }

    @Override
    public final int size() {
        return 23;
    }

    public Spawner(AudioManager audioManager, org.andengine.opengl.texture.b.c region, org.andengine.opengl.a.e vertexBufferManager, org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, region, vertexBufferManager);
        this.a_(465.0F * AppConstants.scaleX, 83.0F * AppConstants.scaleX);
        this.b_(0.7F);
        float[] center = this.u_();
        float centerX = center[0];
        float centerY = center[1];
        FixtureDef fixtureDef = FixtureDefs.basicFixtureB;
        // A static circle of radius 28*scaleX, shifted 133*scaleX left of the sprite centre.
        this.body = org.andengine.a.a.a.c.a(physicsWorld, centerX - AppConstants.scaleX * 133.0F, centerY, 28.0F * AppConstants.scaleX, BodyDef.BodyType.StaticBody, fixtureDef);
        this.body.setUserData(this);
        // Second circle at the other end of the same body
        CircleShape shape = new CircleShape();
        // The offset is body-local: (268.1*scaleX + centerX) divided by pixelToMeterRatio, and the
        // radius is the same 28*scaleX.
        Vector2 position = a_2.a((268.1F * AppConstants.scaleX + centerX) / AppConstants.pixelToMeterRatio, 0.0F);
        shape.setPosition(position);
        shape.setRadius(AppConstants.scaleX * 28.0F / AppConstants.pixelToMeterRatio);
        a_2.b(position);
        fixtureDef.shape = shape;
        this.body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the shape can be disposed right after
        // createFixture.
        shape.dispose();
        physicsWorld.a(new BodyEntityConnector(this, this.body, AppConstants.scaleX * 133.0F, 0.0F));
        // A sensor of 217 by 35 times scaleX at the sprite centre, tagged with a SpawnerRef.
        this.base = org.andengine.a.a.a.c.a(physicsWorld, centerX, centerY, 217.0F * AppConstants.scaleX, 35.0F * AppConstants.scaleX, BodyDef.BodyType.StaticBody, FixtureDefs.sensorFixture);
        this.base.setUserData(new SpawnerRef(this));
        this.timer = new org.andengine.engine.b.d() {
            private float elapsed = 0.0F;

            public final void a(float delta) {
                this.elapsed += delta;
                // With steps of 0.5: reaching 1.5 switches spawning on, 2.0 and 2.5 keep it on,
                // and 3.0 switches it off and restarts at 0. A single jump from below 1.5 to 3.0
                // or more skips the on phase for that cycle.
                if(this.elapsed >= 3.0F) {
                    Spawner.this.setSpawning(false);
                    this.elapsed = 0.0F;
                } else if(this.elapsed >= 1.5F && !Spawner.this.spawning) {
                    audioManager.electricityBarrierSound.b();
                    Spawner.this.setSpawning(true);
                }

            }

            public final void B_() {
                this.elapsed = 0.0F;
            }
        };
    }

    /**
     * True passes connector_bumpDurations and connector_bumpFrames to a(), and false calls q();
     * the timer calls this at each switch and reset forces false.
     */
    public final void setSpawning(boolean active) {
        this.spawning = active;
        if(this.spawning) {
            this.a(connector_bumpDurations, connector_bumpFrames);
        } else {
            this.q();
        }

    }

    /**
     * Parallel arrays of five entries each: frame indices 1 to 5, each paired with a duration of
     * 80.
     */
    public static final int[] connector_bumpFrames = {1, 2, 3, 4, 5};
    public static final long[] connector_bumpDurations = {80L, 80L, 80L, 80L, 80L};

}
