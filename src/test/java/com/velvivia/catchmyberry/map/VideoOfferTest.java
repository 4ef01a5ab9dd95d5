/*
 * Starts at progress 11 with the offer progress at its default, so the first hamster move on the
 * map, to stone 2, shows the video offer instead of the level panel. The offer records 11 as its
 * progress and pays 600 coins. The next move, to stone 3, opens the panel for Level 3 with no
 * offer.
 */
package com.velvivia.catchmyberry.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;

/** 11 levels past the last offer, moving the hamster offers a video for 600 coins, once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class VideoOfferTest {

    @Test
    public void videoOfferPays600AndWaitsAnother11Levels() throws Exception {
        MathUtils.random.setSeed(1);
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setWorldProgress(11);
        prefs.setHamsterPosition(5);
        prefs.setOverviewVisitCounter(1);
        prefs.setCoins(100);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(640, 588);
            game.waitMs(6000);
            game.waitForRewardedVideo();
            game.tap(253, 248);
            game.waitMs(2000);
            assertTrue(game.dump().contains("\"Watch a short video and earn coins.\""));
            // The offer stores the progress it was shown at, 11; the next one needs 11 more
            // levels, that is progress 22, so none can follow at 11.
            assertEquals(11, prefs.getEarn4VideoProgress());
            game.tap(640, 602);
            game.waitMs(2000);
            // 100 starting coins plus the 600 reward.
            assertEquals(700, prefs.getCoins());
            game.back();
            game.waitMs(1000);
            // The next move opens the level panel, no offer.
            game.tap(336, 185);
            game.waitMs(3000);
            final String screen = game.dump();
            assertFalse(screen.contains("VideoOfferDialog"));
            assertTrue(screen.contains("\"Level 3\""));
        }
    }
}
