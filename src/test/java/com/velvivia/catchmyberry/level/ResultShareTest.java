/*
 * Walks into level 1 and wins it the same way FirstLevelTest does. On the way it checks that the
 * berry counter slides in and flips. It then presses Share on the result and inspects the chooser
 * intent that Share starts.
 */
package com.velvivia.catchmyberry.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.china.R;
import com.velvivia.catchmyberry.menu.CounterPanel;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class ResultShareTest {

    /** Play on the level panel slides the berry counter in as it flips to 19; Share on the won result hands the level's picture to the share sheet. */
    @Test
    public void berryFlipsAtTheStartAndTheWonLevelIsShared() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(640, 590);
            game.waitMs(3000);
            game.tap(1155, 640);
            CounterPanel flip = null;
            // Polls every 100 ms, up to 60 times (6 s), until the panel exists and its y is above
            // 768, the bottom of the screen.
            for (int i = 0; i < 60 && (flip == null || flip.getY() > 768); i++) {
                game.waitMs(100);
                flip = game.find(CounterPanel.class);
            }
            assertNotNull(flip);
            assertTrue(flip.getY() < 768);
            game.waitMs(1500);
            assertTrue(game.dump().contains("FlipText @136,52 \"19\""));

            game.waitMs(2500);
            game.tap(640, 630);
            game.waitMs(2000);
            game.drag(250, 496, 480, 348);
            game.waitMs(6000);
            game.tap(640, 318);
            // As in LeaderboardMapTest, the share happens on the next drawing, so the chooser
            // exists only after this call.
            game.draw();
            final Intent chooser = shadowOf(game.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the real send intent: a PNG stream plus text carrying the app's
            // download link.
            final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/png", send.getType());
            assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(game.activity.getString(R.string.app_download_link)));
        }
    }
}
