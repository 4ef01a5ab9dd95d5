/*
 * Calls the activity controller's pause and resume directly. Pause must make the main theme's a()
 * false and mark the app as not in the foreground. Resume must restore both and leave no
 * notifications, including the one posted with id 3 while paused.
 */
package com.velvivia.catchmyberry.menu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.ReminderNotifications;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GamePreferences;

/** Pausing the app pauses the menu music and marks it away; resuming plays it again and clears the notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class LifecycleTest {

    @Test
    public void pauseAndResumeFollowTheMusicAndNotifications() throws Exception {
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            final AudioManager audio = game.context().getAudioManager();
            assertTrue(audio.mainThemeMusic.a());
            assertTrue(prefs.isInForeground());

            game.controller.pause();
            assertFalse(audio.mainThemeMusic.a());
            assertFalse(prefs.isInForeground());
            // The notification is posted after the pause, so the check after resume shows that
            // resume removes notifications already shown.
            final NotificationManager notifications = game.activity.getSystemService(NotificationManager.class);
            notifications.notify(3, ReminderNotifications.buildNotification(game.activity, "Come back!"));

            game.controller.resume();
            // The half-second wait lets the game run after resume before the music is checked.
            game.waitMs(500);
            assertTrue(audio.mainThemeMusic.a());
            assertTrue(prefs.isInForeground());
            assertEquals(0, shadowOf(notifications).size());
        }
    }
}
