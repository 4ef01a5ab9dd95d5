/*
 * LevelNode variant using door frames 2 and 3. It moves the background touch area to (38, 156)
 * scaled with h(0, 1) and the cost container to (74, 42). The background keeps its 100 by 120 base
 * size.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;

public final class MediumLevelNode extends LevelNode {

    public MediumLevelNode(final GameContext res, final LevelListener listener, final int levelId, final int requiredCoins, final int requiredRelicCount, final float nodeX, final float nodeY) {
        super(res, listener, levelId, requiredCoins, requiredRelicCount, nodeX, nodeY, 2, 3);
        background.c_(38 * AppConstants.scaleX, 156 * AppConstants.scaleX);
        background.h(0f, 1f);
        container.c_(74 * AppConstants.scaleX, 42 * AppConstants.scaleX);
        container.t(0f);
    }

}
