/*
 * Puts two keys into GameContext's shared prefs map while the menu shows, then enters the map. The
 * map must show the out-of-berries screen and remove both keys, so a later visit does not react to
 * them again.
 */
package com.velvivia.catchmyberry.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.menu2.SceneType;

/** The keys a level leaves for the map (no berries left, a new stone reached) open the berry screen and are used up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class MapEventsTest {

    @Test
    public void levelEndKeysOpenTheBerryScreenOnce() throws Exception {
        MathUtils.random.setSeed(1);
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setWorldProgress(5);
        prefs.setHamsterPosition(5);
        // The visit counter starts at 1; in LikeOfferTest, the first visit from the default raises
        // it to 1 and shows an offer popup.
        prefs.setOverviewVisitCounter(1);
        prefs.setBerries(0);
        prefs.setBerryTimer(System.currentTimeMillis());
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            // The keys go in before the tap that opens the map, so they are present when the map
            // scene starts.
            final Map<String, Object> shared = game.context().getPrefs();
            shared.put("Game.Dialog.NoBerriesLeft", true);
            shared.put("Map.Highlight.Progress", true);
            game.tap(640, 588);
            game.waitMs(6000);
            assertEquals(SceneType.WORLDOVERVIEW, game.sceneType());
            assertTrue(game.dump().contains("\"You ran out of berries!\""));
            // containsKey is false only if the keys were removed; a stored false value would still
            // fail here.
            assertFalse(shared.containsKey("Game.Dialog.NoBerriesLeft"));
            assertFalse(shared.containsKey("Map.Highlight.Progress"));
        }
    }
}
