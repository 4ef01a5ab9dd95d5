package com.velvivia.catchmyberry.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.menu2.SceneType;

/**
 * Level 81 (mission: 3 stars in 5 s): three stars send the map straight to the level panel with the mission
 * tab open; the mission tab's play runs the level with the countdown clock, and the mission won earns the trophy
 * that the map's counter shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class MissionModeTest {

    @Test
    public void threeStarsOpenTheMissionTabAndTheMissionWinsTheTrophy() throws Exception {
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setWorldProgress(81);
        prefs.setHamsterPosition(81);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(6000);
            game.openLevel(81, GameMode.CATCH_STARS_MODE, false);
            game.drag(620, 128, 780, 128);
            game.waitMs(6000);
            assertEquals(3, prefs.getLevelStars(81));
            assertTrue(!prefs.isTrophyEarned(81));

            game.tap(455, 483);
            game.waitMs(5000);
            assertTrue(game.dump().contains("\"Complete every mission to win the trophy!\""));
            game.tap(243, 194);
            game.waitMs(1000);
            game.tap(640, 608);
            game.waitMs(6000);
            assertEquals(SceneType.GAMEWORLD, game.sceneType());
            assertTrue(game.dump().contains("Flipper @"));
            game.drag(620, 128, 780, 128);
            game.waitMs(6000);
            assertTrue(prefs.isTrophyEarned(81));
            assertEquals(1, prefs.getWorldTrophies());
            assertEquals(1, prefs.getCompletedMissionCount());

            game.tap(455, 483);
            game.waitMs(5000);
            assertEquals(SceneType.WORLDOVERVIEW, game.sceneType());
            assertTrue(game.dump().matches("(?s).*CounterPanel\\$1 @\\d+,85 \"1\".*"));
        }
    }
}
