/*
 * Opens and closes the settings panel on the menu through screen taps and checks its labels in the
 * scene dump. The first wait lets the menu load. Each later 1.5 s wait lets the panel appear or go
 * before the dump is read.
 */
package com.velvivia.catchmyberry.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.menu2.SceneType;

/** The gear opens the settings panel over the menu, its close button hides it, the gear opens it again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsPanelTest {

    @Test
    public void gearOpensAndCloseButtonHidesThePanel() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            assertFalse(game.dump().contains("\"Settings\""));
            game.tap(100, 668);
            game.waitMs(1500);
            final String open = game.dump();
            assertTrue(open, open.contains("\"Settings\"") && open.contains("\"Notifications\"") && open.contains("\"Cloud save\""));
            // (947, 75) is the panel's close button. After it the scene must still be the menu, so
            // closing does not leave the screen.
            game.tap(947, 75);
            game.waitMs(1500);
            assertFalse(game.dump().contains("\"Settings\""));
            assertEquals(SceneType.MENU, game.sceneType());
            // A second gear tap proves that closing leaves the panel able to open again.
            game.tap(100, 668);
            game.waitMs(1500);
            assertTrue(game.dump().contains("\"Settings\""));
        }
    }
}
