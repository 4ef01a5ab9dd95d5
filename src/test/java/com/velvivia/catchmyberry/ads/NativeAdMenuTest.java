/*
 * Starts the game with world progress 12, waits until the ad manager holds two native ads, and
 * opens level 12 in catch-stars mode. It then taps near the top-left corner and counts
 * NativeAdPanel entries in the screen dump.
 */
package com.velvivia.catchmyberry.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.mission.GameMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class NativeAdMenuTest {

    /** From world progress 10, the in-level menu shows the two native ads that the ad manager has loaded. */
    @Test
    public void levelMenuShowsTwoNativeAds() throws Exception {
        // Written before GameDriver.start so the launching game reads it.
        new GamePreferences(RuntimeEnvironment.getApplication()).setWorldProgress(12);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(6000);
            final AdManager ads = game.context().getAdManager();
            // Polls up to 100 rounds of 20 ms real sleep plus 50 ms game time and leaves once two
            // native ads are loaded; if they never arrive, the final count assertion fails
            // instead.
            for (int i = 0; i < 100 && ads.getNativeAds().size() < 2; i++) {
                Thread.sleep(20);
                game.waitMs(50);
            }
            game.openLevel(12, GameMode.CATCH_STARS_MODE, false);
            game.tap(70, 70);
            game.waitMs(1500);
            // Splitting on the marker gives one more piece than there are matches, hence the minus
            // one.
            assertEquals(2, game.dump().split("NativeAdPanel @").length - 1);
        }
    }
}
