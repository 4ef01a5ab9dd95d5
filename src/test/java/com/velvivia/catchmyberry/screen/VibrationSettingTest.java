/*
 * Watches the shadow vibrator while tapping: a tap vibrates for 20 ms while vibration is on. The
 * vibration icon at (800, 266) in settings switches it off and back on. The shadow's static state
 * is reset before the re-enabling tap, so a 0 reading afterwards shows that this tap made no
 * vibration.
 */
package com.velvivia.catchmyberry.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import org.robolectric.shadows.ShadowVibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;

/** Taps vibrate; the settings vibration icon stops that and starts it again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VibrationSettingTest {

    @Test
    public void vibrationIconSwitchesTapFeedback() throws Exception {
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            final ShadowVibrator vibrator = shadowOf(game.activity.getSystemService(Vibrator.class));
            game.tap(100, 668);
            // The gear tap itself is measured before any wait, so the feedback happens while the
            // tap is handled.
            assertEquals(20L, vibrator.getMilliseconds());
            game.waitMs(1500);
            game.tap(800, 266);
            assertTrue(prefs.isVibrationSwitchedOff());
            ShadowVibrator.reset();
            // this tap, made while switched off, switches it on again without a vibration
            game.tap(800, 266);
            assertEquals(0L, vibrator.getMilliseconds());
            assertFalse(prefs.isVibrationSwitchedOff());
            // The sound icon at (480, 266) serves here as any tap, to show the 20 ms feedback is
            // back.
            game.tap(480, 266);
            assertEquals(20L, vibrator.getMilliseconds());
        }
    }
}
