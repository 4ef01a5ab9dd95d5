/*
 * Base for touch handlers: handleTouch returns whether an event was used, enabled starts true, and
 * reset does nothing here.
 */
package com.velvivia.catchmyberry.input;

public abstract class TouchHandler {

    protected boolean enabled = true;

    public abstract boolean handleTouch(TouchEvent event);

    public final boolean isEnabled() {
        return this.enabled;
    }

    public void reset() {
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
