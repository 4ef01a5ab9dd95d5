package com.velvivia.catchmyberry.level;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.mission.GameMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class NebulaLevelTest {

    /**
     * Level 81: the hamster hangs over a nebula at the right; its partner floats over the left column, where two
     * stars and the berry are, out of reach of a plain fall. Left hanging nothing ends; cut, the hamster drops into
     * the nebula, comes out of the partner still falling and collects the column down to the berry.
     */
    @Test
    public void hamsterFallingIntoANebulaComesOutOfItsPartner() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            final GamePreferences prefs = new GamePreferences(game.activity);
            game.waitMs(6000);
            game.openLevel(81, GameMode.CATCH_STARS_MODE, false);
            game.waitMs(2000);
            assertEquals(0, Math.max(0, prefs.getLevelEndCounter()));

            game.drag(620, 128, 780, 128);
            game.waitMs(5000);
            assertEquals(1, prefs.getLevelEndCounter());
            assertEquals(3, prefs.getLevelStars(81));
        }
    }
}
