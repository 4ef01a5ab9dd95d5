/*
 * Drives purchases through the checkout library's test hooks. With nothing marked purchased,
 * launchPurchase returns false and neither coins nor ad removal appear. Once two SKUs are marked
 * purchased, the game picks both up within two seconds of game time.
 */
package com.velvivia.catchmyberry.billing;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class BillingTest {

    @Test
    public void storeAnswersUnpaidUntilAPurchaseIsMade() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(3000);
            final GamePreferences prefs = new GamePreferences(game.activity);
            final int coins = Math.max(0, prefs.getCoins());
            // The half second after this shows nothing was granted late either.
            assertFalse(BillingManager.currentInstance().launchPurchase(InAppProduct.COINPACK2));
            game.waitMs(500);
            assertEquals(coins, Math.max(0, prefs.getCoins()));
            assertFalse(prefs.isArticleInPossession(ShopItem.AD_REMOVAL.getId()));

            // COINPACK1 and ADREMOVAL are marked purchased with a currency and a price.
            org.solovyev.android.checkout.k.markPurchased(InAppProduct.COINPACK1.getSku(), "USD", 2000000);
            org.solovyev.android.checkout.k.markPurchased(InAppProduct.ADREMOVAL.getSku(), "USD", 2990000);
            game.waitMs(2000);
            // COINPACK1 credits 6000 coins, and ADREMOVAL grants the AD_REMOVAL shop item.
            assertEquals(coins + 6000, prefs.getCoins());
            assertTrue(prefs.isArticleInPossession(ShopItem.AD_REMOVAL.getId()));
        }
    }
}
