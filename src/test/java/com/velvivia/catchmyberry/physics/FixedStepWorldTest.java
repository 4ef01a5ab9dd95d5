package com.velvivia.catchmyberry.physics;

import static org.junit.Assert.assertEquals;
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
    public void bodyFallsUnderGravity() {
        org.andengine.a.a.a.a.a.a.a = 32f;
        final org.andengine.a.a.a.d world = new org.andengine.a.a.a.d(new Vector2(0, -10));
        final Body ball = org.andengine.a.a.a.c.a(world, 64f, 320f, 16f, BodyDef.BodyType.DynamicBody,
                org.andengine.a.a.a.c.a(1f, 0f, 0.5f, false));
        assertEquals(10f, ball.getPosition().y, 1e-4f);

        for (int i = 0; i < 60; i++) {
            world.a(1 / 60f);
        }
        // one second of free fall from 10 m: about 5 m down
        assertEquals(4.92f, ball.getPosition().y, 0.1f);
        assertEquals(2f, ball.getPosition().x, 1e-4f);
        assertTrue(world.f().hasNext());
    }
}
