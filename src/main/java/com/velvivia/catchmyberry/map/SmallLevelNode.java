/*
 * LevelNode variant using door frames 0 and 1. It moves the background touch area to (21, 156)
 * scaled with h(0, 1) and the cost container to (87, 42). The background keeps its 100 by 120 base
 * size.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;

public final class SmallLevelNode extends LevelNode {

    public SmallLevelNode(final GameContext res, final LevelListener listener, final int levelId, final int requiredCoins, final int requiredRelicCount, final float nodeX, final float nodeY) {
        super(res, listener, levelId, requiredCoins, requiredRelicCount, nodeX, nodeY, 0, 1);
        background.c_(21 * AppConstants.scaleX, 156 * AppConstants.scaleX);
        background.h(0f, 1f);
        container.c_(87 * AppConstants.scaleX, 42 * AppConstants.scaleX);
        container.t(0f);
    }

}
