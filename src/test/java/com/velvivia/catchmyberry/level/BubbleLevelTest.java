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
public class BubbleLevelTest {

    /**
     * Level 19: the hamster swings into a bubble. The bubble lifts it up past two stars that hang above its
     * reach; the rope is cut on the way, and a tap on the bubble pops it, so the hamster drops onto the berry.
     */
    @Test
    public void bubbleLiftsTheHamsterAndATapDropsIt() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            final GamePreferences prefs = new GamePreferences(game.activity);
            game.waitMs(6000);
            game.openLevel(19, GameMode.CATCH_STARS_MODE, false);

            game.drag(540, 128, 730, 128);
            game.waitMs(1600);
            assertEquals(0, Math.max(0, prefs.getLevelEndCounter()));
            game.tap(640, 148);
            game.waitMs(4000);
            assertEquals(1, prefs.getLevelEndCounter());
            assertEquals(2, prefs.getLevelStars(19));
        }
    }
}
