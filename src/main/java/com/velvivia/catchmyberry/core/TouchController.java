/*
 * Turns raw touch events for one TouchControl into press, release and cancel calls on it, with
 * optional pulse feedback and an optional drag mode. onTouchEvent asks the control whether the
 * point is inside, then, by action code 0, 2 or 1, updates pressed and calls onRelease, clearState
 * or onTouchDown. It returns whether the event was consumed. In drag mode with a radius set, a
 * press records its point, and a move that reaches dragRadius from that point cancels the press.
 * release forces the unpressed state from outside the event flow.
 */
package com.velvivia.catchmyberry.core;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.menu.TouchControl;
import com.velvivia.catchmyberry.util.VectorMath;

import org.andengine.input.a.a_2;

public final class TouchController
{

    // ===========================================================
    // Fields
    // ===========================================================

    private PulseAnimator feedback;

    private boolean enabled = true;
    private boolean pressed;

    private float dragRadius;
    /**
     * dragMode is turned on by enableDrag and never turned off; dragReady is set by setDragRadius,
     * and a move cancels a press only when both are set.
     */
    private boolean dragMode = false;
    private boolean dragReady = false;
    private boolean dragStarted;

    /**
     * Set only on a press in drag mode with a radius; moves are measured from this point, never
     * from the previous move.
     */
    private Vector2 lastTouch = new Vector2();

    private final TouchControl scene;

    // ===========================================================
    // Constructors
    // ===========================================================

    public TouchController (TouchControl scene, boolean deflate)
    {
        this.scene = scene;
        enabled = true;

        if (deflate)
        {
            feedback = new PulseAnimator(scene);
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public boolean onTouchEvent (a_2 event)
    {
        boolean consumed = false;

        // When disabled, the event is ignored and reported as not consumed, with no state change.
        if (enabled)
        {
            PulseAnimator feedback = this.feedback;

            float x = event.b();
            float y = event.c();

            TouchControl scene = this.scene;

            boolean inside = scene.onTouchMove(event);
            boolean press = this.pressed;
            // touched is computed before this event changes dragStarted, so a fresh press in drag
            // mode sees false here.
            boolean touched = !dragMode || dragStarted;

            consumed = inside && touched;

            if (inside && event.e() == 0)
            {
                this.pressed = true;

                if (feedback != null)
                {
                    feedback.pulseUp();
                }

                scene.onRelease();

                if (dragMode)
                {
                    dragStarted = true;

                    // In drag mode the press is reported consumed only when no drag radius was
                    // set.
                    consumed = !dragReady;

                    if (dragReady)
                    {
                        lastTouch.set(x, y);
                    }
                }
            }

            else if (event.e() == 2)
            {
                if (dragMode && dragStarted && dragReady)
                {
                    Vector2 last = lastTouch;
                    float dist = VectorMath.distance(last.x, last.y, x, y);

                    // An exactly equal distance also cancels; with setDefaultDragRadius and scaleX
                    // 1.5 the radius is 45.
                    if (dist >= dragRadius)
                    {
                        this.pressed = false;

                        if (feedback != null)
                        {
                            feedback.pulseDown();
                        }

                        scene.clearState();

                        dragStarted = false;

                        consumed = false;
                    }
                }

                else if (inside)
                {
                    // Moving back inside while the touch continues presses the control again,
                    // unless drag mode is on and dragStarted is false, as after a drag cancel.
                    if (!press && touched)
                    {
                        this.pressed = true;

                        if (feedback != null)
                        {
                            feedback.pulseUp();
                        }

                        scene.onRelease();
                    }

                    if (dragMode && !dragStarted)
                    {
                        consumed = false;
                    }
                }

                else
                {
                    if (press)
                    {
                        this.pressed = false;

                        if (feedback != null)
                        {
                            feedback.pulseDown();
                        }

                        scene.clearState();
                    }

                    // A drag that has left the control keeps claiming its events.
                    if (dragMode && dragStarted)
                    {
                        consumed = true;
                    }
                }
            }

            else if (event.e() == 1 && press && touched)
            {
                if (inside)
                {
                    consumed = scene.onTouchDown(event);
                }

                this.pressed = false;

                if (feedback != null)
                {
                    feedback.pulseDown();
                }

                scene.clearState();
            }

            // The drag ends on every code 1 event in drag mode, even one that did nothing above.
            if (event.e() == 1 && dragMode)
            {
                dragStarted = false;
            }
        }

        return consumed;
    }

    public boolean isInside (a_2 event)
    {
        TouchControl scene = this.scene;
        float x = event.b();
        float y = event.c();

        float[] transform = scene.j(x, y);
        // Both bounds are inclusive, and because the tests are negated comparisons, a NaN
        // coordinate counts as inside.
        boolean inside = !(transform[0] < 0) && !(transform[0] > scene.I());
        inside = inside && !(transform[1] < 0) && !(transform[1] > scene.K());

        return inside;
    }

    /**
     * Same unpress path as leaving the control; calling it when not pressed only ends a drag.
     */
    public void release()
    {
        if (pressed)
        {
            pressed = false;

            if (feedback != null)
            {
                feedback.pulseDown();
            }

            scene.clearState();
        }

        if (dragMode && dragStarted)
        {
            dragStarted = false;
        }
    }

    public void setEnabled (boolean val)
    {
        enabled = val;
    }

    public void stopFeedback()
    {
        feedback.disable();
    }

    public void enableDrag()
    {
        dragMode = true;
    }

    public void setFeedbackPosition(float x, float y)
    {
        feedback.setScales(x, y);
    }

    public void setDefaultDragRadius()
    {
        // The 30 base value is multiplied by AppConstants.scaleX, so with scaleX 2 the radius is
        // 60.
        setDragRadius(30.0f * AppConstants.scaleX);
    }

    public void setDragRadius(float radius)
    {
        // Setting any radius arms the drag cancel, even 0, which then cancels on the first move of
        // a drag.
        dragReady = true;
        dragRadius = radius;
    }

}
