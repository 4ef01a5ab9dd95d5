/*
 * Plays level 50 in star-catching mode through GameDriver and cuts the rope with one horizontal
 * drag. After the hamster has had time to fall, it reads the scene's private loader field by
 * reflection and checks that analytics counter 2 holds exactly one.
 */
package com.velvivia.catchmyberry.level;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.entity.LevelLoader;
import com.velvivia.catchmyberry.menu2.GameWorldScene;
import com.velvivia.catchmyberry.mission.GameMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class TntBlastTest {

    /** Level 50: the cut rope drops the hamster on the TNT box, whose one blast counts once in the run's bomb counter. */
    @Test
    public void oneBlastCountsOneBomb() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(6000);
            game.openLevel(50, GameMode.CATCH_STARS_MODE, false);
            game.drag(200, 168, 400, 168);
            game.waitMs(3000);
            // The scene keeps its LevelLoader in a private field named "loader", so the test opens
            // it with setAccessible. Renaming that field makes getDeclaredField throw
            // NoSuchFieldException.
            final Field loader = GameWorldScene.class.getDeclaredField("loader");
            loader.setAccessible(true);
            assertEquals(1, ((LevelLoader) loader.get(game.currentScreen())).getAnalytics().getCounter(2));
        }
    }
}
