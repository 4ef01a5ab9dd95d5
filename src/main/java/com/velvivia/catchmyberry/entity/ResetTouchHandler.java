/*
 * Touch handler that starts the mission tracker's timer on every event and always returns false.
 */
package com.velvivia.catchmyberry.entity;

import com.velvivia.catchmyberry.mission.MissionTracker;
import com.velvivia.catchmyberry.input.TouchEvent;
import com.velvivia.catchmyberry.input.TouchHandler;

public final class ResetTouchHandler extends TouchHandler {
    private final MissionTracker missionTracker;

    public ResetTouchHandler(LevelLoader levelLoader) {
        // The tracker is read once here, so later changes to what getAnalytics returns are not
        // seen by this handler.
        this.missionTracker = levelLoader.getAnalytics();
    }

    @Override
    public final boolean handleTouch(TouchEvent event) {
        this.missionTracker.startTimer();
        return false;
    }
}
