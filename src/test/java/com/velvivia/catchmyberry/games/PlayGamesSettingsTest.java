/*
 * Seeds world stars, trophies and rockets, starts the game signed in to Play Games, and checks the
 * score sent to leaderboard 2 and its tag. It then opens a settings screen with a tap and a drag
 * and taps three buttons that each start a Play Games screen. Finally one button signs out and
 * back in, and while signed out the first button starts nothing.
 */
package com.velvivia.catchmyberry.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.games.a.m;
import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class PlayGamesSettingsTest {

    @Test
    public void signInSubmitsScoreAndSettingsSignOutInAndOpenPlayGamesScreens() throws Exception {
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setWorldStars(5);
        prefs.setWorldTrophies(2);
        prefs.setWorldRockets(1);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            final GamesManager games = GamesManager.getInstance();
            assertTrue(games.isSignedIn());
            // score = stars + 2 trophies + 3 rockets, the progress in the tag
            final m.a[] own = new m.a[1];
            games.loadLeaderboardScores(2, result -> own[0] = result);
            game.waitMs(100);
            // 5 stars + 2 × 2 trophies + 3 × 1 rocket = 12.
            assertEquals(12, own[0].c().e());
            // The tag must begin 1_5_2_1_, with the seeded stars, trophies and rockets after a
            // leading 1; the rest is not checked.
            assertTrue(own[0].c().k(), own[0].c().k().startsWith("1_5_2_1_"));

            game.tap(100, 668);
            game.waitMs(1500);
            game.drag(640, 650, 640, 350);
            game.waitMs(1500);
            // The buttons sit 160 px apart from x = 480, so taps at 480, 640 and 800 match
            // screens[0], [1] and [2].
            final String[] screens = {"VIEW_LEADERBOARD_SCORES", "VIEW_ACHIEVEMENTS", "SHOW_SELECT_SNAPSHOT"};
            for (int i = 0; i < 3; i++) {
                game.tap(480 + 160 * i, 620);
                final Intent started = shadowOf(game.activity).getNextStartedActivity();
                assertEquals("com.google.android.gms.games." + screens[i], started.getAction());
            }
            // The tap at 640,410 toggles sign-in: this time out, the next time back in.
            game.tap(640, 410);
            game.waitMs(500);
            assertFalse(games.isSignedIn());
            game.tap(480, 620);
            // While signed out, the leaderboard button starts no activity.
            assertNull(shadowOf(game.activity).getNextStartedActivity());
            game.tap(640, 410);
            game.waitMs(500);
            assertTrue(games.isSignedIn());
        }
    }
}
