/*
 * Stores the group given by setGroup and the option that subclasses assign. selectInGroup asks
 * that group to select this item, so setGroup must run first, as the SelectionGroup constructor
 * does.
 */
package com.velvivia.catchmyberry.ui.widget;

import org.andengine.entity.a_2;

public abstract class SelectableBase
extends a_2
implements Selectable {
    private SelectionGroup<?> group;
    protected Option option;

    @Override
    public void setGroup(SelectionGroup<?> pGroup) {
        this.group = pGroup;
    }

    public final void selectInGroup() {
        this.group.select(this);
    }

    @Override
    public final Option getOption() {
        return this.option;
    }
}
