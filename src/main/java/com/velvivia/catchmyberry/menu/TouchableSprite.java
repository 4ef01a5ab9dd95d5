/*
 * Makes a c sprite answer TouchControl calls by forwarding them to a TouchController. onTouch,
 * onTouchMove, onTouchExit and setActive are final pass-throughs. onTouchDown always returns true,
 * and onRelease and clearState are empty hooks for subclasses. The extra public methods forward to
 * enableDrag, setFeedbackPosition, setDefaultDragRadius and setDragRadius; setTouchRadius passes
 * on the caller's radius unchanged.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.core.TouchController;

import org.andengine.entity.g.c;
import org.andengine.input.a.a_2;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.b;

/** Sprite whose touch handling is delegated to a TouchController. */
public class TouchableSprite extends c implements TouchControl {

    private final TouchController touchHandler;

    public TouchableSprite(float x, float y, b region, float w, float h, float displayW, float displayH, e vbo) {
        this(x, y, region, w, h, displayW, displayH, vbo, true);
    }

    public TouchableSprite(float x, float y, b region, float w, float h, float displayW, float displayH, e vbo, byte unused) {
        this(x, y, region, w, h, displayW, displayH, vbo, true);
    }

    /**
     * Despite its name, this boolean is passed to the TouchController as its second argument. The
     * other two constructors always pass true, and the byte constructor ignores its byte.
     */
    public TouchableSprite(float x, float y, b region, float w, float h, float displayW, float displayH, e vbo, boolean unused) {
        super(x, y, region, w, h, displayW, displayH, vbo);
        this.touchHandler = new TouchController(this, unused);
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

    public final void enableTouch() {
        touchHandler.enableDrag();
    }

    public final void moveTouchAnchor(float dx, float dy) {
        touchHandler.setFeedbackPosition(dx, dy);
    }

    public final void releaseTouch() {
        touchHandler.setDefaultDragRadius();
    }

    public final void setTouchRadius(float radius) {
        touchHandler.setDragRadius(radius);
    }
}
