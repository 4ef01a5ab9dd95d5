/*
 * Sets progress and the hamster to stone 40, with 100 stars and doors 1 to 4 open, so the map
 * opens scrolled to a desert stone. It checks which loop music's a() is true, then drags the map
 * right three times to its left end. There it checks the scroll entry and that the jungle loop's
 * a() is now the true one, and back returns to the menu.
 */
package com.velvivia.catchmyberry.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.menu2.SceneType;

/** The map opens at the hamster's desert stone with desert music; dragging back to the jungle switches the music; back leaves to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class MapScreenTest {

    @Test
    public void mapScrollsToTheHamsterAndTheMusicFollowsTheBiome() throws Exception {
        MathUtils.random.setSeed(1);
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setWorldProgress(40);
        prefs.setWorldStars(100);
        prefs.setHamsterPosition(40);
        prefs.setOverviewVisitCounter(1);
        for (int door = 1; door <= 4; door++) {
            prefs.openDoor(door);
        }
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(640, 588);
            game.waitMs(6000);
            final AudioManager audio = game.context().getAudioManager();
            assertTrue(audio.desertLoopMusic.a());
            assertFalse(audio.jungleLoopMusic.a());
            // Each drag runs 1100 pixels left to right; three are enough to reach the left end,
            // where the scroll stops at 0.
            game.drag(100, 400, 1200, 400);
            game.drag(100, 400, 1200, 400);
            game.drag(100, 400, 1200, 400);
            // The 2.5 s wait lets the scroll settle before the dump and music checks.
            game.waitMs(2500);
            // The map's left end: the jungle, clamped at scroll 0.
            assertEquals("  WorldOverviewScreen$4 @0,384", game.dump().split("\n")[2]);
            assertTrue(audio.jungleLoopMusic.a());
            assertFalse(audio.desertLoopMusic.a());
            game.back();
            game.waitMs(3000);
            assertEquals(SceneType.MENU, game.sceneType());
        }
    }
}
