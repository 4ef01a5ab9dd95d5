// Stand-in for the engine's physics connector (obfuscated org.andengine.a.a.a.a_2): after each world step, copies a body's position and angle to its entity.
package org.andengine.a.a.a;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.b_2;

public class a_2 {
    /** The entity moved. */
    protected final b_2 a_4;
    /** The body followed. */
    protected final Body b_3;
    /** Whether the position, and the rotation, are copied. */
    protected final boolean c;
    protected final boolean d;
    /** Pixels per meter. */
    protected final float e;

    public a_2(final b_2 entity, final Body body) {
        this(entity, body, true);
    }

    public a_2(final b_2 entity, final Body body, final boolean updatePosition) {
        this.a_4 = entity;
        this.b_3 = body;
        this.c = updatePosition;
        this.d = true;
        this.e = org.andengine.a.a.a.a.a.a.a;
    }

    /** Moves the entity to the body: position in pixels, rotation in clockwise degrees. */
    public void a(final float secondsElapsed) {
        if (c) {
            final Vector2 position = b_3.getPosition();
            a_4.c_(position.x * e, position.y * e);
        }
        if (d) {
            a_4.a_(-org.andengine.util.d.b.a(b_3.getAngle()));
        }
    }
}
