/*
 * With 5000 coins on the unscrolled map, taps the coin stack once a rewarded video is ready and
 * checks the 300 payout: 5000 becomes 5300 and a "300" label shows. It then leaves with back and
 * taps the stack again, which must leave the coins at 5300 and show VideoAdWaitDialog.
 */
package com.velvivia.catchmyberry.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;

/** A coin stack plays a rewarded video for 300 coins; a second tap within the 4 minutes shows the wait dialog instead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class CoinStackVideoTest {

    @Test
    public void coinStackPaysOncePerCooldown() throws Exception {
        MathUtils.random.setSeed(1);
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setWorldProgress(5);
        prefs.setHamsterPosition(5);
        prefs.setCoins(5000);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(640, 588);
            game.waitMs(6000);
            game.waitForRewardedVideo();
            game.tap(752, 431);
            game.waitMs(2000);
            assertEquals(5300, prefs.getCoins());
            assertTrue(game.dump().contains("\"300\""));
            game.back();
            game.waitMs(1000);
            // This second tap comes a few seconds after the first, well inside the 4-minute wait,
            // so the coin check below expects no second payout.
            game.tap(752, 431);
            game.waitMs(2000);
            assertEquals(5300, prefs.getCoins());
            assertTrue(game.dump().contains("VideoAdWaitDialog"));
        }
    }
}
