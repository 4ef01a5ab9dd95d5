/*
 * Opens settings and then the language popup on top of it, then presses back twice to check that
 * popups close from the top down. The first back must remove only the language popup and leave
 * settings shown. The second back must close settings while staying on the menu scene, with the
 * activity not finishing.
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

/** Shared popups: the back key closes the top open popup first (language over settings), then the next, before leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupStackTest {

    @Test
    public void backClosesTheTopPopupFirst() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(100, 668);
            game.waitMs(1500);
            game.tap(785, 370);
            game.waitMs(1500);
            // LanguagePopup$1 is an anonymous class nested in the language popup, so its name in
            // the dump shows the popup is on screen.
            assertTrue(game.dump().contains("LanguagePopup$1"));
            game.back();
            game.waitMs(1500);
            String dump = game.dump();
            assertFalse(dump, dump.contains("LanguagePopup"));
            assertTrue(dump.contains("\"Settings\""));
            game.back();
            game.waitMs(1500);
            assertFalse(game.dump().contains("\"Settings\""));
            assertEquals(SceneType.MENU, game.sceneType());
            assertFalse(game.activity.isFinishing());
        }
    }
}
