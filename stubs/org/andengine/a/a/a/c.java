// Stand-in for the engine's physics factory (obfuscated org.andengine.a.a.a.c): fixture definitions and box, circle and triangulated bodies, sizes in pixels.
package org.andengine.a.a.a;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.b_2;

import java.util.List;

public final class c {
    private c() {
    }

    public static FixtureDef a(final float density, final float elasticity, final float friction, final boolean sensor) {
        final FixtureDef def = new FixtureDef();
        def.density = density;
        def.restitution = elasticity;
        def.friction = friction;
        def.isSensor = sensor;
        return def;
    }

    /** A box covering the entity (its scaled size and rotation), centred on the body, the body at the entity's scene centre. */
    public static Body a(final d world, final b_2 entity, final BodyDef.BodyType type, final FixtureDef fixtureDef) {
        final float ratio = org.andengine.a.a.a.a.a.a.a;
        final float w = entity.J();
        final float h = entity.L();
        final PolygonShape box = new PolygonShape();
        box.setAsBox(w * 0.5f / ratio, h * 0.5f / ratio);
        final float[] centre = entity.i(entity.I() * 0.5f, entity.K() * 0.5f);
        return create(world, centre[0], centre[1], -org.andengine.util.d.b.b(entity.O()), type, fixtureDef, box);
    }

    /** A body at the entity's position made of triangles (three vertices each, in meters from the body's origin). */
    public static Body a(final d world, final b_2 entity, final List<Vector2> triangles, final BodyDef.BodyType type,
            final FixtureDef fixtureDef) {
        final Body body = body(world, entity.G(), entity.H(), -org.andengine.util.d.b.b(entity.O()), type);
        final Vector2[] triangle = new Vector2[3];
        for (int i = 0; i + 2 < triangles.size(); i += 3) {
            triangle[0] = triangles.get(i);
            triangle[1] = triangles.get(i + 1);
            triangle[2] = triangles.get(i + 2);
            final float area = (triangle[1].x - triangle[0].x) * (triangle[2].y - triangle[0].y)
                    - (triangle[1].y - triangle[0].y) * (triangle[2].x - triangle[0].x);
            if (Math.abs(area) < 1e-4f) {
                continue; // Box2D cannot hold a degenerate triangle
            }
            final PolygonShape shape = new PolygonShape();
            shape.set(triangle);
            fixtureDef.shape = shape;
            body.createFixture(fixtureDef);
            shape.dispose();
        }
        fixtureDef.shape = null;
        return body;
    }

    /** A circle of the radius centred at (x, y). */
    public static Body a(final d world, final float x, final float y, final float radius, final BodyDef.BodyType type,
            final FixtureDef fixtureDef) {
        final CircleShape circle = new CircleShape();
        circle.setRadius(radius / org.andengine.a.a.a.a.a.a.a);
        return create(world, x, y, 0, type, fixtureDef, circle);
    }

    /** A box of the size centred at (x, y). */
    public static Body a(final d world, final float x, final float y, final float width, final float height,
            final BodyDef.BodyType type, final FixtureDef fixtureDef) {
        final float ratio = org.andengine.a.a.a.a.a.a.a;
        final PolygonShape box = new PolygonShape();
        box.setAsBox(width * 0.5f / ratio, height * 0.5f / ratio);
        return create(world, x, y, 0, type, fixtureDef, box);
    }

    private static Body body(final d world, final float x, final float y, final float angle, final BodyDef.BodyType type) {
        final float ratio = org.andengine.a.a.a.a.a.a.a;
        final BodyDef def = new BodyDef();
        def.type = type;
        def.position.set(x / ratio, y / ratio);
        def.angle = angle;
        return world.a(def);
    }

    private static Body create(final d world, final float x, final float y, final float angle, final BodyDef.BodyType type,
            final FixtureDef fixtureDef, final Shape shape) {
        final Body body = body(world, x, y, angle, type);
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef);
        fixtureDef.shape = null;
        shape.dispose();
        return body;
    }
}
