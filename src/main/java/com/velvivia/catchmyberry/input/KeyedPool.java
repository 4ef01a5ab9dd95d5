package com.velvivia.catchmyberry.input;

import android.util.SparseArray;

/**
 * Tracks per-pointer state objects taken from an EntityPool, keyed by pointer id.
 */
public abstract class KeyedPool<T extends Poolable> extends TouchHandler {

    // Subclasses assign the pool in their constructors. GrabTouchHandler walks
    // the items directly before each physics step.
    protected final SparseArray<T> items = new SparseArray<T>();
    /**
     * Assigned by each subclass constructor; acquire, release and reset all use it.
     */
    protected EntityPool<T> pool;

    /**
     * A new item is taken only for an untracked id, so a repeated down reuses the existing one.
     */
    protected final T acquire(int id) {
        T e;
        if (!contains(id)) {
            e = this.pool.d();
            this.items.append(id, e);
        } else {
            e = this.items.get(id);
        }
        return e;
    }

    /**
     * Callers check contains first, since an untracked id would hand null to the pool.
     */
    protected final void release(int id) {
        T e = this.items.get(id);
        this.pool.c(e);
        this.items.remove(id);
    }

    protected final boolean contains(int id) {
        return this.items.indexOfKey(id) >= 0;
    }

    @Override
    public void reset() {
        super.reset();
        final SparseArray<T> items = this.items;
        final EntityPool<T> pool = this.pool;
        // Every tracked item goes back to the pool before the map is cleared.
        for (int i = 0, count = items.size(); i < count; i++) {
            pool.c(items.valueAt(i));
        }
        items.clear();
    }
}
