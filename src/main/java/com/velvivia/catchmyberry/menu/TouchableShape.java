/*
 * Makes an e sprite, built from the first two floats, a c region and the renderer, answer
 * TouchControl calls by forwarding them to a TouchController created with this and true.
 * onTouchDown always returns true, and onRelease and clearState are empty but can be overridden;
 * onTouch and onTouchExit are final. holdTouch, enableTouch, moveTouchAnchor and releaseTouch each
 * forward to one controller call.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.core.TouchController;

import org.andengine.entity.g.e;
import org.andengine.input.a.a_2;
import org.andengine.opengl.texture.b.c;

/** Sprite whose touch handling is delegated to a TouchController. */
public class TouchableShape extends e implements TouchControl {

    private final TouchController touchHandler;

    public TouchableShape(float w, float h, c tex, org.andengine.opengl.a.e vbo) {
        this(w, h, tex, vbo, '\0');
    }

    /**
     * The byte is ignored. Both public constructors hand '\0' to the private char overload, the
     * only one that calls super and creates the controller.
     */
    public TouchableShape(float w, float h, c tex, org.andengine.opengl.a.e vbo, byte unused) {
        this(w, h, tex, vbo, '\0');
    }

    private TouchableShape(float w, float h, c tex, org.andengine.opengl.a.e vbo, char unused) {
        super(w, h, tex, vbo);
        this.touchHandler = new TouchController(this, true);
    }

    @Override
    public final boolean onTouch(a_2 event) {
        return touchHandler.onTouchEvent(event);
    }

    @Override
    public boolean onTouchDown(a_2 event) {
        return true;
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void clearState() {
    }

    @Override
    public boolean onTouchMove(a_2 event) {
        return touchHandler.isInside(event);
    }

    @Override
    public final void onTouchExit() {
        touchHandler.release();
    }

    @Override
    public void setActive(boolean active) {
        touchHandler.setEnabled(active);
    }

    public final void holdTouch() {
        touchHandler.stopFeedback();
    }

    public final void enableTouch() {
        touchHandler.enableDrag();
    }

    public final void moveTouchAnchor(float dx, float dy) {
        touchHandler.setFeedbackPosition(dx, dy);
    }

    public final void releaseTouch() {
        touchHandler.setDefaultDragRadius();
    }
}
