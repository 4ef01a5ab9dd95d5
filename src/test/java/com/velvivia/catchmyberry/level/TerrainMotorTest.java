package com.velvivia.catchmyberry.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.menu2.SceneType;
import com.velvivia.catchmyberry.mission.GameMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class TerrainMotorTest {

    /**
     * Level 31: the hamster hangs left of a wheel's middle. Only the wheel's motor (terrain
     * motor="90", clockwise) throws it to the right, into the berry; on a still wheel it rolls off
     * to the left and falls.
     */
    @Test
    public void theTurningWheelThrowsTheDroppedHamsterToTheBerry() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            final GamePreferences prefs = new GamePreferences(game.activity);
            game.waitMs(6000);
            game.openLevel(31, GameMode.CATCH_STARS_MODE, false);
            assertEquals(SceneType.GAMEWORLD, game.sceneType());
            assertTrue(prefs.getLevelStars(31) < 0);
            // Cut the rope: a swipe across it above the hamster (scene y 640).
            game.drag(540, 128, 720, 128);
            game.waitMs(8000);
            assertTrue(prefs.getLevelStars(31) >= 0);
        }
    }
}
