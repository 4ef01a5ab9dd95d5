/*
 * Starts on the unscrolled map with 100 coins and polls the screen dump every 100 ms for the first
 * "RandomSideSpawner @x,y" entry. It allows up to 700 polls (70 s, more than the 30 to 60 s
 * between birds) and taps the bird once it is well inside the screen. The test then checks that
 * the coins became 102.
 */
package com.velvivia.catchmyberry.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;

/** The bird that crosses the map every 30 to 60 s pays 2 coins a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class BirdCoinsTest {

    @Test
    public void tappingTheBirdPaysCoins() throws Exception {
        MathUtils.random.setSeed(1);
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setWorldProgress(5);
        prefs.setHamsterPosition(5);
        prefs.setOverviewVisitCounter(1);
        prefs.setCoins(100);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(640, 588);
            game.waitMs(6000);
            // The map is not scrolled (hamster on stone 5), so the bird's map position is its screen position.
            final Pattern bird = Pattern.compile("RandomSideSpawner @(-?\\d+),(-?\\d+)");
            boolean tapped = false;
            // The loop stops at the first tap; positions near the edges are skipped and the next
            // poll looks again, so the tap lands on a bird that is on screen.
            for (int i = 0; i < 700 && !tapped; i++) {
                game.waitMs(100);
                final Matcher m = bird.matcher(game.dump());
                if (m.find()) {
                    final int x = Integer.parseInt(m.group(1));
                    final int y = Integer.parseInt(m.group(2));
                    // The window keeps x within 100 to 1100 of the 1280-pixel width and y within
                    // 250 to 550 of the 768-pixel height.
                    if (x > 100 && x < 1100 && y > 250 && y < 550) {
                        // The dump's y counts up from the bottom while taps count down from the
                        // top, so y is flipped against the 768-pixel height: a bird at y 400 is
                        // tapped at 368.
                        game.tap(x, 768 - y);
                        tapped = true;
                    }
                }
            }
            assertTrue(tapped);
            game.waitMs(500);
            // 100 starting coins plus the bird's 2.
            assertEquals(102, prefs.getCoins());
        }
    }
}
