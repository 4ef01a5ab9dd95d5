/*
 * Keeps one ListItemSlot per added item but binds pooled entities only to slots inside the visible
 * band, so the number of live entities follows the view rather than the list length. layout has to
 * run before updates, touches or addItem, because they read the scroll thumb and status label it
 * creates. The InertialDragSprite thumb carries the scroll value, read with H() and kept between
 * viewportHeight and the larger of viewHeight and contentHeight. Each update compares that value
 * with lastScroll, calls onReachEnd near the bottom, and walks a window of slots around the
 * current item, detaching entities outside the band and attaching missing ones. B_ returns every
 * slot and entity to the pools and resets the scroll.
 */
package com.velvivia.catchmyberry.scroll;

import android.app.Activity;
import android.view.GestureDetector;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.ChargeBar;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.SceneEventListener;
import com.velvivia.catchmyberry.core.TouchGroup;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.gesture.FlingGestureListener;
import com.velvivia.catchmyberry.gesture.GestureTouchListener;
import com.velvivia.catchmyberry.gesture.InertialDragSprite;
import com.velvivia.catchmyberry.util.TextWrapper;

import java.util.ArrayList;

import org.andengine.input.a.a_2;

/**
 * A scrollable list that only attaches pooled entities for the slots in view.
 */
public class ScrollList<TListItemData, TListItemEntity extends ListItem<TListItemData>> extends org.andengine.entity.a.a {
    /**
     * Slots in insertion order; a slot's index equals its position here.
     */
    private final ArrayList<ListItemSlot<TListItemData, TListItemEntity>> items;
    private final ListItemSlot.SlotPool<TListItemData, TListItemEntity> itemPool;
    private final EntityPool<TListItemEntity> entityPool;
    private final SceneEventListener layer;

    protected final GameContext gameContext;
    protected TouchGroup viewport;
    protected InertialDragSprite scrollThumb;
    private GestureTouchListener gestureHandler;
    private LocalizedText statusLabel;

    /**
     * The thumb's H() value seen at the end of the previous update. It starts at viewportHeight,
     * the thumb's lower bound.
     */
    private float lastScroll;
    /**
     * Hold the bottom and top paddings from layout; they set both the slot offsets and the
     * reach-end bands.
     */
    private float bottomThreshold;
    private float topThreshold;
    private float viewHeight;

    private boolean initialized;
    /**
     * Rows that fit in the view, rounded up: an 800-high view with a slot height of 120 gives
     * ceil(6.67) = 7.
     */
    private int visibleCount;
    protected float contentHeight;
    /**
     * Forces a slot pass even without scrolling. addItem sets it after layout, and B_ sets it once
     * layout has run.
     */
    private boolean dirty = true;
    /**
     * Slot height: the row height plus one gap above and one below.
     */
    private float itemHeight;
    private float itemGap;

    /**
     * Set when the scroll enters the top or bottom band and cleared only in the middle band, so
     * onReachEnd needs a pass through the middle before it fires again.
     */
    private boolean nearTop;

    public ScrollList(
        GameContext gameContext,
        SceneEventListener listener,
        EntityPool<TListItemEntity> entityPool,
        ListItemSlot.SlotPool<TListItemData, TListItemEntity> itemPool
    ) {
        this.gameContext = gameContext;
        layer = listener;
        this.itemPool = itemPool;
        items = new ArrayList<>();
        this.entityPool = entityPool;
    }
    
