package com.velvivia.catchmyberry.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class RocketLevelTest {

    /**
     * Level 51: the hamster hangs over the end of a rocket's fuse. Cut loose, it lands on the fuse and lights it;
     * the fuse burns down, the rocket flies to its target and bursts while the hamster rolls down the dune into
     * the berry. The won level counts the rocket once: the level is marked and the world's rocket count rises.
     */
    @Test
    public void hamsterLightsTheFuseAndTheRocketBurstsBeforeTheLevelEnds() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            final GamePreferences prefs = new GamePreferences(game.activity);
            game.waitMs(6000);
            game.openLevel(51, GameMode.CATCH_STARS_MODE, false);
            game.tap(640, 630); // OK on the rockets dialog the first rocket level shows
            game.waitMs(500);
            assertFalse(prefs.isRocketExploded(51));

            game.drag(230, 138, 430, 138);
            game.waitMs(9000);
            assertEquals(1, prefs.getLevelEndCounter());
            assertTrue(prefs.getLevelStars(51) >= 0);
            assertTrue(prefs.isRocketExploded(51));
            assertEquals(1, prefs.getWorldRockets());
            // The rocket's sparks go out 4 s after it bursts; the result's star burst is the one left.
            assertEquals(1, game.dump().split("SpriteParticleBatch", -1).length - 1);
        }
    }
}
