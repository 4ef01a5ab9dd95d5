/*
 * Checks the world map's ranking button. With stars, trophies and rockets seeded in prefs, the
 * leaderboard scene must list the player with 12. Its share button must start a chooser whose text
 * gives the rank.
 */
package com.velvivia.catchmyberry.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class LeaderboardMapTest {

    @Test
    public void mapButtonOpensTheRankingAndSharesTheRank() throws Exception {
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setWorldStars(5);
        prefs.setWorldTrophies(2);
        prefs.setWorldRockets(1);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.firstPlayToMap();
            game.tap(1180, 368);
            game.waitMs(3000);
            final String screen = game.dump();
            // (?s) lets "." match across lines. The pattern needs the scene, then row 2, then a
            // line ending in "Player", followed later by "12".
            assertTrue(screen, screen.matches("(?s).*LeaderboardScene.*LeaderboardRow2.*\"Player\"\n.*\"12\".*"));
            game.tap(840, 191);
            // the rank picture is taken on the next drawing of the screen
            game.draw();
            final Intent chooser = shadowOf(game.activity).getNextStartedActivity();
            // The share sheet is a chooser; the actual ACTION_SEND intent is carried in its
            // EXTRA_INTENT.
            final Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, shared.getAction());
            assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("I'm number 1 in the world! https://"));
        }
    }
}
