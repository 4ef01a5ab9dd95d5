/*
 * Goes from the menu to a shop tab and buys a coin pack while the store reports purchases
 * unavailable, then completes purchases from outside the screen. After the failed buy the balance
 * must stay put, and back must close the notice without leaving the shop. Each later markPurchased
 * call must raise the stored state and redraw the open shop within two seconds, with no further
 * tap.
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
import com.velvivia.catchmyberry.InAppProduct;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.menu2.SceneType;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class ShopCoinPackTest {

    /** Buying a coin pack while the store answers unpaid only shows the notice; purchases made later refresh the open shop. */
    @Test
    public void coinPackAndAdRemovalWaitForThePurchase() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            final GamePreferences prefs = new GamePreferences(game.activity);
            // Math.max makes a negative stored count start the expectations from 0.
            final int coins = Math.max(0, prefs.getCoins());
            // (310, 518) opens the shop from the menu. (1155, 63) picks a tab, (903, 180) a card
            // and (325, 678) the buy button.
            game.tap(310, 518);
            game.waitMs(4000);
            game.tap(1155, 63);
            game.waitMs(1000);
            game.tap(903, 180);
            game.waitMs(1000);
            game.tap(325, 678);
            game.waitMs(1000);
            assertTrue(game.dump().contains("\"Purchases are not available right now.\""));
            assertEquals(coins, Math.max(0, prefs.getCoins()));
            game.back();
            game.waitMs(1000);
            assertEquals(SceneType.SHOP, game.sceneType());
            assertFalse(game.dump().contains("not available"));

            // Completing COINPACK1 must add 6000 coins and show the new total on the shop's
            // counter.
            org.solovyev.android.checkout.k.markPurchased(InAppProduct.COINPACK1.getSku(), "USD", 2000000);
            game.waitMs(2000);
            assertEquals(coins + 6000, prefs.getCoins());
            assertTrue(game.dump().contains("\"" + (coins + 6000) + "\""));

            // The ad-removal card offers Buy until the purchase is owned.
            game.tap(655, 63);
            game.waitMs(1000);
            // (903, 185) is the ad-removal card on the tab at (655, 63). Its Buy label must go
            // once the purchase is owned.
            game.tap(903, 185);
            game.waitMs(1000);
            assertTrue(game.dump().contains("\"Buy\""));
            org.solovyev.android.checkout.k.markPurchased(InAppProduct.ADREMOVAL.getSku(), "USD", 2990000);
            game.waitMs(2000);
            assertTrue(prefs.isArticleInPossession(ShopItem.AD_REMOVAL.getId()));
            assertFalse(game.dump().contains("\"Buy\""));
        }
    }
}
