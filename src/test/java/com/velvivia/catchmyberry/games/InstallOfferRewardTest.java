/*
 * Preloads a stored install offer whose gift is adfree. It checks that on reaching the menu the
 * game grants AD_REMOVAL, posts one notification and shows the offer text, and that a tap opens
 * the store page for the offer's package name.
 */
package com.velvivia.catchmyberry.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.article.ShopItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class InstallOfferRewardTest {

    @Test
    public void adFreeOfferIsGrantedOnTheMenuAndOpensThePartnerPage() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final GamePreferences prefs = new GamePreferences(app);
        // The loaded flag and the data are both set before launch, the same pair ServerFetchTest
        // finds stored after a fetch.
        prefs.markInstallOfferLoaded();
        prefs.setInstallOfferData("{\"name\": \"partner\", \"gift\": \"adfree\", \"notification\": \"No more ads!\","
                + " \"text\": \"Thanks for installing Partner\", \"packagename\": \"com.example.partner\"}");
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            assertTrue(prefs.isArticleInPossession(ShopItem.AD_REMOVAL.getId()));
            final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(notifications).size());
            final String screen = game.dump();
            // The dump is the failure message, so a missing text can be checked against what was
            // drawn.
            assertTrue(screen, screen.contains("Thanks for installing Partner"));
            game.tap(640, 509);
            // Read from the application shadow, not the activity's.
            final Intent opened = shadowOf(app).getNextStartedActivity();
            // The URI is built from packagename in the offer data.
            assertEquals("market://details?id=com.example.partner", opened.getDataString());
        }
    }
}
