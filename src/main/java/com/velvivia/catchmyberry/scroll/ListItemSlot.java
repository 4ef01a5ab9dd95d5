/*
 * One list position. Its index, data and y are set together by set, and the entity field holds
 * whichever entity is currently attached, or null. clear drops data and entity but keeps index and
 * y until set runs again. SlotPool creates empty slots in a() and clears a slot in a(pItem).
 */
package com.velvivia.catchmyberry.scroll;

public final class ListItemSlot<TListItemData, TListItemEntity> {
    private int index;
    private float y;

    private TListItemData data;
    private TListItemEntity entity;

    public void set(int index, TListItemData data, float y) {
        this.index = index;
        this.data = data;
        this.y = y;
    }

    public void clear() {
        this.data = null;
        this.entity = null;
    }

    public int getIndex() {
        return index;
    }

    public TListItemData getData() {
        return data;
    }

    public void setEntity(TListItemEntity entity) {
        this.entity = entity;
    }

    public TListItemEntity getEntity() {
        return entity;
    }

    public float getY() {
        return y;
    }

    public final static class SlotPool<TListItemData, TListItemEntity> extends org.andengine.util.adt.g.a<ListItemSlot<TListItemData, TListItemEntity>> {
        @Override protected ListItemSlot<TListItemData, TListItemEntity> a() {
            return new ListItemSlot<>();
        }

        @Override protected void a(ListItemSlot<TListItemData, TListItemEntity> pItem) {
            pItem.clear();
        }
    }
}
