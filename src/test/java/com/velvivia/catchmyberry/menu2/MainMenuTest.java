/*
 * Checks the share bar's link buttons before and after the bar is opened, then visits the Shop and
 * comes back, then presses Play. Each link is read right after its own tap through opened().
 */
package com.velvivia.catchmyberry.menu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.china.R;

/** The share bar's link buttons work only once it is open; Shop and Play leave the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class MainMenuTest {

    /**
     * Takes the next intent off Robolectric's started-activity queue and returns its data; if
     * nothing was started, getNextStartedActivity returns null and this throws a
     * NullPointerException.
     */
    private static String opened(final GameDriver game) {
        return shadowOf(game.activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void shareBarLinksShopAndPlay() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(1180, 372);
            // Before the bar is open, a tap at the first link button's spot starts nothing.
            assertNull(shadowOf(game.activity).getNextStartedActivity());
            // (1180, 668) opens the bar, and the wait gives it time before the link buttons at
            // (1180, 372) and (1180, 468) are tapped.
            game.tap(1180, 668);
            game.waitMs(1000);
            game.tap(1180, 372);
            assertEquals(game.activity.getString(R.string.facebook_link), opened(game));
            game.tap(1180, 468);
            assertEquals(game.activity.getString(R.string.twitter_link), opened(game));

            game.tap(310, 518);
            game.waitMs(3000);
            assertEquals(SceneType.SHOP, game.sceneType());
            game.back();
            game.waitMs(3000);
            assertEquals(SceneType.MENU, game.sceneType());
            game.tap(640, 588);
            game.waitMs(3000);
            // With no progress saved, Play leads to the intro video rather than the map.
            assertEquals(SceneType.INTROVIDEO, game.sceneType());
        }
    }
}
