/*
 * Seeds the random source and writes preferences before the game starts: progress and hamster on
 * stone 5, 5000 coins, no berries and the berry timer at now. It then uses the map's berry screen
 * twice. A rewarded video pays 5 berries and closes the screen, and a coin refill, reopened from
 * the bar's +, sets 20 berries for 3000 coins.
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

/** With no berries a tap on the hamster's stone opens the berry screen; a video gives 5; the bar's + opens it again and 3000 coins refill all 20. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class BerryScreenTest {

    @Test
    public void noBerriesOpenTheBerryScreenAndCoinsRefill() throws Exception {
        // A fixed seed keeps the MathUtils.random draws the same on each run, so the fixed tap
        // points meet the same screen.
        MathUtils.random.setSeed(1);
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setWorldProgress(5);
        prefs.setHamsterPosition(5);
        prefs.setCoins(5000);
        prefs.setBerries(0);
        prefs.setBerryTimer(System.currentTimeMillis());
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(640, 588);
            game.waitMs(6000);
            game.tap(502, 356);
            game.waitMs(2000);
            assertTrue(game.dump().contains("\"You ran out of berries!\""));
            game.waitForRewardedVideo();
            game.tap(830, 306);
            game.waitMs(1000);
            // 0 berries plus the video's 5.
            assertEquals(5, prefs.getBerries());
            // The video closed the screen; the berry bar's + opens it again.
            assertFalse(game.dump().contains("BerryScreen"));
            game.tap(520, 668);
            game.waitMs(1000);
            assertTrue(game.dump().contains("BerryScreen"));
            game.tap(640, 306);
            game.waitMs(1000);
            assertEquals(20, prefs.getBerries());
            // 5000 coins minus the 3000 refill leaves 2000. Berries go from 5 to 20 rather than
            // 25, so the refill sets the full count instead of adding to it.
            assertEquals(2000, prefs.getCoins());
            assertFalse(game.dump().contains("BerryScreen"));
        }
    }
}
