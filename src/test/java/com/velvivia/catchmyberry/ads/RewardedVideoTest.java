package com.velvivia.catchmyberry.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class RewardedVideoTest {

    /** The game loads videos on a timer thread 2 s after asking (real time). */
    private static void waitForLoad(final GameDriver game) throws InterruptedException {
        Thread.sleep(2500);
        game.waitMs(100);
    }

    /** As the berry screen and the map's offers ask for it: a watched video rewards once, and until the next one has loaded the error callback answers. */
    @Test
    public void aWatchedVideoRewardsOnce() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            final AdManager ads = game.activity.adManager;
            final int[] rewards = {0};
            final List<AdManager.AdError> errors = new ArrayList<>();
            waitForLoad(game);
            assertTrue(ads.isRewardedVideoReady());
            assertTrue(ads.showRewardedVideo(() -> rewards[0]++, errors::add));
            while (rewards[0] == 0) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertFalse(ads.isRewardedVideoReady());
            assertFalse(ads.showRewardedVideo(() -> rewards[0]++, errors::add));
            assertEquals(List.of(AdManager.AdError.AD_NOT_PLAYABLE), errors);

            waitForLoad(game);
            assertTrue(ads.showRewardedVideo(() -> rewards[0]++, errors::add));
            game.waitMs(500);
            assertEquals(2, rewards[0]);
            assertEquals(1, errors.size());
        }
    }
}
