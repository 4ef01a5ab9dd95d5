/*
 * A list item that is also a TouchTarget, exposes its bound data and reports to a callback typed
 * on the item itself.
 */
package com.velvivia.catchmyberry.scroll;

import com.velvivia.catchmyberry.menu.TouchTarget;

public interface ListEntityItem<TListItemData> extends ListItem<TListItemData>, TouchTarget {
    void setListener(Callback<ListEntityItem<TListItemData>> callback);
    TListItemData getData();

    interface Callback<TListItemEntity> {
        void accept(TListItemEntity e);
    }
}
