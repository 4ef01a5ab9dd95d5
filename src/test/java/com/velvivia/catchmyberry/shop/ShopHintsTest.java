/*
 * Sets the coins to exactly 4000, the price of the two-hint pack, then buys that pack from the
 * shop twice. The first buy must leave 0 coins and two more hints, and show the new count. The
 * second buy must show the not-enough-coins notice and change nothing. The notice's button must
 * then close it and show the coin pack offering 5 000 free.
 */
package com.velvivia.catchmyberry.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.GamePreferences;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class ShopHintsTest {

    /** Unlocks row: "2 hints" for 4000 coins adds two hints; a second buy is short of coins and offers coins instead. */
    @Test
    public void buyHintsUntilTheCoinsRunOut() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            final GamePreferences prefs = new GamePreferences(game.activity);
            final int hintId = ShopItem.UNLOCK_BOX_SMALL.getId();
            // A negative stored count is clamped to 0 before the expected values add 2.
            final int hints = Math.max(0, prefs.getArticleQuantity(hintId));
            prefs.setCoins(4000);
            game.tap(310, 518);
            game.waitMs(4000);
            // (903, 338) selects the two-hint card, and (325, 678) is the buy button used for both
            // attempts.
            game.tap(903, 338);
            game.waitMs(1000);
            game.tap(325, 678);
            game.waitMs(1000);
            assertEquals(0, prefs.getCoins());
            assertEquals(hints + 2, prefs.getArticleQuantity(hintId));
            assertTrue(game.dump().contains("\"" + (hints + 2) + "\""));

            // With 0 coins left this second attempt has to fail without touching the coins or the
            // hint count.
            game.tap(325, 678);
            game.waitMs(1000);
            assertTrue(game.dump().contains("\"You don't have enough coins.\""));
            assertEquals(0, prefs.getCoins());
            assertEquals(hints + 2, prefs.getArticleQuantity(hintId));

            // "Get coins" closes the notice and selects the popular coin pack.
            game.tap(640, 484);
            game.waitMs(1000);
            final String screen = game.dump();
            assertFalse(screen.contains("enough coins"));
            assertTrue(screen.contains("5 000 free\""));
        }
    }
}
