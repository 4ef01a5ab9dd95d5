/*
 * Base row for lists: a TouchableSprite at position zero that starts inactive. Its show and hide
 * switch setActive together with the a_ and d flags in opposite directions. show is final, and
 * bind does nothing unless overridden.
 */
package com.velvivia.catchmyberry.scroll;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.menu.TouchableSprite;

public abstract class AbstractListItem<TDataItem> extends TouchableSprite implements ListEntityItem<TDataItem> {
    protected final GameContext gameContext;

    public AbstractListItem(GameContext context, org.andengine.opengl.texture.b.b texture, float w, float h, float hw, float hh) {
        super(0, 0, texture, w, h, hw, hh, context.getRenderer());

        // Starts inactive; EntityPool's onAcquire calls show to activate it.
        setActive(false);
        z();
        h(0.5f, 0.5f);

        this.gameContext = context;
    }

    @Override public void bind(int index, TDataItem element) {}
    
    @Override public final void show() {
        setActive(true);
        a_(true);
        d(false);
    }

    @Override public void hide() {
        setActive(false);
        a_(false);
        d(true);
    }
}
