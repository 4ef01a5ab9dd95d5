// Stand-in for the engine's generic object pool (obfuscated org.andengine.util.adt.g.a): d() obtains, c(T) recycles, a() allocates.
package org.andengine.util.adt.g;

import java.util.ArrayList;

public abstract class a<T> {
    private final ArrayList<T> items = new ArrayList<T>();

    /** Makes a new item when the pool is empty. */
    protected abstract T a();

    /** Called with each item handed back through c(T). */
    protected void a(final T item) {
    }

    /** Called with each item handed out by d(). */
    protected void b(final T item) {
    }

    /** Takes a free item, or a new one. */
    public synchronized T d() {
        final T item = items.isEmpty() ? a() : items.remove(items.size() - 1);
        b(item);
        return item;
    }

    /** Hands an item back to the pool. */
    public synchronized void c(final T item) {
        if (item == null) {
            throw new IllegalArgumentException("Cannot recycle null item!");
        }
        a(item);
        items.add(item);
    }
}
