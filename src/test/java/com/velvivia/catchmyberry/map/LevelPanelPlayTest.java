/*
 * Starts from progress 5 with 12 world stars and the hamster on stone 5, then presses menu Play to
 * reach the map. A tap on stone 2 walks the hamster there and brings up the level panel. The
 * panel's Play is then pressed, and GameContext is checked to see that level 2 is loaded and a
 * berry was spent.
 */
package com.velvivia.catchmyberry.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.menu2.SceneType;

/** Menu Play with progress -> map; a tap on stone 2 moves the hamster there and opens the level panel; Play starts level 2 for a berry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class LevelPanelPlayTest {

    @Test
    public void stoneTapMovesTheHamsterAndThePanelPlaysThatLevel() throws Exception {
        MathUtils.random.setSeed(1);
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setWorldProgress(5);
        prefs.setWorldStars(12);
        prefs.setHamsterPosition(5);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(640, 588);
            game.waitMs(6000);
            // With progress saved, the menu's Play tap leads to the map; BackKeyTest and
            // MainMenuTest, with no progress set, see INTROVIDEO after the same tap.
            assertEquals(SceneType.WORLDOVERVIEW, game.sceneType());
            game.tap(253, 248);
            game.waitMs(3000);
            // The stored hamster position moves from 5 to 2 through the stone tap alone, before
            // any level is played.
            assertEquals(2, prefs.getHamsterPosition());
            assertTrue(game.dump().contains("\"Level 2\""));
            game.tap(640, 608);
            game.waitMs(6000);
            assertEquals(SceneType.GAMEWORLD, game.sceneType());
            final GameContext context = game.context();
            final Map<String, Object> shared = context.getPrefs();
            // The shared prefs map in GameContext carries the chosen level number to the game
            // scene under "Game.Level.Number".
            assertEquals(2, shared.get("Game.Level.Number"));
            // A lives count of 19 is what starting the level leaves after taking its one berry.
            assertEquals(19, context.getLivesManager().getLives());
        }
    }
}
