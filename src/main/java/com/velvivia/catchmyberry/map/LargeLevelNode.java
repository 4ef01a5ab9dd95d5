/*
 * LevelNode variant that uses door frames 4 and 5. Unlike the small and medium nodes, it gives the
 * background touch area an explicit 91 by 165 scaled size. The coin-cost container is placed at
 * (98, -8).
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;

public final class LargeLevelNode extends LevelNode {

    public LargeLevelNode(final GameContext res, final LevelListener listener, final int levelId, final int requiredCoins, final int requiredRelicCount, final float nodeX, final float nodeY) {
        super(res, listener, levelId, requiredCoins, requiredRelicCount, nodeX, nodeY, 4, 5);
        background.c_(45 * AppConstants.scaleX, 183 * AppConstants.scaleX);
        background.a_(91 * AppConstants.scaleX, 165 * AppConstants.scaleX);
        background.h(0f, 1f);
        container.c_(98 * AppConstants.scaleX, -8 * AppConstants.scaleX);
        container.t(0f);
    }

}
