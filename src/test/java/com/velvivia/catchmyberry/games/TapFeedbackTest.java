/*
 * Checks that pressing a button vibrates and that switching vibration off in settings stops it.
 * The total vibration time is read from Robolectric's Vibrator shadow.
 */
package com.velvivia.catchmyberry.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class TapFeedbackTest {

    @Test
    public void buttonTapsVibrateUntilVibrationIsSwitchedOff() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            final Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
            // Clears any vibration recorded during start-up, so only the tap below counts.
            ShadowVibrator.reset();
            game.tap(100, 668);
            // The 1.5 s wait lets the tap be handled before the 20 ms total is read.
            game.waitMs(1500);
            assertEquals(20, shadowOf(vibrator).getMilliseconds());
            // settings: vibration off, then the music switch
            game.tap(800, 265);
            assertTrue(new GamePreferences(game.activity).isVibrationSwitchedOff());
            // Resets again so the tap on the vibration switch itself doesn't count; the music
            // switch must then add 0 ms.
            ShadowVibrator.reset();
            game.tap(640, 265);
            assertTrue(new GamePreferences(game.activity).isMuteMusic());
            assertEquals(0, shadowOf(vibrator).getMilliseconds());
        }
    }
}
