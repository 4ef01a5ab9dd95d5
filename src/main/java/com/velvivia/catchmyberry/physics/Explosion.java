/*
 * Runs explosions through one shared instance. explode stores the center and radius in fields,
 * sends 32 ray segments outward through a reused ClosestBodyCallback, and passes each newly found
 * body to apply, which reads those fields to size and aim a force. Because the center, radius,
 * vectors and the static hit list are all reused, explosions must be processed one at a time. The
 * force falls to zero at the radius and is scaled up for Balloon, Rope and BulletItem bodies.
 */
package com.velvivia.catchmyberry.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.velvivia.catchmyberry.actor.Balloon;
import com.velvivia.catchmyberry.actor.BulletItem;
import com.velvivia.catchmyberry.actor.Rope;

import java.util.ArrayList;

// Pushes dynamic bodies away from a point; bodies are found by casting 32 rays around it.
public final class Explosion {

    private static Explosion instance;
    private final Vector2 center = new Vector2();
    private final Vector2 direction = new Vector2();
    private final Vector2 endPoint = new Vector2();
    private final Vector2 forceVector = new Vector2();
    private final ClosestBodyCallback rayCallback = new ClosestBodyCallback();
    /**
     * Static and cleared at the start of each explode. It records every body a ray reaches first,
     * including static ones, so a body hit by several rays is pushed only once.
     */
    private static final ArrayList<Body> hitBodies = new ArrayList<>();
    private float radius;

    private Explosion() {}

    public static Explosion getInstance() {
        if (instance == null) {
            instance = new Explosion();
        }
        
        return instance;
    }

    public final void explode(final org.andengine.a.a.a.d world, final float x, final float y, final float radius, final float impulse) {
        
        final ClosestBodyCallback callback = rayCallback;
        center.set(x, y);
        this.radius = radius;

        // Static bodies are not ignored.
        callback.resetIgnoreStatic();
        hitBodies.clear();
        final int numRays = 32;
        for (int i = 0; i < numRays; i++) {
            // Ray i is built from (i / 32) * 360, so successive rays are 11.25 apart in that
            // measure before conversion.
            final float angle = org.andengine.util.d.b.b(((float) i / (float) numRays) * 360.0F);
            direction.set((float)Math.sin(angle), (float)Math.cos(angle));
            endPoint.set(center.x + direction.x * radius, center.y + direction.y * radius);

            // Clearing first means a ray that reports nothing leaves getBody null instead of
            // returning the previous ray's body.
            callback.clearBody();
            world.a(callback, center, endPoint);

            final Body hit = callback.getBody();
            if (hit != null) {
                // Makes sure rays don't hit the same body more than once
                if (hitBodies.contains(hit)) {
                    continue;
                } else {
                    hitBodies.add(hit);
                }
                apply(hit, impulse);
            }
        }
    }

    private final void apply(final Body body, float impulse) {
        final Vector2 origin = center;

        if (body.getType() != BodyDef.BodyType.DynamicBody) {
            return;
        }
        
        final Vector2 point = body.getWorldCenter();
        float x = point.x - origin.x;
        float y = point.y - origin.y;
        forceVector.set(x, y); // Reuse

        final float hyp = forceVector.len();
        final float rad = radius;
        
        // Skip bodies at the center or outside the radius
        if (hyp == 0 || hyp >= rad) {
            return;
        }

        // Force falls off linearly with distance
        float out = (rad - hyp);
        // Example: radius 4, impulse 10 and a body 1 unit away give (4 - 1) * (10 / 4) = 7.5; at
        // 3.9 units only 0.25 remains.
        out *= (impulse / rad);
        
        final Object data = body.getUserData();
        if (data instanceof Balloon) {
            // A Balloon at the same distance gets 7.5 * 4 = 30.
            out *= 4;
        } else if (data instanceof Rope) {
            final com.badlogic.gdx.utils.Array<Fixture> fixtures = body.getFixtureList();
            final Fixture fixture = fixtures.get(0);
            final float density = fixture.getDensity();

            // Only the first fixture's density is used; density 2 gives a factor of 2.4.
            out *= density * 1.2F;
        } else if (data instanceof BulletItem) {
            out *= 2;
        }

        // nor makes the offset a unit direction pointing away from the center and scl sets its
        // length to out; applying it at the world center adds no spin, and true wakes a sleeping
        // body.
        body.applyForce(forceVector.nor().scl(out), point, true);
    }

    static final class ClosestBodyCallback implements RayCastCallback {
        
        private Body body;
        private Vector2 hitPoint;
        private boolean ignoreStatic;

        @Override
        public final float reportRayFixture(Fixture fr, Vector2 wh, Vector2 np, float f) {
            
            //no deberíamos calcular fuerzas para los sensores.
            final Body possible = fr.getBody();
            if (BodyUtils.isSensorBody(possible)) {
                return -1;
            }
            if (ignoreStatic && possible.getType() == BodyDef.BodyType.StaticBody) {
                return -1;
            }
            body = possible;
            hitPoint = wh;
            return f;
        }

        public final void clearBody() { 
            body = null; 
        }
        
        public final void resetIgnoreStatic() {
            ignoreStatic = false; 
        }

        public final Body getBody() { 
            return body; 
        }
    }
}
