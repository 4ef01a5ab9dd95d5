/*
 * Contract for a tab in a SelectionGroup: it is wired to a listener, has active and locked state,
 * and reports a width used for layout.
 */
package com.velvivia.catchmyberry.ui.widget;

import com.velvivia.catchmyberry.core.SceneEventListener;

import org.andengine.entity.b_2;

public interface Option
extends b_2 {
    public void applyTo(SceneEventListener listener);

    public void setActive(boolean active);

    public void setLocked(boolean locked);

    public float getWidth();
}
