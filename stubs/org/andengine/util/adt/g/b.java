// Stand-in for the engine's multi pool (obfuscated org.andengine.util.adt.g.b): one generic pool per integer id.
package org.andengine.util.adt.g;

import java.util.HashMap;

public class b<T> {
    private final HashMap<Integer, a<? extends T>> pools = new HashMap<Integer, a<? extends T>>();

    /** Registers the pool for an id. */
    public void a(final int id, final a<? extends T> pool) {
        pools.put(id, pool);
    }

    /** Obtains an item from the pool of the id, or null when no pool is registered for it. */
    public T a(final int id) {
        final a<? extends T> pool = pools.get(id);
        return pool == null ? null : pool.d();
    }

    /** Hands an item back to the pool of the id. */
    @SuppressWarnings("unchecked")
    public void a(final int id, final T item) {
        final a<T> pool = (a<T>) pools.get(id);
        if (pool == null) {
            throw new IllegalArgumentException("No pool for id " + id);
        }
        pool.c(item);
    }
}
