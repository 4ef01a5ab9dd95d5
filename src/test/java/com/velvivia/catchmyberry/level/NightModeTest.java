/*
 * Opens level 1 in night mode. A second in, it checks that the fog layer is in the scene and that
 * the progress bar shows a small cleared share.
 */
package com.velvivia.catchmyberry.level;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.entity.FogOfWarLayer;
import com.velvivia.catchmyberry.entity.ProgressBar;
import com.velvivia.catchmyberry.mission.GameMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class NightModeTest {

    /** In night mode the level lies under fog, cleared around the hamster; the bar counts the cleared share. */
    @Test
    public void fogClearsAroundTheHamster() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(6000);
            game.openLevel(1, GameMode.NIGHT_MODE, false);
            game.waitMs(1000);
            assertTrue(game.find(FogOfWarLayer.class) != null);
            // The progress value is read by reflection with access checks lifted, so renaming the
            // field breaks this test.
            final Field progress = ProgressBar.class.getDeclaredField("progress");
            progress.setAccessible(true);
            final int cleared = progress.getInt(game.find(ProgressBar.class));
            // Above 0 shows that clearing has started; below 20 shows that most of the level is
            // still under fog.
            assertTrue("cleared " + cleared + "%", cleared > 0 && cleared < 20);
        }
    }
}
