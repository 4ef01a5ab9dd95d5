/*
 * Pool base for Poolable items that routes a(T) to reset() and b(T) to onRecycle().
 */
package com.velvivia.catchmyberry.input;

import org.andengine.util.adt.g.a;

public abstract class EntityPool<T extends Poolable> extends a<T> {

    @Override
    protected final void a(T poolItem) {
        ((Poolable) poolItem).reset();
    }

    @Override
    protected final void b(T poolItem) {
        ((Poolable) poolItem).onRecycle();
    }
}
