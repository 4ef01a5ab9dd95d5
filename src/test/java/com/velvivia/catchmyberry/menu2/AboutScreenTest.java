package com.velvivia.catchmyberry.menu2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.china.R;

/** Share bar About opens the scrolling credits; Privacy policy opens its link; the back arrow returns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
// real text measures, so the credits are laid out as the screenshots show them
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutScreenTest {

    @Test
    public void aboutShowsVersionOpensPrivacyAndGoesBack() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(1180, 668);
            game.waitMs(1000);
            game.tap(1180, 564);
            game.waitMs(9000);
            assertEquals(SceneType.ABOUT, game.sceneType());
            final String dump = game.dump();
            assertEquals(dump, true, dump.contains("Version 1.0 (1)"));
            // the credits scroll up at 100 px/s: the Privacy policy button is now mid-screen
            game.tap(640, 335);
            assertEquals(game.activity.getString(R.string.velvivia_privacy_link),
                    shadowOf(game.activity).getNextStartedActivity().getDataString());
            game.tap(100, 668);
            game.waitMs(3000);
            assertEquals(SceneType.MENU, game.sceneType());
        }
    }
}
