/*
 * Boots the game in the 1280x768 landscape mdpi setup through GameDriver, lets eight seconds of
 * game time pass, then checks that the main menu scene is up and that one back press finishes the
 * activity.
 */
package com.velvivia.catchmyberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.menu2.SceneType;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class MainActivityTest {

    @Test
    public void startReachesTheMainMenuAndBackLeaves() throws Exception {
        // Try-with-resources closes the driver even when an assertion fails.
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            assertEquals(SceneType.MENU, game.sceneType());
            assertTrue(game.dump().contains("\""));
            assertFalse(game.activity.isFinishing());
            game.back();
            assertTrue(game.activity.isFinishing());
        }
    }
}
