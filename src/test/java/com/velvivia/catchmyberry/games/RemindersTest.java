/*
 * Checks that leaving the game schedules its reminder alarms exactly once. The test seeds the
 * berry count and timer in preferences, starts the game, then pauses, resumes and pauses again. It
 * reads the alarms recorded by Robolectric's AlarmManager shadow and tells them apart by
 * PendingIntent request code.
 */
package com.velvivia.catchmyberry.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;

import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.NotificationPublisher;
import com.velvivia.catchmyberry.core.GamePreferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class RemindersTest {

    /**
     * Lists the alarms recorded by the shadow of the application's AlarmManager.
     */
    private static List<ScheduledAlarm> alarms() {
        final AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).getScheduledAlarms();
    }

    /**
     * Unwraps the Notification stored under NotificationPublisher.notificationExtra in the alarm's
     * saved intent and returns its text. String.valueOf turns missing text into "null", so the
     * contains check below fails with a message instead of throwing.
     */
    private static String text(final ScheduledAlarm alarm) {
        final Notification n = shadowOf(alarm.operation).getSavedIntent().getParcelableExtra(NotificationPublisher.notificationExtra);
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void leavingSchedulesRefillAndComeBackRemindersOnce() throws Exception {
        // 17 berries, the next one in 100 s: all are back in 100 + 2 * 240 s.
        final GamePreferences prefs = new GamePreferences(RuntimeEnvironment.getApplication());
        prefs.setBerries(17);
        prefs.setBerryTimer(System.currentTimeMillis() - 140_000L);
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            // Pausing twice, with a resume in between, must not leave a second set of alarms: the
            // size check below expects 4.
            game.controller.pause();
            game.controller.resume();
            game.controller.pause();
            final List<ScheduledAlarm> scheduled = alarms();
            assertEquals(4, scheduled.size());
            long refill = 0;
            long day1 = 0;
            long day7 = 0;
            for (final ScheduledAlarm alarm : scheduled) {
                final int code = shadowOf(alarm.operation).getRequestCode();
                if (code == 11001) refill = alarm.triggerAtTime;
                if (code == 11002) day1 = alarm.triggerAtTime;
                if (code == 11004) {
                    day7 = alarm.triggerAtTime;
                    assertTrue(text(alarm), text(alarm).contains("1000"));
                }
            }
            // The window allows for the 8 s wait. The refill lands about 580 s after seeding, so
            // it must fall between now + 460 s and now + 640 s.
            final long inAMinute = System.currentTimeMillis() + 60_000L;
            assertTrue(refill > inAMinute + 400_000L && refill < inAMinute + 580_000L);
            // The day-7 reminder must sit exactly six days after the day-1 one.
            assertEquals(6 * AlarmManager.INTERVAL_DAY, day7 - day1);
        }
    }
}
