/*
 * Wraps a sprite in the TouchControl interface by forwarding touch calls to a TouchController
 * created with this entity and true. onTouch, onTouchMove, onTouchExit and setActive each pass
 * straight to the controller. onTouchDown always answers true, and onRelease and clearState do
 * nothing, leaving those hooks to subclasses. The remaining public methods each forward to one
 * further controller call.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.core.TouchController;

import org.andengine.entity.g.d;
import org.andengine.input.a.a_2;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.b;

/** Sprite whose touch handling is delegated to a TouchController. */
public class TouchableEntity extends d implements TouchControl {

    /**
     * A field initializer runs after the super constructor returns, so the controller receives
     * this entity with its base already built.
     */
    private final TouchController touchHandler = new TouchController(this, true);

    public TouchableEntity(float x, float y, b region, e vbo) {
        this(x, y, region, vbo, '\0');
    }

    /**
     * The byte is dropped. Both public constructors pass the char '\0' to reach the private one.
     */
    public TouchableEntity(float x, float y, b region, e vbo, byte unused) {
        this(x, y, region, vbo, '\0');
    }

    private TouchableEntity(float x, float y, b region, e vbo, char unused) {
        super(x, y, region, vbo);
    }

    @Override
    public boolean onTouch(a_2 event) {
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

    /** Mirrors the controller's switch for subclasses that test it themselves. */
    protected boolean active = true;

    @Override
    public void setActive(boolean active) {
        this.active = active;
        touchHandler.setEnabled(active);
    }

    public final void pauseTouch() {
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