    /**
     * Called once to build the viewport, thumb, gestures and status label and to set the slot
     * metrics. viewportHeight is also the scroll value at the top of the list.
     */
    public void layout(
            float viewportWidth, final float viewportHeight,
            float topPadding, float bottomPadding,
            float itemHeight, float itemGap,
            com.velvivia.catchmyberry.resources.LocalizedText text
    ) {
        final GameContext gameContext = this.gameContext;
        final org.andengine.opengl.a.e renderer = gameContext.getRenderer();
        final Activity activity = gameContext.getActivity();
        final ChargeBar chargeBar = gameContext.getChargeBar();
        final SceneEventListener listener = layer;
        final LanguageManager languageManager = gameContext.getLanguageManager();
        final FontManager fontManager = gameContext.getFontManager();

        a_(viewportWidth, viewportHeight);
        this.itemGap = itemGap;
        // From here on, addItem marks the list dirty and leaves attaching to the update pass.
        initialized = true;

        // Create viewport and control system to scroll list
        TouchGroup viewport = new TouchGroup(viewportWidth, viewportHeight);
        viewport.h(0, 0);
        e(viewport);
        listener.onEvent(viewport);
        this.viewport = viewport;

        final InertialDragSprite thumb = new InertialDragSprite(
            0, viewportHeight,
            viewportWidth, 0,
            renderer, chargeBar,
            false, true, 2.5F
        ) {
            // Clamps the thumb after each engine update.
            @Override protected void c(float pSecondsElapsed) {
                super.c(pSecondsElapsed);
                float currentVelocity = getVelocityY();
                // For example, a view of 800 with content 2000 allows scrolling up to 2000. With
                // content 500 the bound stays at 800, equal to the lower one, so the list cannot
                // move.
                float maxScroll = Math.max(ScrollList.this.viewHeight, ScrollList.this.contentHeight);
                float currentScroll = H();
                float reverseScroll = currentScroll - maxScroll;

                // Below the lower bound: pin to viewportHeight and drop only negative velocity, so
                // a fling the other way still works.
                if (currentScroll < viewportHeight) {
                    l(viewportHeight);
                    // stop gesture speed
                    if (currentVelocity < 0) {
                        setVelocityY(0);
                    }
                }

                else if (reverseScroll > 0) {
                    l(maxScroll);
                    // stop gesture speed
                    if (currentVelocity > 0) {
                        setVelocityY(0);
                    }
                }
            }
        };

        thumb.h(0, 1);
        thumb.a(org.andengine.util.adt.c.a.c);
        thumb.b(0.5F);
        e(thumb);
        scrollThumb = thumb;
        viewHeight = viewportHeight;

        // setup layout
        contentHeight = topPadding + bottomPadding;
        topThreshold = topPadding;
        bottomThreshold = bottomPadding;

        // For example, a row of 100 with a gap of 10 gives 120 per slot.
        float totalItemHeight = 2 * itemGap + itemHeight;
        this.itemHeight = totalItemHeight;
        // Matches the thumb's start value, so the first update sees no movement.
        lastScroll = viewportHeight;
        visibleCount = (int) Math.ceil(viewportHeight / totalItemHeight);

        // configure gestures
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                GestureDetector detector;
                detector = new GestureDetector(activity, new FlingGestureListener(thumb, 0.6F));
                gestureHandler = new GestureTouchListener(detector, thumb);
            }
        });

        // configure status label
        final float p = 50 * AppConstants.scaleX;
        // The label text width is N minus 50*scaleX on each side.
        final float textWidth = N - p * 2.0F;
        final LocalizedText label = new LocalizedText(
            viewportWidth * 0.5F, viewportHeight - 60 * AppConstants.scaleX,
            fontManager,
            text,
            FontManager.Alignment.SECONDARY,
            new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), textWidth, org.andengine.util.adt.a.a.b),
            renderer
        );
        label.t(1);
        TextWrapper.fitText(label, 0.75F, textWidth, 320 * AppConstants.scaleX);
        // Runs the same fit again from the label's DoneCallback, so changed text is refitted.
        label.setCallback(new LocalizedText.DoneCallback() {
            @Override public void onDone() {
                TextWrapper.fitText(label, 0.75F, textWidth, 320 * AppConstants.scaleX);
            }
        });

        // Registered so the language manager can update the label.
        languageManager.registerText(label);
        e(label);
        statusLabel = label;
    }

    /**
     * On each engine update, this first checks the reach-end bands. Once layout has run, it
     * attaches or detaches slot entities when the scroll moved or the list is dirty, and finally
     * records the scroll.
     */
    @Override protected void c(float pSecondsElapsed) {
        super.c(pSecondsElapsed);

        float prevScroll = lastScroll;
        float currentScroll = scrollThumb.H();
        float contentHeight = this.contentHeight;
        float viewHeight = this.viewHeight;
        float bottom = this.bottomThreshold;

        if (prevScroll != currentScroll) {
            // Bands apply only when the content without the bottom padding is taller than the
            // view: content 2000, bottom 50 and view 800 give 1950 > 800.
            if (contentHeight - bottom > viewHeight) {
                // Top band: scrolled no more than topThreshold past the starting value viewHeight.
                if (currentScroll - viewHeight <= topThreshold) {
                    if (!nearTop) {
                        nearTop = true;
                    }
                }

                else if (contentHeight - currentScroll <= bottom) {
                    if (!nearTop) {
                        onReachEnd();
                        nearTop = true;
                    }
                }

                else if (nearTop) {
                    nearTop = false;
                }
            }
        }

        if (initialized) {
            boolean shouldUpdate = dirty;
            if (prevScroll != currentScroll || shouldUpdate) {
                ArrayList<ListItemSlot<TListItemData, TListItemEntity>> items = this.items;
                int count = items.size();
                float scroll = prevScroll;
                float currentPosition = currentScroll;
                // The window covers the current item plus, on each side, half the visible rows and
                // one row per slot height scrolled since the last frame, so a fast jump still
                // reaches slots that left the view. Example with O 800, previous scroll 800,
                // topThreshold 0 and slot 120: (|400 - 800| - 0 - 60) / 120 = 2.83, which rounds
                // to item 3. A 300 move adds ceil(2.5) = 3 rows, and 7 visible rows give ceil(3.5)
                // = 4, so slots 0 to 10 are checked, capped at count - 1.
                float deltaOffset = Math.abs(scroll - currentPosition);
                float startY = this.O;
                int visibleCount = this.visibleCount;
                int visibleMidItem = (int) Math.ceil(visibleCount * 0.5F);
                float itemHeight = this.itemHeight;
                int itemsToFetch = (int) Math.ceil(deltaOffset / itemHeight);
                int currentItem = Math.round(
                    (Math.abs(startY * 0.5F - scroll) - topThreshold - itemHeight * .5F) / itemHeight
                );
                int start = Math.max(0, currentItem - itemsToFetch - visibleMidItem);
                int end = Math.min(count - 1, currentItem + itemsToFetch + visibleMidItem);
                // The visible band in slot coordinates covers y from -currentScroll to O -
                // currentScroll; for example, scroll 800 and O 800 give -800 to 0.
                float offsetTop = -currentPosition;
                float offsetBottom = startY + offsetTop;
                float halfItemHeight = itemHeight * 0.5F;

                while (start <= end) {
                    ListItemSlot<TListItemData, TListItemEntity> slot = items.get(start);

                    // attach / detach if required
                    float y = slot.getY();
                    float top = y + halfItemHeight;
                    float bottom2 = y - halfItemHeight;

                    // detach
                    if (top < offsetTop || bottom2 > offsetBottom) {
                        if (slot.getEntity() != null) {
                            TListItemEntity entity = slot.getEntity();
                            // Here the entity goes back to the pool before onItemDetach runs,
                            // whereas B_ calls onItemDetach first.
                            entityPool.c(entity);
                            slot.setEntity(null);
                            onItemDetach(entity);
                        }
                    }

                    // only attach if nothing is attached to this slot yet
                    else if (slot.getEntity() == null) {
                        attachItem(slot);
                    }

                    start++;
                }

                // The forced pass is used up; a later addItem sets it again.
                if (shouldUpdate) {
                    dirty = false;
                }
            }
        }

        // Recorded on every update, whether or not a pass ran.
        lastScroll = currentScroll;
    }

    /**
     * Forwards the event to the gesture handler only when the viewport is enabled and its d()
     * accepts the event's b() and c() values.
     */
    public final void onTouch(a_2 pEvent) {
        TouchGroup viewport = this.viewport;
        if (viewport.isEnabled() && viewport.d(pEvent.b(), pEvent.c())) {
            if (gestureHandler != null) {
                gestureHandler.a(null, pEvent);
            }
        }
    }

    public final void addItem(TListItemData data) {
        ArrayList<ListItemSlot<TListItemData, TListItemEntity>> items = this.items;
        int index = items.size();
        float slotOffset = itemHeight;
        float startOffset = this.itemGap;
        float startLimit = this.topThreshold;
        // Slot centres run downward from the top padding. With slot 120, gap 10 and top 20, item 0
        // sits at -(60 + 10 + 20) = -90 and item 1 at -210.
        float y = -(slotOffset * (index + 0.5F) + startOffset + startLimit);
        ListItemSlot<TListItemData, TListItemEntity> slot = itemPool.d();
        slot.set(index, data, y);
        items.add(slot);

        if (!initialized) {
            attachItem(slot);
        }

        else {
            dirty = true;
        }

        // Each item adds one slot height to contentHeight, which starts at the sum of the two
        // paddings.
        contentHeight += slotOffset;
        LocalizedText vStatusLabel = statusLabel;
        // Once an item is added, the status label gets a_(false) and d(true), the reverse of what
        // B_ does in its "show statusLabel" step.
        if (vStatusLabel.y()) {
            vStatusLabel.a_(false);
            vStatusLabel.d(true);
        }
    }

    /**
     * Takes an entity from entityPool with d(), binds the slot's index and data, and centres it at
     * N * 0.5 and the slot's y. It hands the entity to scrollThumb.e only when C() is false, then
     * records it in the slot and calls accept.
     */
    private void attachItem(ListItemSlot<TListItemData, TListItemEntity> slot) {
        TListItemEntity entity = entityPool.d();
        entity.bind(slot.getIndex(), slot.getData());
        entity.c_(N * 0.5F, slot.getY());

        if (!entity.C()) {
            scrollThumb.e(entity);
        }

        slot.setEntity(entity);
        accept(entity);
    }

    /**
     * Rebinds attached entities in place, for example after the data objects changed. Detached
     * slots pick up their data when they are attached again.
     */
    public final void refreshItems() {
        ArrayList<ListItemSlot<TListItemData, TListItemEntity>> itemSlots = this.items;

        for (int i = itemSlots.size() - 1; i >= 0; i--) {
            ListItemSlot<TListItemData, TListItemEntity> slot = itemSlots.get(i);
            final TListItemEntity sprite = slot.getEntity();
            // slots scrolled out of view have no entity attached
            if (sprite != null) {
                sprite.bind(slot.getIndex(), slot.getData());
            }
        }
    }

    /**
     * Empties the list from the end, returning each attached entity and each slot to its pool,
     * then resets scroll, content height and flags.
     */
    @Override public void B_() {
        ArrayList<ListItemSlot<TListItemData, TListItemEntity>> items = this.items;
        ListItemSlot.SlotPool<TListItemData, TListItemEntity> itemPool = this.itemPool;
        EntityPool<TListItemEntity> entityPool = this.entityPool;
        for (int i = items.size() - 1; i >= 0; i--) {
            ListItemSlot<TListItemData, TListItemEntity> slot = items.remove(i);

            TListItemEntity entity = slot.getEntity();
            if (entity != null) {
                onItemDetach(entity);
                entityPool.c(entity);
            }

            itemPool.c(slot);
        }

        float viewHeight = this.viewHeight;
        InertialDragSprite scrollThumb = this.scrollThumb;
        // Puts the thumb back at the top value and zeroes its velocity, so an ongoing fling stops.
        scrollThumb.l(viewHeight);
        scrollThumb.setVelocityY(0);

        // The content is back to just the paddings.
        contentHeight = topThreshold + bottomThreshold;
        lastScroll = viewHeight;

        // Before layout there is nothing to lay out, so dirty is left alone.
        if (initialized) {
            dirty = true;
        }

        // show statusLabel
        LocalizedText statusLabel = this.statusLabel;
        statusLabel.a_(true);
        statusLabel.d(false);

        nearTop = false;
    }

    /**
     * Called from the update at most once each time the scroll enters the bottom band from the
     * middle band.
     */
    protected void onReachEnd() {
        // called when the list is scrolled near its end
    }

    protected void accept(TListItemEntity item) {
        // called after an entity was attached to a slot
    }

    protected void onItemDetach(TListItemEntity item) {
        // called after an entity was detached from a slot
    }

    /**
     * onTouch checks viewport.isEnabled, so false stops touches from reaching the gesture handler.
     */
    public final void setScrollEnabled(boolean state) {
        viewport.setEnabled(state);
    }
}
