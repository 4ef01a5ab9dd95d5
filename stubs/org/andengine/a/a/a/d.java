// Stand-in for the engine's physics world (obfuscated org.andengine.a.a.a.d): a gdx-box2d World, stepped by the engine update, that moves the connected entities after each step.
package org.andengine.a.a.a;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;

public class d implements org.andengine.engine.b.d {
    static {
        Box2D.init();
    }

    /** The connectors, updated after each step. */
    protected final b a = new b();
    /** Runnables run at the start of the next update. */
    protected final RunnableQueue b = new RunnableQueue();
    /** The Box2D world. */
    protected final World c;
    /** Velocity and position iterations per step. */
    protected int d = 8;
    protected int e = 3;

    public d(final Vector2 gravity) {
        // No sleeping: the game never wakes a body, yet expects a resting one to follow a rope
        // joint whose length it shortens (RopeEntity.onAfterStep setMaxLength).
        c = new World(gravity, false);
    }

    /** Steps the world by the elapsed seconds and moves the connected entities. */
    @Override
    public void a(final float secondsElapsed) {
        b.a(secondsElapsed);
        c.step(secondsElapsed, d, e);
        a.a(secondsElapsed);
    }

    @Override
    public void B_() {
    }

    public void a(final a_2 connector) {
        a.add(connector);
    }

    public void b(final a_2 connector) {
        a.remove(connector);
    }

    public b d() {
        return a;
    }

    public Body a(final BodyDef def) {
        return c.createBody(def);
    }

    public void a(final Body body) {
        c.destroyBody(body);
    }

    public Joint a(final JointDef def) {
        return c.createJoint(def);
    }

    public void a(final Joint joint) {
        c.destroyJoint(joint);
    }

    /** A ray of no length hits nothing (the desktop Box2D library asserts on it and ends the process). */
    public void a(final RayCastCallback callback, final Vector2 point1, final Vector2 point2) {
        if (point1.equals(point2)) {
            return;
        }
        c.rayCast(callback, point1, point2);
    }

    /** The bodies in the world now. */
    /** Sets the listener told of the world's contacts. */
    public void setContactListener(final com.badlogic.gdx.physics.box2d.ContactListener listener) {
        this.c.setContactListener(listener);
    }

    public Iterator<Body> f() {
        final Array<Body> bodies = new Array<Body>(c.getBodyCount());
        c.getBodies(bodies);
        final ArrayList<Body> list = new ArrayList<Body>(bodies.size);
        for (int i = 0; i < bodies.size; i++) {
            list.add(bodies.get(i));
        }
        return list.iterator();
    }

    /** Runnables queued for the update thread. */
    public static final class RunnableQueue {
        private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();

        public synchronized void add(final Runnable runnable) {
            runnables.add(runnable);
        }

        public synchronized void a(final float secondsElapsed) {
            for (int i = 0; i < runnables.size(); i++) {
                runnables.get(i).run();
            }
            runnables.clear();
        }
    }
}
