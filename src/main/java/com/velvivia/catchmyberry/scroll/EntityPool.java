/*
 * Pool of list items built on the engine's g.a. Its a() hook creates items through create(),
 * a(item) calls onRelease, which hides the item, and b(item) calls onAcquire, which shows it.
 * Subclasses supply create and may override the two callbacks.
 */
package com.velvivia.catchmyberry.scroll;

import com.velvivia.catchmyberry.core.GameContext;

public abstract class EntityPool<T extends ListItem<?>> extends org.andengine.util.adt.g.a<T> {
    protected final GameContext gameContext;

    public EntityPool(GameContext context) {
        this.gameContext = context;
    }

    protected abstract T create();

    protected void onAcquire(T item) {
        item.show();
    }

    protected void onRelease(T item) {
        item.hide();
    }
    
    @Override protected T a() {
        return create();
    }

    @Override protected void a(final T item) {
        onRelease(item);
    }

    @Override protected void b( final T item) {
        onAcquire(item);
    }
}
