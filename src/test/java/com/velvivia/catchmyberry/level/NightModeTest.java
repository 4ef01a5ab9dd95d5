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
            assertTrue(find(game, FogOfWarLayer.class) != null);
            final ProgressBar bar = (ProgressBar) find(game, ProgressBar.class);
            final Field progress = ProgressBar.class.getDeclaredField("progress");
            progress.setAccessible(true);
            final int cleared = progress.getInt(bar);
            assertTrue("cleared " + cleared + "%", cleared > 0 && cleared < 20);
        }
    }

    /** The first visible entity of the type in the scene, its child scenes or the HUD. */
    private static Object find(final GameDriver game, final Class<?> type) {
        final org.andengine.engine.Engine engine = game.activity.f();
        Object found = find(engine.getCamera().getHUD(), type);
        for (org.andengine.entity.e.e scene = engine.getScene(); found == null && scene != null;
                scene = scene.getChildScene()) {
            found = find(scene, type);
        }
        return found;
    }

    /** The first visible entity of the type in the entity's tree. */
    private static Object find(final org.andengine.entity.b_2 entity, final Class<?> type) {
        if (entity == null || !entity.y()) {
            return null;
        }
        if (type.isInstance(entity)) {
            return entity;
        }
        final org.andengine.entity.a_2 e = (org.andengine.entity.a_2) entity;
        for (int i = 0; i < e.getChildCount(); i++) {
            final Object found = find(e.getChildByIndex(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
