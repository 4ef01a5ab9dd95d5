/*
 * ScrollList whose items are ListEntityItems used as viewport touch areas. accept() registers an
 * item and makes this list its listener, and onItemDetach() unregisters it, so an item receives
 * touches only while attached. onStart() and the callback accept() do nothing here.
 */
package com.velvivia.catchmyberry.scroll;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.SceneEventListener;

public class TouchableListItem<TListItemData, TTouchableListItemEntity extends ListEntityItem<TListItemData>> extends ScrollList
		implements ListEntityItem.Callback<ListEntityItem<TListItemData>> {

	public TouchableListItem(GameContext gameContext, SceneEventListener sceneListener, EntityPool entityPool, ListItemSlot.SlotPool entitySlotPool) {
		super(gameContext, sceneListener, entityPool, entitySlotPool);
	}
	
	@Override
	protected final void accept(ListItem _item) {

		// An item that is not a ListEntityItem makes this cast throw ClassCastException.
		ListEntityItem item = (ListEntityItem)_item;
		viewport.addTouchArea(item);
		item.setListener(this);
	}

	@Override
	protected final void onItemDetach(ListItem _item) {

		final ListEntityItem item = (ListEntityItem)_item;
		viewport.removeTouchArea(item);
	}

	/* LIFECYCLE METHODS */

	/**
	 * Start hook for subclasses; does nothing here.
	 */
	public void onStart() {
	}

	public void accept(ListEntityItem<TListItemData> item) {

	}
}
