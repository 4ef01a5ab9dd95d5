/*
 * Plays level 1 from the start screen, checking the scene type and saved progress along the way.
 * The steps are: the play button, the level panel, a drag on the level, then the result's map
 * button.
 */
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class FirstLevelTest {

    @Test
    public void joiningTheRopeWinsAndTheMapShowsTheProgress() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            final GamePreferences prefs = new GamePreferences(game.activity);
            game.waitMs(8000);
            // Taps use fixed coordinates on the 1280x768 landscape screen that @Config sets.
            game.tap(640, 590);
            game.waitMs(3000);
            game.tap(1155, 640);
            game.waitMs(4000);
            assertEquals(SceneType.GAMEWORLD, game.sceneType());
            // The berry's sparkles draw from a texture of their own, loaded with the level.
            assertTrue(game.context().getTextures().sparkles.a().e());
            game.tap(640, 630);
            game.waitMs(2000);
            game.drag(250, 496, 480, 348);
            game.waitMs(6000);
            // This only checks that the level wasn't lost, because a loss stores negative stars
            // (see LevelEndTest).
            assertTrue(prefs.getLevelStars(1) >= 0);
            assertTrue(prefs.getWorldProgress() >= 1);
            game.tap(455, 483);
            game.waitMs(5000);
            // The result's button at (455, 483) leads back to the world map.
            assertEquals(SceneType.WORLDOVERVIEW, game.sceneType());
        }
    }
}
