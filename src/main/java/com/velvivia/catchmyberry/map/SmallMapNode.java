package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;

public final class SmallMapNode extends MapNode {
	/**
	 * Uses frames 0 and 1. Its emitter area is 47 by 43 scaled units.
	 */
	public SmallMapNode(final GameContext context, final LevelListener selector, final int normalLevelIndex, final int requiredPreviousIndex, final float x, final float y) {
		super(context, selector, normalLevelIndex, requiredPreviousIndex, x, y, 0, 1);
		this.body.a(47 * AppConstants.scaleX, 43 * AppConstants.scaleX);
	}
}
