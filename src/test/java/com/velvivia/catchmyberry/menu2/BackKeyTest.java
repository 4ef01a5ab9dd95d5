package com.velvivia.catchmyberry.menu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;

/** Back leaves the intro video for the menu, a level for the map, the map and the development screen for the menu, the menu for good. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class BackKeyTest {

    private static void back(final GameDriver game, final SceneType expected) throws Exception {
        game.back();
        game.waitMs(4000);
        assertEquals(expected, game.sceneType());
    }

    @Test
    public void backWalksUpToTheMenuAndOut() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(640, 588);
            game.waitMs(4000);
            assertEquals(SceneType.INTROVIDEO, game.sceneType());
            back(game, SceneType.MENU);
            game.tap(640, 588);
            game.waitMs(4000);
            game.tap(1155, 642);
            game.waitMs(6000);
            assertEquals(SceneType.GAMEWORLD, game.sceneType());
            game.tap(640, 630);
            game.waitMs(1000);
            back(game, SceneType.WORLDOVERVIEW);
            back(game, SceneType.MENU);
            // The development screen, which the menu's debug action opens, goes back to the menu.
            SceneManager.getInstance().switchScene(SceneType.DEVELOPMENT, false, true);
            game.waitMs(4000);
            assertEquals(SceneType.DEVELOPMENT, game.sceneType());
            back(game, SceneType.MENU);
            assertFalse(game.activity.isFinishing());
            game.back();
            assertTrue(game.activity.isFinishing());
        }
    }
}
