/*
 * Gives an f rectangle the same TouchControl forwarding as the other touchable classes, through
 * one TouchController created in the constructor with this and true. Every override is final
 * except onTouchDown. It answers true and is the only hook a subclass can change.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.core.TouchController;

import org.andengine.entity.d.f;
import org.andengine.input.a.a_2;
import org.andengine.opengl.a.e;

/** Rectangle whose touch handling is delegated to a TouchController. */
public class TouchableRectangle extends f implements TouchControl {

    private final TouchController touchHandler;

    public TouchableRectangle(float x, float y, float w, float h, e vbo) {
        this(x, y, w, h, vbo, (byte) 0);
    }

    private TouchableRectangle(float x, float y, float w, float h, e vbo, byte dummy) {
        super(x, y, w, h, vbo);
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
    public final void onRelease() {
    }

    @Override
    public final void clearState() {
    }

    @Override
    public final boolean onTouchMove(a_2 event) {
        return touchHandler.isInside(event);
    }

    @Override
    public final void onTouchExit() {
        touchHandler.release();
    }

    @Override
    public final void setActive(boolean active) {
        touchHandler.setEnabled(active);
    }

    public final void resetTouchScale() {
        // This always passes the fixed values 1 and 1 to setFeedbackPosition. Unlike
        // moveTouchAnchor in the sibling classes, the caller chooses no offset.
        touchHandler.setFeedbackPosition(1, 1);
    }
}
