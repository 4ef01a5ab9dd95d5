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
public class MirrorLevelTest {

    /**
     * Level 65: the hamster hangs over the left mirror; the berry and the second star float over its partner mirror
     * 600 px to the right. Cut loose, the hamster falls into the left mirror and is sent up out of the partner: it
     * catches both stars and eats the berry, which it can reach in no other way.
     */
    @Test
    public void hamsterEnteringAMirrorComesOutOfItsPartner() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            final GamePreferences prefs = new GamePreferences(game.activity);
            game.waitMs(6000);
            game.openLevel(65, GameMode.CATCH_STARS_MODE, false);
            assertEquals(0, Math.max(0, prefs.getLevelEndCounter()));

            game.drag(240, 128, 360, 128);
            game.waitMs(6000);
            assertEquals(1, prefs.getLevelEndCounter());
            assertEquals(2, prefs.getLevelStars(65));
        }
    }
}
