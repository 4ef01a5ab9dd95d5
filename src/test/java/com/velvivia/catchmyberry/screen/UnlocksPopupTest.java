/*
 * Checks the popup shown when the level menu's hint card is tapped with no hints stored. World
 * progress is stored before the game starts. The hint count is set to 0 only after the game has
 * loaded, so the card tap meets an empty count. The popup's private button is then read through
 * reflection so its width can be checked.
 */
package com.velvivia.catchmyberry.screen;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.FallingItemFactory;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.mission.GameMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class UnlocksPopupTest {

    /** With no hints left the level menu's hint card opens the popup, whose "Get unlocks" button fits on the screen. */
    @Test
    public void noHintsPopupShowsItsButtonAtItsSize() throws Exception {
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setWorldProgress(3);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(6000);
            // Setting the count after the first wait means the stored value at the time of the
            // card tap is 0.
            prefs.setArticleQuantity(ShopItem.UNLOCK_BOX_SMALL.getId(), 0);
            game.openLevel(3, GameMode.CATCH_STARS_MODE, false);
            // (70, 70) opens the level menu and (192, 256) is its hint card.
            game.tap(70, 70);
            game.waitMs(1500);
            game.tap(192, 256);
            game.waitMs(1500);
            final UnlocksPopup popup = game.find(UnlocksPopup.class);
            assertTrue(game.dump().contains("\"Get unlocks\""));
            final java.lang.reflect.Field field = UnlocksPopup.class.getDeclaredField("unlocksButton");
            field.setAccessible(true);
            final FallingItemFactory.FallingItem button = (FallingItemFactory.FallingItem) field.get(popup);
            // 500 is well under the 1280 screen width, so only an oversized button fails this
            // check.
            assertTrue(button.getWidth() < 500);
        }
    }
}
