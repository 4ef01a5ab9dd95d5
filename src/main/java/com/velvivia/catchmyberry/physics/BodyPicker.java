package com.velvivia.catchmyberry.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.a.a.a.d;

/**
 * BodyPicker - finds fixtures that contain a world point.
 */
public final class BodyPicker {
    private final d world;
    private static final ArrayList<Vector2> scratchPoints = new ArrayList<>();
    
    public BodyPicker(d world) { this.world = world; }
    
    /**
     * Callback interface for fixture testing.
     */
    public interface FixtureCallback {
        boolean reportFixture(Fixture fixture, float x, float y);
    }
    
    /**
     * Reports the first fixture of each active body that contains the point.
     * Stops when callback returns false.
     */
    public final void forEachFixtureAt(FixtureCallback callback, float x, float y) {
        Iterator<Body> bodyIterator = world.f();
        while (bodyIterator.hasNext()) {
            Body body = bodyIterator.next();
            // Inactive bodies take no part in the simulation, so they are never reported.
            if (!body.isActive()) continue;
            
            com.badlogic.gdx.utils.Array<Fixture> fixtures = body.getFixtureList();
            final int fixtureCount = fixtures.size;
            for (int i = 0; i < fixtureCount; i++) {
                Fixture fixture = fixtures.get(i);
                // Only the first matching fixture of each body is reported, so a body with
                // overlapping fixtures still yields one callback.
                if (fixture.testPoint(x, y)) {
                    // A false return abandons every remaining body, not only the rest of this one.
                    if (!callback.reportFixture(fixture, x, y)) {
                        return; // Stop if callback returns false
                    }
                    // Move on to the next body
                    break;
                }
            }
        }
    }
}
