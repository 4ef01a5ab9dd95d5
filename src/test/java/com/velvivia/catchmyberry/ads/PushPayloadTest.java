/*
 * Feeds push payloads to the running activity as new intents under the com.tapjoy.PUSH_PAYLOAD
 * extra. It checks the coin, hint and clothing rewards in GamePreferences and the store intent
 * that the update action starts. Starting values are read once the game has settled, so the
 * asserts compare differences.
 */
package com.velvivia.catchmyberry.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.GamePreferences;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class PushPayloadTest {

    /**
     * newIntent on the activity controller hands the intent to the live activity, and 100 ms of
     * game time lets its handling run.
     */
    private static void push(final GameDriver game, final String payload) {
        game.controller.newIntent(new Intent().putExtra("com.tapjoy.PUSH_PAYLOAD", payload));
        game.waitMs(100);
    }

    /** Push payloads opened from a notification: gifts of coins, hints and clothes, the update prompt, and nothing for others. */
    @Test
    public void pushGiftsAndUpdatePrompt() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            final GamePreferences prefs = new GamePreferences(game.activity);
            // Clamped at zero so the expected sums hold even if the stored value reads negative
            // before any coins were set.
            final int coins = Math.max(0, prefs.getCoins());
            final int hintId = ShopItem.UNLOCK_BOX_SMALL.getId();
            final int hints = Math.max(0, prefs.getArticleQuantity(hintId));

            push(game, "{\"action\":\"gift\",\"article\":{\"type\":\"coin\",\"amount\":500}}");
            push(game, "{\"action\":\"gift\",\"article\":{\"type\":\"hint\",\"amount\":3}}");
            // The action has spaces and capitals yet still grants the cloth, as the TOPEE assert
            // shows.
            push(game, "{\"action\":\" Gift \",\"article\":{\"type\":\"cloth\",\"id\":\"topee\"}}");
            // A negative amount and a string that is not JSON grant nothing; the totals below
            // would be off if either did.
            push(game, "{\"action\":\"gift\",\"article\":{\"type\":\"coin\",\"amount\":-9}}");
            push(game, "not json");
            assertEquals(coins + 500, prefs.getCoins());
            assertEquals(hints + 3, prefs.getArticleQuantity(hintId));
            assertTrue(prefs.isArticleInPossession(ShopItem.TOPEE.getId()));
            // None of the gifts started an activity.
            assertNull(shadowOf(game.activity).getNextStartedActivity());

            // update-app starts an ACTION_VIEW on the market page for this package.
            push(game, "{\"action\":\"update-app\"}");
            final Intent store = shadowOf(game.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + game.activity.getPackageName(), store.getDataString());
        }
    }
}
