/*
 * Unlocks level 2 through saved progress, opens it in star-catching mode and checks that the swipe
 * hint text is in the screen dump. It then drags across the rope and checks that the hint is gone
 * half a second later.
 */
package com.velvivia.catchmyberry.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.mission.GameMode;

/** Level 2 names the cut-rope tutorial: its swipe hint shows when the level starts and goes once the rope is cut. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class TutorialTest {

    @Test
    public void theLevelsTutorialShowsAndTheRopeCutEndsIt() throws Exception {
        // Progress is written before the driver starts, so the game starts with level 2 open for
        // openLevel.
        new GamePreferences(RuntimeEnvironment.getApplication()).setWorldProgress(2);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(6000);
            game.openLevel(2, GameMode.CATCH_STARS_MODE, false);
            assertTrue(game.dump().contains("\"Swipe to cut the rope\""));
            // The long drag at height 158 cuts the rope; the 500 ms wait is all the hint gets to
            // disappear.
            game.drag(300, 158, 1000, 158);
            game.waitMs(500);
            assertFalse(game.dump().contains("\"Swipe to cut the rope\""));
        }
    }
}
