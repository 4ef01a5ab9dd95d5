/*
 * Connects the generic touchable list to AppRequest data and RequestScene rows. All list behavior
 * comes from TouchableListItem, driven by the given row pool and data-to-slot map.
 */
package com.velvivia.catchmyberry.facebook.requests;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.SceneEventListener;
import com.velvivia.catchmyberry.scroll.EntityPool;
import com.velvivia.catchmyberry.scroll.ListItemSlot;
import com.velvivia.catchmyberry.scroll.TouchableListItem;

/**
 * Touchable list of AppRequest rows drawn with pooled RequestScene items.
 */
public class RequestSceneLoader
  extends TouchableListItem<AppRequest, RequestScene> {
    private boolean initialized2 = false;

    /**
     * Passes all four arguments straight to TouchableListItem.
     */
    public RequestSceneLoader( GameContext context,
                               SceneEventListener listener,
                               EntityPool<RequestScene> slotPool,
                               ListItemSlot.SlotPool<AppRequest, RequestScene> dataToSlotMap ) {
        super( context, listener, slotPool, dataToSlotMap );
    }
}
