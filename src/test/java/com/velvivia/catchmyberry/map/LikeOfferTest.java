/*
 * At world progress 11 the first map visit shows the like offer and raises the visit counter to 1.
 * Tapping Like now must start an ACTION_VIEW activity, mark the page liked, add 1000 coins and
 * show FoundScene.
 */
package com.velvivia.catchmyberry.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;

/** From progress 10 the map's offer visit shows the like popup; Like now opens the page and pays 1000 coins once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class LikeOfferTest {

    @Test
    public void likePopupOpensThePageAndPaysOnce() throws Exception {
        MathUtils.random.setSeed(1);
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setWorldProgress(11);
        // The visit counter is left at its default here, unlike the map tests that set it to 1, so
        // this visit is the one that shows the offer.
        prefs.setHamsterPosition(5);
        prefs.setCoins(100);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(640, 588);
            game.waitMs(6000);
            assertTrue(game.dump().contains("\"Earn coins for a like\""));
            assertEquals(1, prefs.getOverviewVisitCounter());
            game.tap(640, 619);
            game.waitMs(2000);
            // getNextStartedActivity returns the intent the Like tap started; only its action is
            // checked, not its link.
            final Intent page = shadowOf(game.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(prefs.isFacebookLiked());
            // 100 starting coins plus the 1000 reward.
            assertEquals(1100, prefs.getCoins());
            assertTrue(game.dump().contains("FoundScene"));
        }
    }
}
