package com.velvivia.catchmyberry.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.mission.GameMode;

/**
 * Level 2 lost by a late cut: "Use a hint" on the result points at the level menu, which opens on the ended level
 * with the hint card lit; the card replays the level's recorded solution, which wins it, for one hint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class HintReplayTest {

    @Test
    public void hintFromTheLostResultReplaysTheSolutionAndSpendsOneHint() throws Exception {
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setWorldProgress(2);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(6000);
            final int hints = prefs.getArticleQuantity(ShopItem.UNLOCK_BOX_SMALL.getId());
            assertTrue(hints > 0);
            game.openLevel(2, GameMode.CATCH_STARS_MODE, false);
            game.waitMs(1300);
            game.drag(300, 158, 1000, 158);
            game.waitMs(4000);
            assertTrue(prefs.getLevelStars(2) < 0);

            game.tap(640, 315);
            game.waitMs(1500);
            game.tap(70, 70);
            game.waitMs(1500);
            assertTrue(game.dump().contains("\"Stuck? Use a hint!\""));
            game.tap(192, 256);
            game.waitMs(7000);
            assertEquals(2, prefs.getLevelStars(2));
            assertEquals(hints - 1, prefs.getArticleQuantity(ShopItem.UNLOCK_BOX_SMALL.getId()));
        }
    }
}
