/*
 * Seeds incremental achievement counters before launch. It checks that reaching the map resets
 * counters 0 and 13 to zero once they are sent, while counter 3 keeps its value.
 */
package com.velvivia.catchmyberry.games;

import static org.junit.Assert.assertEquals;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class AchievementsTest {

    @Test
    public void mapShowSendsTheCountedStepsOnce() throws Exception {
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setIncrementalCounter(0, 5);
        prefs.setIncrementalCounter(13, 2);
        prefs.setIncrementalCounter(3, 4);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            // Counter 0 is still 5 after eight seconds on the menu, so sending waits for the map.
            assertEquals(5, prefs.getIncrementalCounter(0));
            game.firstPlayToMap();
            assertEquals(0, prefs.getIncrementalCounter(0));
            assertEquals(0, prefs.getIncrementalCounter(13));
            // counter 3 belongs to no achievement
            assertEquals(4, prefs.getIncrementalCounter(3));
        }
    }
}
