/*
 * Keeps the rope list and a list of physics objects marked for recheck, and settles both after
 * each fixed physics step. onAfterStep first lets every rope run its own after-step work. Then,
 * for each marked object, it releases or finishes the ropes anchored to it and drops the marks.
 * The registry passes itself to attachTo as the callback, and accept removes the rope it is given,
 * so a rope reported back that way leaves the list.
 */
package com.velvivia.catchmyberry.entity;

import com.velvivia.catchmyberry.core.Callback;
import com.velvivia.catchmyberry.physics.FixedStepWorld.StepListener;
import com.velvivia.catchmyberry.actor.RopeEntity;

import java.util.ArrayList;

public final class EntityRegistry
        implements Callback, StepListener, org.andengine.engine.b.d
{
    private final ArrayList<RopeEntity> ropes =
            new ArrayList<>();
    private final ArrayList<PhysicsObject> dirtyObjects =
            new ArrayList<>();

    @Override
    public final void accept(Object o) {
        this.remove((RopeEntity)o);
    }

    /**
     * Marks are deduplicated with ArrayList.contains, which compares with equals, and they last
     * only until the next onAfterStep.
     */
    public final void register(PhysicsObject entity) {
        ArrayList<PhysicsObject> dirty = dirtyObjects;
        if (!dirty.contains(entity)) {
            dirty.add(entity);
        }
    }

    /**
     * Only inactive ropes count: the result is true when one of them has the object as its start
     * or end anchor, compared by identity. Active ropes and an empty list give false.
     */
    public final boolean contains(PhysicsObject entity) {
        ArrayList<RopeEntity> ropes = this.ropes;
        int i = 0;
        for (int size = ropes.size(); i < size; i++) {
            RopeEntity rope = ropes.get(i);
            if (!rope.isActive()
                    && (rope.getStartAnchor() == entity || rope.getEndAnchor() == entity)) {
                return true;
            }
        }
        return false;
    }

    public final ArrayList<RopeEntity> getEntities() {
        return this.ropes;
    }

    public final void add(RopeEntity entity) {
        this.ropes.add(entity);
    }

    public final RopeEntity get(int i) {
        return ropes.get(i);
    }

    public final void remove(RopeEntity entity) {
        this.ropes.remove(entity);
    }

    public final int size() {
        return this.ropes.size();
    }

    public final void clear() {
        this.ropes.clear();
    }

    @Override
    public final void a(float secondsElapsed) {

    }

    @Override
    public final void B_() {

    }

    @Override
    public final void onBeforeStep(float delta) {
    }

    /**
     * Example: if an object was registered since the last step, an inactive rope anchored to it
     * gets attachTo(false, this) and an active one gets finish(). Ropes on unmarked objects are
     * left untouched.
     */
    @Override
    public final void onAfterStep(float delta) {
        ArrayList<RopeEntity> ropes = this.ropes;
        int i = 0;

        for(int size = ropes.size(); i < size; ++i) {
            ropes.get(i).onAfterStep(delta);
        }

        ArrayList<PhysicsObject> dirty = this.dirtyObjects;
        if (dirty.size() > 0) {
            ropes = this.ropes;

            // Ropes attached to an object marked for recheck are released or finished.
            for(i = ropes.size() - 1; i >= 0; --i) {
                RopeEntity rope = ropes.get(i);
                if (dirty.contains(rope.getStartAnchor()) || dirty.contains(rope.getEndAnchor())) {
                    if (!rope.isActive()) {
                        rope.attachTo(false, this);
                    } else {
                        rope.finish();
                    }
                }
            }

            // Clearing after the pass means each mark is acted on in exactly one step.
            dirty.clear();
        }
    }
}
