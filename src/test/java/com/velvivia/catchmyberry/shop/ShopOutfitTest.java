/*
 * Buys the cheapest hat from a set balance of 1000 coins, clears the hat slot, then leaves the
 * shop with back. The hat costs 850, so 150 coins remain, and buying stores the hat both as owned
 * and as worn in outfit slot 1. Using the empty slot card stores -1 for slot 1 at no cost, so the
 * coins stay at 150.
 */
package com.velvivia.catchmyberry.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.menu2.SceneType;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class ShopOutfitTest {

    /** Menu Shop -> hats tab -> the cheapest hat is tried on, bought and worn; the empty hat slot is then used; back -> menu. */
    @Test
    public void buyAHatWithCoinsThenTakeItOff() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            final GamePreferences prefs = new GamePreferences(game.activity);
            prefs.setCoins(1000);
            game.tap(310, 518);
            game.waitMs(4000);
            assertEquals(SceneType.SHOP, game.sceneType());
            assertTrue(game.dump().contains("\"1000\""));

            // (755, 63) is the hats tab and (824, 185) the coconut hat card. (325, 678) is the
            // action button, which reads Buy or Use.
            game.tap(755, 63);
            game.waitMs(1000);
            game.tap(824, 185);
            game.waitMs(1000);
            assertTrue(game.dump().contains("\"Buy\""));
            game.tap(325, 678);
            game.waitMs(1000);
            assertEquals(1000 - 850, prefs.getCoins());
            assertTrue(prefs.isArticleInPossession(ShopItem.COCONUT_HAT.getId()));
            assertEquals(ShopItem.COCONUT_HAT.getId(), prefs.getOutfit(1));

            // The slot card clears the hat: nothing to pay, so Use stores the empty slot.
            game.tap(668, 185);
            game.waitMs(1000);
            assertTrue(game.dump().contains("\"Use\""));
            game.tap(325, 678);
            game.waitMs(1000);
            assertEquals(-1, prefs.getOutfit(1));
            assertEquals(150, prefs.getCoins());

            game.back();
            // The 3 s wait gives the scene change time before the scene type is read.
            game.waitMs(3000);
            assertEquals(SceneType.MENU, game.sceneType());
        }
    }
}
