/*
 * Drives level 2 through a loss, a retry, a win and the next button. After each step it checks
 * that the level-end counter, the ads counter and the stored stars moved as expected. Winning
 * needs the cut while the hamster is over the berry, so a helper first polls the scene dump for
 * the hamster's x position.
 */
package com.velvivia.catchmyberry.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
public class LevelEndTest {

    /** Level 2: the rope cut while the hamster swings away loses; retry starts it again, a cut over the berry wins, next opens level 3. */
    @Test
    public void lostRetriedWonAndNextEachCountALevelEnd() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            final GamePreferences prefs = new GamePreferences(game.activity);
            game.waitMs(6000);
            game.openLevel(2, GameMode.CATCH_STARS_MODE, false);
            game.waitMs(1000);
            game.drag(650, 172, 780, 172);
            game.waitMs(6000);
            assertEquals(1, prefs.getLevelEndCounter());
            // A lost level stores a negative star count.
            assertTrue(prefs.getLevelStars(2) < 0);

            game.tap(640, 484);
            waitForSwingBackOverTheBerry(game);
            game.drag(400, 158, 660, 158);
            game.waitMs(6000);
            assertEquals(2, prefs.getLevelEndCounter());
            assertEquals(2, prefs.getLevelStars(2));
            // The loss and the win both counted towards the ads counter.
            assertEquals(2, prefs.getAdsCounter());

            game.tap(825, 484);
            game.waitMs(3000);
            assertEquals(SceneType.GAMEWORLD, game.sceneType());
            // The next button loads level 3, read back from the game context's prefs.
            assertEquals(3, game.context().getPrefs().get("Game.Level.Number"));
        }
    }

    /** Waits until the hamster has swung out to the right and is back at the left end, over the berry. */
    private static void waitForSwingBackOverTheBerry(final GameDriver game) throws ReflectiveOperationException {
        // Captures the x that follows "Cannon @" in the dump, including its sign.
        final Pattern hamster = Pattern.compile("Cannon @(-?\\d+),");
        boolean swungOut = false;
        // Polls up to 200 times at 50 ms, about 10 s, before giving up.
        for (int i = 0; i < 200; i++) {
            game.waitMs(50);
            final Matcher m = hamster.matcher(game.dump());
            if (m.find()) {
                final int x = Integer.parseInt(m.group(1));
                // This latches once x passes 600. For example, readings 480, 650, 560, 500 return
                // at 500, while 480 alone never returns.
                swungOut |= x > 600;
                if (swungOut && x <= 506) {
                    return;
                }
            }
        }
        throw new AssertionError("the hamster did not swing back");
    }
}
