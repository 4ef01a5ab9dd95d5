/*
 * Feeds invitation results to onActivityResult with request code 10004 and an array of invitation
 * ids. It checks the coins paid and the stored invite count.
 */
package com.velvivia.catchmyberry.games;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class AppInvitesTest {

    /**
     * Only the array length matters; every id is the same string.
     */
    private static Intent sent(final int count) {
        final String[] ids = new String[count];
        java.util.Arrays.fill(ids, "invitation");
        return new Intent().putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS", ids);
    }

    @Test
    public void invitesPay400CoinsEachUpToEight() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            final GamePreferences prefs = new GamePreferences(game.activity);
            prefs.setCoins(100);
            prefs.setAppInviteCount(6);
            // 5 sent, 2 still rewarded
            game.activity.onActivityResult(10004, Activity.RESULT_OK, sent(5));
            // The count goes from 6 to 11, but only invites 7 and 8 pay: 2 × 400 = 800, and 100 +
            // 800 = 900.
            assertEquals(900, prefs.getCoins());
            assertEquals(11, prefs.getAppInviteCount());
            // Past the cap of 8, a sent invite only counts; a cancelled result neither counts nor
            // pays, so the count ends at 12.
            game.activity.onActivityResult(10004, Activity.RESULT_OK, sent(1));
            game.activity.onActivityResult(10004, Activity.RESULT_CANCELED, sent(1));
            assertEquals(900, prefs.getCoins());
            assertEquals(12, prefs.getAppInviteCount());
        }
    }
}
