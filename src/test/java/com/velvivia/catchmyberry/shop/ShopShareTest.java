/*
 * Taps the shop's share outfit button and checks that no activity starts until a frame is drawn.
 * The frame drawn by game.draw() must start a chooser that wraps a send intent. That intent must
 * carry a PNG stream and text containing the app's download link string.
 */
package com.velvivia.catchmyberry.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.china.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class ShopShareTest {

    /** "Share outfit": the next drawn frame captures the outfit picture and hands it to the share sheet with the download link. */
    @Test
    public void shareTheOutfitPicture() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(310, 518);
            game.waitMs(4000);
            game.tap(325, 548);
            game.waitMs(500);
            // getNextStartedActivity removes the intent it returns, so this null check and the
            // read after drawing each see only new starts.
            assertNull(shadowOf(game.activity).getNextStartedActivity());
            game.draw();
            final Intent chooser = shadowOf(game.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/png", send.getType());
            assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(game.activity.getString(R.string.app_download_link)));
        }
    }
}
