/*
 * Gives an a_2 sprite from org.andengine.entity.g the same TouchControl forwarding as the other
 * touchable classes, through a TouchController created with this and true. Every override is final
 * except onTouchDown, which always returns true. The public helpers forward to enableDrag,
 * setFeedbackPosition, setDefaultDragRadius and setDragRadius.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.core.TouchController;

import org.andengine.input.a.a_2;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.c;

public class TouchableTextureSprite extends org.andengine.entity.g.a_2 implements TouchControl {

    private final TouchController touchHandler;

    public TouchableTextureSprite(float width, c region, e vbo) {
        this(width, region, vbo, (byte) 0);
    }

    private TouchableTextureSprite(float width, c region, e vbo, byte dummy) {
        // The second super argument is fixed at 0, so only the first float comes from the caller.
        // The single public constructor reaches this one by passing an unused byte.
        super(width, 0, region, vbo);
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
