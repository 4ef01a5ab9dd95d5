/*
 * Tab page of article cards. Its OptionView is built at construction, but the cards are placed
 * only when setGroup runs. Layout puts them in a grid of columns per row. In animated mode they go
 * into a ScrollContainer that is reported to the panel listener; otherwise each card is attached
 * directly and reported one by one. select and deselect then toggle scrolling (animated) or card
 * activity (non-animated), and pulse the cards when showing.
 */
package com.velvivia.catchmyberry.article;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.SceneEventListener;
import com.velvivia.catchmyberry.gesture.ScrollContainer;
import com.velvivia.catchmyberry.ui.widget.OptionView;
import com.velvivia.catchmyberry.ui.widget.SelectableBase;
import com.velvivia.catchmyberry.ui.widget.SelectionGroup;

import java.util.ArrayList;

public final class CardRow extends SelectableBase {
	private final int columns;
	private final GameContext game;
	private final ArrayList<ArticleCard> cards;
	private ScrollContainer bar;
	private final SceneEventListener panel;
	private final boolean animated;

	public CardRow(GameContext game, SceneEventListener panel, 
			ArrayList<ArticleCard> cards, org.andengine.opengl.texture.b.c region) {
		// Defaults: id 0, one column, not animated.
		this(game, panel, cards, region, 0, 1, false);
	}

	public CardRow(GameContext game, SceneEventListener panel, 
			ArrayList<ArticleCard> cards, org.andengine.opengl.texture.b.c region, int id) {
		// Four columns, not animated.
		this(game, panel, cards, region, id, 4, false);
	}

	public CardRow(GameContext game, SceneEventListener panel, 
		  ArrayList<ArticleCard> cards, org.andengine.opengl.texture.b.c region, int id, int columns,
		  boolean animated) {
		option = new OptionView(this, game, region, id);
		this.game = game;
		this.panel = panel;
		this.cards = cards;
		this.columns = columns;
		this.animated = animated;
	}

	@Override
	public final void setGroup(SelectionGroup<?> group) {
		super.setGroup(group);

		SceneEventListener listener = this.panel;
		ArrayList<ArticleCard> collection = this.cards;
		boolean animated = this.animated;
		int size = collection.size();
		int columns = this.columns;

		ScrollContainer bar = null;
		GameContext game = this.game;

		if (animated) {
			float y = 13.0f * AppConstants.scaleX;
			// The container spans the full width and the height minus a scaled 13-unit margin at
			// each end.
			bar = new ScrollContainer(game, 0.0f, y, N, O - (y * 2.0f));
			bar.setMaxExtent(10.0f * AppConstants.scaleX);
			bar.h(0.0f, 0.0f);
			e(bar);
			listener.onEvent(bar);
			this.bar = bar;

			for (int i = 0; i < size; i++) {
				collection.get(i).relayout();
			}
		}

		// The first card sets the cell size for all cards, so the list must hold at least one
		// card, or get(0) throws IndexOutOfBoundsException.
		ArticleCard firstCard = collection.get(0);
		float w = firstCard.I();
		float h = firstCard.K() - (7.0f * AppConstants.scaleX);
		float p = 15.0f * AppConstants.scaleX;

		// Example with w = 141 and p = 15: columns sit at x = 70.5 + 22.5 = 93, then 249, 405 and
		// 561.
		float x = (w * 0.5f) + (p * 1.5f);
		float y;

		// In animated mode y starts small and grows with each row. Otherwise it starts near O and
		// shrinks by p + h per row.
		if (animated) {
			y = (h * 0.5f) + (p * 1.2f);
		} else {
			y = O - (h * 0.5f) - (p * 1.9f);
		}

		// The counter is 1-based so that i % columns == 0 marks the last card of a row. With 4
		// columns, the row changes after cards 4, 8 and so on.
		for (int i = 1; i <= size; i++) {
			ArticleCard card = collection.get(i - 1);
			card.c_(x, y);
			// Animated cards are active from the start. Non-animated ones stay inactive until
			// select.
			card.setActive(animated);

			if (animated) {
				bar.addItem(card);
				card.enableTouch();
				card.releaseTouch();
			} else {
				e(card);
				listener.onEvent(card);
			}

			card.pulse();

			if (i % columns == 0) {
				// Skip to next row.
				if (animated) {
					y = p + h + y;
				} else {
					y = y - (p + h);
				}
				x = (w * 0.5f) + (p * 1.5f);
			} else {
				x += w + p;
			}
		}
	}

	@Override
	public final void select() {
		// bar is set only by setGroup in animated mode, so setGroup must run before select.
		if (animated) {
			bar.B_();
		}
		animateCards(true);
	}

	@Override
	public final void deselect() {
		animateCards(false);
	}

	private void animateCards(boolean show) {
		ArrayList<ArticleCard> collection = this.cards;
		int size = collection.size();
		boolean animated = this.animated;

		if (animated) {
			if (show) {
				bar.enableScroll();
			} else {
				bar.disableScroll();
			}
		}

		for (int i = 0; i < size; i++) {
			ArticleCard card = collection.get(i);
			// In animated mode card activity stays as setGroup left it, and only scrolling is
			// toggled.
			if (!animated) {
				card.setActive(show);
			}

			if (show) {
				card.pulse();
			}
		}
	}

	public final ArrayList<ArticleCard> getCards() {
		return cards;
	}
}
