/*
 * Map node variant that shows tile 2 while locked and tile 3 once unlocked, then passes 61 by 43
 * (each times AppConstants.scaleX) to the emitter's a().
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;

public final class LargeMapNode extends MapNode {

	public LargeMapNode(final GameContext context,
										  final LevelListener selector,
										  final int normalLevelIndex,
										  final int requiredPreviousIndex,
										  final float x, final float y) {
		super(context, selector, normalLevelIndex, requiredPreviousIndex, x, y, 2, 3);
		this.body.a(61 * AppConstants.scaleX, 43 * AppConstants.scaleX);
	}
}
