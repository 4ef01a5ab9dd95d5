/*
 * An engine entity that can be bound to a data element by index and shown or hidden.
 */
package com.velvivia.catchmyberry.scroll;

import org.andengine.entity.b_2;

public interface ListItem<TDataItem> extends b_2 {
    void bind(int index, TDataItem element);
    void show();
    void hide();
}
