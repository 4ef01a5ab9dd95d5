/*
 * Map layer that draws every StarLevelNode through shared batch drawers and, on each update,
 * passes true to a_ only for nodes inside a screen-wide window around the ChargeBar's s(), and
 * false to all others. The constructor keeps a copy of the nodes sorted by G() so the update can
 * binary-search it, while the drawers keep the order of the given list. classify compares one node
 * with the window, and the update walks outward from a visible hit in both directions.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.ChargeBar;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.menu.batch.BatchedSpriteDrawer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.entity.a_2;

public final class SortedMapRow extends a_2 {

	private final ChargeBar viewport;
	private final ArrayList<StarLevelNode> nodes;

	public SortedMapRow(final GameContext context, final NodeList items) {
		super();
		final GameTextures textures = context.getTextures();
		final org.andengine.opengl.a.e vbo = context.getRenderer();

		// Sorting a copy leaves the caller's NodeList order untouched; the binary search in c
		// depends on this ascending G() order.
		this.nodes = new ArrayList<StarLevelNode>(items);
		Collections.sort(this.nodes, new Comparator<StarLevelNode>() {
			@Override
			public int compare(final StarLevelNode lhs, final StarLevelNode rhs) {
				return Float.compare(lhs.G(), rhs.G());
			}
		});
		this.viewport = context.getChargeBar();

		final int count = items.size();
		// Each drawer is sized for every node; the trophy drawer only receives nodes with a bonus,
		// so it may hold fewer than count.
		final BatchedSpriteDrawer circleDrawer = new BatchedSpriteDrawer(textures.mapStone.a(), count, vbo);
		circleDrawer.a(items);
		this.e(circleDrawer);
		final BatchedSpriteDrawer starDrawer = new BatchedSpriteDrawer(textures.uiStars.a(), count, vbo);
		this.e(starDrawer);
		final BatchedSpriteDrawer trophyDrawer = new BatchedSpriteDrawer(textures.uiTrophySmall.a(), count, vbo);
		this.e(trophyDrawer);

		final a_2 labelLayer = new a_2();
		this.e(labelLayer);

		for (int i = 0; i < count; ++i) {
			final StarLevelNode node = items.get(i);
			starDrawer.c(node.getStarSprite());
			if (node.hasBonus()) {
				trophyDrawer.c(node.getBonusSprite());
			}
			labelLayer.e(node.getNumberLabel());
		}
	}

	static final class Zone {
		public static final int BEFORE = 1;
		public static final int VISIBLE = 2;
		public static final int AFTER = 3;
	}

	@Override
	protected void c(final float dt) {
		super.c(dt);
		int index;

		final ArrayList<StarLevelNode> items = this.nodes;
		final int count = items.size();

		// Binary search for any node inside the visible range
		int lower = 0, mid, upper = items.size() - 1;
		StarLevelNode found = null;
		// Example with G() values 100, 500 and 900 where only 500 is visible: the first probe at
		// mid 1 returns VISIBLE and the search stops.
		while (found == null && lower <= upper) {
			mid = (lower + upper) / 2;
			final int relative = classify(items.get(mid));
			switch (relative) {
				case Zone.BEFORE:
					lower = mid + 1;
					break;
				case Zone.AFTER:
					upper = mid - 1;
					break;
				case Zone.VISIBLE:
					found = items.get(mid);
					break;
			}
		}

		// Show the neighbours of that node while they stay visible, hide the rest
		final int foundIndex = items.indexOf(found);
		boolean firstWindow = true;
		// Stepping down from the found node, nodes stay shown until the first non-visible one;
		// every earlier node is then hidden without calling classify again.
		for (index = foundIndex; index >= 0; --index) {
			final StarLevelNode node = items.get(index);
			if (firstWindow) {
				if (classify(node) == Zone.VISIBLE) {
					node.a_(true);
				} else {
					firstWindow = false;
					node.a_(false);
				}
			} else {
				node.a_(false);
			}
		}

		firstWindow = true;
		// Starting one past the found node, the same rule runs toward higher G() values.
		for (index = foundIndex + 1; index < count; ++index) {
			final StarLevelNode node = items.get(index);
			if (firstWindow) {
				if (classify(node) == Zone.VISIBLE) {
					node.a_(true);
				} else {
					firstWindow = false;
					node.a_(false);
				}
			} else {
				node.a_(false);
			}
		}
	}

	/**
	 * The window starts at viewport.s() - centerX and spans screenWidth. A node spans [c, c + J()].
	 * Example: offset 0, G() 500, M() 0.5, J() 100 gives c = 450 and a span of 450..550. Touching
	 * a bound counts as VISIBLE.
	 */
	private int classify(final StarLevelNode item) {
		// offset is element 0 of this.i(0, 0) and is added to each node's G() before the window
		// test.
		final float offset = this.i(0, 0)[0];
		final float lower = this.viewport.s() - AppConstants.centerX;
		final float upper = lower + AppConstants.screenWidth;
		final float node = item.J();
		final float c = offset + item.G() - (item.M() * node);

		if ((c > upper) || (c + node < lower)) {
			if (c > upper) {
				return Zone.AFTER;
			} else {
				return Zone.BEFORE;
			}
		} else {
			return Zone.VISIBLE;
		}
	}
}
