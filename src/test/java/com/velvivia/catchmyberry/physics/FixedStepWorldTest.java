/*
 * Checks a fixed-step physics world in two tests: a dynamic ball falls under gravity while a step
 * listener counts before-step and after-step callbacks, and a kinematic box whose connector
 * carries its position and spin onto an entity. Both tests first set the same static value of 32.
 * The expected values treat that 32 as the ratio between the scene coordinates passed in and the
 * body positions.
 */
package com.velvivia.catchmyberry.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FixedStepWorldTest {

    @Test
    public void bodyFallsUnderGravityInFixedSteps() {
        // The expected start position (2, 10) is the 64 and 320 passed for the ball, each divided
        // by this 32.
        org.andengine.a.a.a.a.a.a.a = 32f;
        final FixedStepWorld world = new FixedStepWorld(new Vector2(0, -10));
        final Body ball = org.andengine.a.a.a.c.a(world, 64f, 320f, 16f, BodyDef.BodyType.DynamicBody,
                org.andengine.a.a.a.c.a(1f, 0f, 0.5f, false));
        assertEquals(10f, ball.getPosition().y, 1e-4f);
        // Index 0 counts before-step callbacks and index 1 counts after-step ones. A final array
        // is used because the anonymous listener can only capture effectively final locals, but it
        // may still change their elements.
        final int[] steps = new int[2];
        world.setStepListener(new FixedStepWorld.StepListener() {
            @Override
            public void onBeforeStep(final float stepSize) {
                steps[0]++;
            }

            @Override
            public void onAfterStep(final float stepSize) {
                steps[1]++;
            }
        });

        world.a(0.01f); // less than one step: nothing moves yet
        assertEquals(0, steps[0]);
        for (int i = 0; i < 40; i++) {
            world.a(1 / 40f);
        }
        // Forty steps in 1000 elapsed ms means 25 ms steps. The first 0.01 plus 40 × 0.025 makes
        // 1.01 s, and the 10 ms left over do not reach a 41st step.
        assertEquals(40, steps[0]);
        assertEquals(40, steps[1]);
        // Box2D updates velocity before position, so each 0.025 s step adds 0.25 m/s and then
        // moves the ball 0.00625 × n m on step n. Over 40 steps that adds up to 5.125 m, which
        // leaves y at 4.875 rather than the continuous 5.
        assertEquals(1000, world.getElapsedMillis());
        // one second of free fall from 10 m: about 5 m down
        assertEquals(4.88f, ball.getPosition().y, 0.1f);
        // Gravity has no x part, so x stays at 64 / 32 = 2.
        assertEquals(2f, ball.getPosition().x, 1e-4f);
        assertTrue(world.f().hasNext());
    }

    @Test
    public void connectorMovesEntityAfterEachStep() {
        org.andengine.a.a.a.a.a.a.a = 32f;
        final FixedStepWorld world = new FixedStepWorld(new Vector2(0, 0));
        final org.andengine.entity.a_2 entity = new org.andengine.entity.a_2(0, 0, 64, 32);
        final Body box = org.andengine.a.a.a.c.a(world, 320f, 160f, 64f, 32f, BodyDef.BodyType.KinematicBody,
                org.andengine.a.a.a.c.a(1f, 0f, 0.5f, false));
        // π/2 rad/s over the one second passed below turns the box by π/2 rad, which is 90°.
        box.setAngularVelocity((float) Math.PI / 2);
        final org.andengine.a.a.a.a_2 connector = new org.andengine.a.a.a.a_2(entity, box);
        world.a(connector);
        assertSame(connector, world.d().a(entity));

        world.a(1f);
        // No linear velocity is set and the gravity is zero, so the box only turns and the entity
        // stays at the 320, 160 the box was created at.
        assertEquals(320f, entity.G(), 1e-3f);
        assertEquals(160f, entity.H(), 1e-3f);
        // about a quarter turn counter-clockwise, which the entity shows as -90 degrees
        assertEquals(-90f, entity.O(), 3f);
    }
}
