/*
 * Opens a shop tab, scrolls to the free coins row and opens the offerwall twice, recording the
 * offerwall manager's events through a listener. Two openings must give exactly two dismiss
 * events, so the wall opens again after closing. Awarding currency through Tapjoy must then add
 * that amount to the stored coins, report a coinsrewarded event and update the shop's counter.
 */
package com.velvivia.catchmyberry.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.tapjoy.Tapjoy;
import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.offerwall.TapjoyManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class ShopFreeCoinsTest {

    /** Coins row, "Free coins for trying offers": the offerwall opens (again after it closed), and its currency becomes coins on the shop's counter. */
    @Test
    public void offerwallCurrencyBecomesCoins() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            final GamePreferences prefs = new GamePreferences(game.activity);
            final int coins = Math.max(0, prefs.getCoins());
            final List<String> events = new ArrayList<>();
            // The listener is added before any tap, so the exact list compared below holds this
            // run's events in order.
            TapjoyManager.getInstance().addListener((event, value) -> events.add(event + " " + value));
            game.tap(310, 518);
            game.waitMs(4000);
            game.tap(1155, 63);
            game.waitMs(1000);
            // Dragging up from y 650 to 150 scrolls the rows so that the free coins card sits at
            // (900, 648).
            game.drag(900, 650, 900, 150);
            game.waitMs(1500);
            game.tap(900, 648);
            game.waitMs(1000);
            assertTrue(game.dump().contains("\"Get free coins\""));
            game.tap(325, 678);
            game.waitMs(1000);
            game.tap(325, 678);
            game.waitMs(1000);
            assertEquals(List.of("offerwall dismiss", "offerwall dismiss"), events);

            Tapjoy.awardCurrency(250);
            game.waitMs(1000);
            assertEquals(coins + 250, prefs.getCoins());
            assertTrue(events.contains("coinsrewarded 250"));
            assertTrue(game.dump().contains("\"" + (coins + 250) + "\""));
        }
    }
}
