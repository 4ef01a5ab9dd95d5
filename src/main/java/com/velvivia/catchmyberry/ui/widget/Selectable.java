/*
 * An item held by a SelectionGroup: it is told its group, selected and deselected by it, and
 * supplies the Option shown as its tab.
 */
package com.velvivia.catchmyberry.ui.widget;

import org.andengine.entity.b_2;

public interface Selectable
extends b_2 {
    public void setGroup(SelectionGroup<?> group);

    public void select();

    public void deselect();

    public Option getOption();
}
