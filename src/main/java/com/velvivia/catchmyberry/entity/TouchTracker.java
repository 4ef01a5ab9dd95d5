/*
 * Holds one tracked position and one Touch record, and reset sets both to -1 sentinels. Touch
 * keeps the down, current and previous positions, the pressed, moved and dragging flags, a pointer
 * id and a pressure value. The getters return the live Vector2 objects and there are no position
 * setters, so callers update positions in place.
 */
package com.velvivia.catchmyberry.entity;

import com.badlogic.gdx.math.Vector2;

public final class TouchTracker {
    private final Vector2 position = org.andengine.a.a.a.a.a_2.a();
    private final Touch touch = new Touch();

    public TouchTracker() {
        // Calling reset here gives a new tracker the same -1 values that reset later restores,
        // rather than relying on the vectors' initial contents.
        reset();
    }

    public final void reset() {
        this.position.set(-1.0f, -1.0f);
        this.touch.reset();
    }

    public final Vector2 getPosition() {
        return this.position;
    }

    public final Touch getTouch() {
        return this.touch;
    }

    /**
     * As a non-static inner class, each Touch holds a reference to its enclosing TouchTracker and
     * can only be created through one.
     */
    public final class Touch {
        private final Vector2 downPosition = org.andengine.a.a.a.a.a_2.a();
        private final Vector2 currentPosition = org.andengine.a.a.a.a.a_2.a();
        private final Vector2 previousPosition = org.andengine.a.a.a.a.a_2.a();
        private boolean pressed;
        private boolean moved;
        private int pointerId;
        private boolean dragging;
        private float pressure;

        /**
         * -1 serves as the unset value for the pointer id, the pressure and all three positions,
         * and every flag goes back to false.
         */
        public final void reset() {
            this.downPosition.set(-1.0f, -1.0f);
            this.pressed = false;
            this.moved = false;
            this.pointerId = -1;
            this.dragging = false;
            this.currentPosition.set(-1.0f, -1.0f);
            this.previousPosition.set(-1.0f, -1.0f);
            this.pressure = -1.0f;
        }

        public final Vector2 getDownPosition() {
            return this.downPosition;
        }

        public final boolean isPressed() {
            return this.pressed;
        }

        public final void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        public final boolean isMoved() {
            return this.moved;
        }

        public final void setMoved(boolean moved) {
            this.moved = moved;
        }

        public final int getPointerId() {
            return this.pointerId;
        }

        public final void setPointerId(int pointerId) {
            this.pointerId = pointerId;
        }

        public final boolean isDragging() {
            return this.dragging;
        }

        public final void setDragging(boolean dragging) {
            this.dragging = dragging;
        }

        public final float getPressure() {
            return this.pressure;
        }

        public final void setPressure(float pressure) {
            this.pressure = pressure;
        }

        public final Vector2 getCurrentPosition() {
            return this.currentPosition;
        }

        public final Vector2 getPreviousPosition() {
            return this.previousPosition;
        }
    }
}
