/*
 * Lays out a bordered box with one tab per item and keeps one item selected. The constructor
 * places each item's Option along the top edge and hooks it to the listener. It attaches the item
 * under the background box at full size, links it back through setGroup and finally selects index
 * 0. select(Selectable) handles every change, whether it comes from code or from a tab touch
 * through selectInGroup. It updates options and items before calling onSelectionChanged.
 */
package com.velvivia.catchmyberry.ui.widget;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.SceneEventListener;

import java.util.ArrayList;

import org.andengine.entity.a_2;

public class SelectionGroup<T extends Selectable>
extends a_2 {
    private final ArrayList<T> items;
    private T selected;

    public SelectionGroup(final GameContext context, final SceneEventListener listener, ArrayList<T> pItems, float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY);
        GameTextures gameScene = context.getTextures();
        org.andengine.opengl.a.e vbom = context.getRenderer();
        this.a_(pWidth, pHeight);
        org.andengine.opengl.texture.b.b backTexture = gameScene.uiBlueBox9Slice;
        float backSize = backTexture.d();
        float backAspect = backTexture.e();
        // backSize *= 0.45f and backAspect *= 0.45f are evaluated left to right inside the
        // argument list, so the scaled values are passed twice. With d() 100 and e() 60, the box
        // gets 45, 27, 45, 27.
        org.andengine.entity.g.c backBox = new org.andengine.entity.g.c(0.0f, 0.0f, pWidth, pHeight, backTexture, backSize *= 0.45f, backAspect *= 0.45f, backSize, backAspect, vbom);
        backBox.h(0.0f, 0.0f);
        this.e(backBox);
        // Options are laid out left to right along the top edge
        float itemX = 30.0f * AppConstants.scaleX;
        // itemY is 5 scaled units less than this entity's O, read after the a_(pWidth, pHeight)
        // call above.
        float itemY = this.O - 5.0f * AppConstants.scaleX;
        int i = 0;
        int length = pItems.size();
        while (i < length) {
            T item = pItems.get(i);
            Option option = item.getOption();
            option.setLocked(false);
            option.c_(itemX, itemY);
            option.h(0.0f, 0.0f);
            option.applyTo(listener);
            this.e(option);
            item.a_(pWidth, pHeight);
            item.h(0.0f, 0.0f);
            // Every item starts with d(true) and a_(false), the same values select gives a
            // deselected item, so only select(0) below changes one of them.
            item.d(true);
            item.a_(false);
            item.setGroup(this);
            backBox.e(item);
            // Each option starts where the previous one ended: with scaleX 1 and 100-wide tabs, x
            // runs 30, 130, 230.
            itemX += option.getWidth();
            ++i;
        }
        this.items = pItems;
        // pItems must hold at least one item, since select(0) calls get(0) and an empty list
        // throws IndexOutOfBoundsException. onSelectionChanged also runs here, before any subclass
        // constructor body.
        this.select(0);
    }

    public final void lockAll() {
        ArrayList<T> items = this.items;
        int i = items.size() - 1;
        while (i >= 0) {
            // Calls setLocked(true) on every item's option, from last to first; select itself
            // still works afterwards.
            items.get(i).getOption().setLocked(true);
            --i;
        }
    }

    /**
     * Empty hook for subclasses. It is called once per real change of selection, and not when the
     * current item is selected again.
     */
    public void onSelectionChanged() {
    }

    public final void select(Selectable pSelectable) {
        int index = this.items.indexOf(pSelectable);
        // Items not in the list, as judged by indexOf, are ignored.
        if (index == -1) {
            return;
        }
        Selectable prev = this.selected;
        Selectable item = this.items.get(index);
        // Selecting the current item again changes nothing and fires no hook.
        if (pSelectable == prev) {
            return;
        }
        // Options switch before items. The old option goes inactive and the new one active; then
        // the old item is deselected and given d(true), a_(false), and the new one select(),
        // d(false), a_(true).
        if (prev != null) {
            prev.getOption().setActive(false);
        }
        pSelectable.getOption().setActive(true);
        if (prev != null) {
            prev.deselect();
            prev.d(true);
            prev.a_(false);
        }
        pSelectable.select();
        pSelectable.d(false);
        pSelectable.a_(true);
        // selected holds the list's own element at the found index.
        this.selected = (T) item;
        this.onSelectionChanged();
    }

    public final int getSelectedIndex() {
        // indexOf runs on each call, so the result reflects the list as it is now.
        return this.items.indexOf(this.selected);
    }

    public final void select(int pIndex) {
        // An index outside 0 to getCount()-1 throws from get.
        this.select(this.items.get(pIndex));
    }

    public final int getCount() {
        return this.items.size();
    }

    public final ArrayList<T> getItems() {
        // Returns the constructor's list itself, not a copy, so changes to it change what select
        // finds.
        return this.items;
    }
}
