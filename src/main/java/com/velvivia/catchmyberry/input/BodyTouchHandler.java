/*
 * Lets a pointer press and hold a body whose user data is a Timed. On down, handleTouch turns the
 * touch into world units and asks bodyPicker for fixtures at that point. reportFixture reads and
 * writes the BodyState held in activeState: it takes an expired Timed, marks the state held and
 * registers the Timed with the contact listener. Later moves pick again at the new point, and once
 * the finger leaves that body they restart the Timed and drop it. Up, cancel or outside also
 * restart it and release the pointer's state, and a pointer's events are consumed only while its
 * state is held.
 */
package com.velvivia.catchmyberry.input;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.entity.ContactListener2;
import com.velvivia.catchmyberry.entity.Timed;
import com.velvivia.catchmyberry.physics.BodyPicker;

public final class BodyTouchHandler extends KeyedPool<BodyTouchHandler.BodyState> implements BodyPicker.FixtureCallback {
    private final BodyPicker bodyPicker;
    private final ContactListener2 contactListener;
    /**
     * State that reportFixture updates. handleTouch sets it just before each pick, since the
     * callback has no other way to learn which pointer is picking.
     */
    private BodyState activeState;

    public BodyTouchHandler(org.andengine.a.a.a.d physicsWorld, ContactListener2 contactListener) {
        this.bodyPicker = new BodyPicker(physicsWorld);
        this.contactListener = contactListener;
        this.pool = new BodyFactory();
    }


    @Override
    public final boolean handleTouch(TouchEvent touchEvent) {
        boolean isAction;

        int pointerId = touchEvent.getPointerId();
        float sceneX = touchEvent.getTouchX();
        float sceneY = touchEvent.getTouchY();
        if (touchEvent.isDown()) {
            BodyState state = acquire(pointerId);
            // Scene to world units: with a ratio of 32, scene (64, 96) becomes world (2, 3).
            float worldX = sceneX / AppConstants.pixelToMeterRatio;
            float worldY = sceneY / AppConstants.pixelToMeterRatio;
            state.setAction(touchEvent.getAction());
            // held starts false, so the return value tells whether this pick found an expired
            // Timed.
            state.setHeld(false);
            this.activeState = state;
            this.bodyPicker.forEachFixtureAt(this, worldX, worldY);
            isAction = state.isHeld();
        } else if (touchEvent.isMove() && contains(pointerId)) {
            BodyState state2 = acquire(pointerId);
            // Only a held pointer that still has its Timed picks again. After the Timed is
            // dropped, held stays true, so further moves are still consumed but do nothing.
            if (state2.isHeld() && state2.getTimed() != null) {
                float worldX2 = sceneX / AppConstants.pixelToMeterRatio;
                float worldY2 = sceneY / AppConstants.pixelToMeterRatio;
                state2.setAction(touchEvent.getAction());
                // armed is cleared before the pick and set again by reportFixture only if the same
                // Timed is still under the finger.
                state2.setArmed(false);
                this.activeState = state2;
                this.bodyPicker.forEachFixtureAt(this, worldX2, worldY2);
                // The finger moved off the held body, so the Timed is restarted and forgotten and
                // later moves skip the pick.
                if (!state2.isArmed()) {
                    state2.getTimed().restart();
                    state2.setTimed(null);
                }
            }
            isAction = state2.isHeld();
        } else if ((touchEvent.isUp() || touchEvent.isCancel() || touchEvent.isOutside()) && contains(pointerId)) {
            BodyState state3 = acquire(pointerId);
            Timed timed = state3.getTimed();
            // timed is cleared before release so that BodyState.reset, if it runs then, does not
            // restart it a second time.
            if (timed != null) {
                timed.restart();
                state3.setTimed(null);
            }
            release(pointerId);
            isAction = state3.isHeld();
        } else {
            isAction = false;
        }
        return isAction;
    }


    @Override
    public final boolean reportFixture(Fixture fixture, float worldX, float worldY) {
        boolean contact = true;
        Body body = fixture.getBody();
        if (body != null) {
            Object userData = body.getUserData();
            if (userData instanceof Timed) {
                Timed timed = (Timed) userData;
                BodyState state = this.activeState;
                // In Android's MotionEvent numbering 0 is down and 2 is move, the two action codes
                // handleTouch stores before picking.
                switch (state.getAction()) {
                    case 0:
                        // A down grabs only a Timed whose isExpired() is true; anything else
                        // leaves held false.
                        if (timed.isExpired()) {
                            state.setHeld(true);
                            state.setTimed(timed);
                            this.contactListener.register(timed);
                            contact = true;
                            break;
                        }
                        contact = false;
                        break;
                    case 2:
                        if (timed != state.getTimed()) {
                            contact = false;
                            break;
                        } else {
                            // On a move the body under the finger is still the held Timed, so the
                            // hold goes on.
                            state.setArmed(true);
                            return false;
                        }
                    default:
                        contact = false;
                        break;
                }
            } else {
                contact = false;
            }
        } else {
            contact = false;
        }
        // contact true becomes false, so the result is false on a match and true when the fixture
        // was skipped.
        return !contact;
    }

    final class BodyState implements Poolable {
        private int action;
        private boolean armed;
        private boolean held;
        private Timed timed;

        public final void setAction(int action) {
            this.action = action;
        }

        public final int getAction() {
            return this.action;
        }

        public final void setHeld(boolean held) {
            this.held = held;
        }

        public final boolean isHeld() {
            return this.held;
        }

        public final void setTimed(Timed timed) {
            this.timed = timed;
        }

        public final Timed getTimed() {
            return this.timed;
        }

        public final void setArmed(boolean armed) {
            this.armed = armed;
        }

        public final boolean isArmed() {
            return this.armed;
        }

        @Override
        public final void onRecycle() {
        }

        @Override
        public final void reset() {
            // A reset while held restarts the Timed, as an up event would, before every field is
            // cleared.
            if (this.held && this.timed != null) {
                this.timed.restart();
            }
            this.held = false;
            this.timed = null;
            this.armed = false;
        }
    }

    final class BodyFactory extends EntityPool<BodyState> {
        @Override
        protected final BodyState a() {
            return new BodyState();
        }
    }
}
