/*
 * Extends TouchableListItem with a SpinnerEntity, created at half the view width as a child of
 * scrollThumb and kept inactive until needed. layoutItem() must run before onReachEnd(),
 * scrollTo(), resetScroller() or B_(), because all of them use the entity it creates. When the end
 * is reached and the subclass's canScroll() allows it, the entity is given a value near the end of
 * the content, activated, and onScrollFinished() is called.
 */
package com.velvivia.catchmyberry.scroll;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.SceneEventListener;
import com.velvivia.catchmyberry.menu.SpinnerEntity;
import com.velvivia.catchmyberry.resources.LocalizedText;

public abstract class ScrollableListItem<TListItemData, TTouchableListItemEntity extends ListEntityItem<TListItemData>> extends TouchableListItem<TListItemData, TTouchableListItemEntity> {


	private SpinnerEntity scrollBar;

	public ScrollableListItem(GameContext gameContext, SceneEventListener sceneListener, EntityPool<TTouchableListItemEntity> entityPool, ListItemSlot.SlotPool<TListItemData, TTouchableListItemEntity> slotPool) {
		super(gameContext, sceneListener, entityPool, slotPool);
	}

	/** LIFECYCLE HOOKS */

	public final void layoutItem(float viewWidth, float viewHeight, float contentHeight, float contentPadding, float itemSpacing, LocalizedText emptyLabel) {
		// The fourth layout argument is a fixed 60 * scaleX rather than a value from the caller.
		super.layout(viewWidth,
				viewHeight,
				contentHeight,
				60 * AppConstants.scaleX,
				contentPadding,
				itemSpacing,
				emptyLabel);

		final float scrollBarX = viewWidth * 0.5f;
		// Every layoutItem() call builds another SpinnerEntity and adds it to scrollThumb, while
		// the field keeps only the latest one.
		SpinnerEntity scrollBar = new SpinnerEntity(gameContext, scrollBarX, 0);
		scrollBar.deactivate();

		scrollThumb.e(scrollBar);
		this.scrollBar = scrollBar;
	}
	
	@Override
	protected final void onReachEnd() {

		if (canScroll()) {
			final SpinnerEntity scrollBar = this.scrollBar;
			final float heightH = 0.5f * scrollBar.K();
			final float scrollPadding = 8 * AppConstants.scaleX;
			// With contentHeight 1000, K() 40 and scaleX 1, this gives -(1000 - 20 - 8) = -972.
			final float thresholdY = -(this.contentHeight - heightH - scrollPadding);

			scrollBar.l(thresholdY);
			scrollBar.activate();
			onScrollFinished();
		}
	}

	protected abstract boolean canScroll();

	protected abstract void onScrollFinished();

	/** CALLED BY SUBCLASSES */

	protected final void scrollTo(float y) {
		final SpinnerEntity scroller = this.scrollBar;
		// y is negated before l(), following the same negative convention as onReachEnd().
		scroller.l(-y);
		scroller.activate();
	}

	protected final void resetScroller() {
		scrollBar.deactivate();
	}


	@Override public void B_() {

		super.B_();
		scrollBar.deactivate();
	}
}
