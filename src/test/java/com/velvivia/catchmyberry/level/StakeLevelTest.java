package com.velvivia.catchmyberry.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.mission.GameMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class StakeLevelTest {

    /**
     * Level 5: the hamster swings over two wooden stakes towards the berry on a step at the right. Cut while it
     * swings down, it flies low over the stakes, is killed by the touch and the level is lost (without the stakes
     * it lands and the level goes on).
     */
    @Test
    public void hamsterTouchingAStakeLosesTheLevel() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            final GamePreferences prefs = new GamePreferences(game.activity);
            game.waitMs(6000);
            game.openLevel(5, GameMode.CATCH_STARS_MODE, false);
            assertEquals(0, Math.max(0, prefs.getLevelEndCounter()));

            game.drag(560, 118, 760, 118);
            game.waitMs(5000);
            assertEquals(1, prefs.getLevelEndCounter());
            assertTrue(prefs.getLevelStars(5) < 0);
        }
    }
}
