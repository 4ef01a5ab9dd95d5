/*
 * Checks that the settings notifications switch decides whether a reminder gets posted. The helper
 * imitates a reminder arriving while the game is in the background. It pauses the activity, hands
 * a built notification straight to the publisher's receiver, counts what the shadow notification
 * manager holds, and then resumes.
 */
package com.velvivia.catchmyberry.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.NotificationPublisher;
import com.velvivia.catchmyberry.ReminderNotifications;

/** The settings notifications switch keeps reminders from being posted while the game is away, and lets them again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsSettingTest {

    /**
     * The returned count includes anything posted earlier in the run. Because the test expects 0
     * and then 1, only the reminder sent after switching back on may be posted.
     */
    private static int remind(final GameDriver game) {
        // The receiver runs between pause and resume, so it sees the game away from the screen.
        game.controller.pause();
        final Intent intent = new Intent(game.activity, NotificationPublisher.class);
        intent.putExtra(NotificationPublisher.notificationIdExtra, 2);
        intent.putExtra(NotificationPublisher.notificationExtra, ReminderNotifications.buildNotification(game.activity, "Come back!"));
        new NotificationPublisher().onReceive(game.activity, intent);
        final int posted = shadowOf(game.activity.getSystemService(NotificationManager.class)).size();
        game.controller.resume();
        return posted;
    }

    @Test
    public void switchStopsAndAllowsReminders() throws Exception {
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(100, 668);
            game.waitMs(1500);
            // (640, 480) is the notifications switch. The first tap turns reminders off, and the
            // tap below turns them back on.
            game.tap(640, 480);
            assertTrue(prefs.isNotificationsSwitchedOff());
            assertEquals(0, remind(game));
            game.waitMs(500);
            game.tap(640, 480);
            assertEquals(1, remind(game));
        }
    }
}
