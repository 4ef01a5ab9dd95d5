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
public class SwitchDoorLevelTest {

    /**
     * Level 35: the berry waits behind a door on the left shelf. Left alone nothing moves; tying the hotspot to the
     * trapdoor tips the hamster onto the switch, its door sinks and the berry rolls down to the hamster.
     */
    @Test
    public void hamsterOnTheSwitchOpensTheDoorToTheBerry() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            final GamePreferences prefs = new GamePreferences(game.activity);
            game.waitMs(6000);
            game.openLevel(35, GameMode.CATCH_STARS_MODE, false);
            game.waitMs(3000);
            assertTrue(prefs.getLevelEndCounter() < 1);

            game.drag(895, 128, 780, 323);
            game.waitMs(8000);
            assertEquals(1, prefs.getLevelEndCounter());
            assertTrue(prefs.getLevelStars(35) >= 1);
        }
    }
}
