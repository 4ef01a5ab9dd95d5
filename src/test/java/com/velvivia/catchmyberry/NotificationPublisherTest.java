/*
 * Delivers reminder broadcasts straight to NotificationPublisher.onReceive and checks the shadowed
 * NotificationManager and GamePreferences. It covers what gets posted, when posting is held back,
 * and how the per-id counter and the coin reward change. deliver builds the intent that every test
 * shares. The preferences object wraps the same application, so values a test sets are the ones
 * the receiver reads.
 */
package com.velvivia.catchmyberry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.velvivia.catchmyberry.core.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class NotificationPublisherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final GamePreferences prefs = new GamePreferences(this.app);

    /**
     * Returns the number of notifications posted so far, not whether this call posted one, so a
     * repeated id can leave the count unchanged.
     */
    private int deliver(final int id) {
        final Intent intent = new Intent(this.app, NotificationPublisher.class);
        intent.putExtra(NotificationPublisher.notificationIdExtra, id);
        intent.putExtra(NotificationPublisher.notificationExtra, ReminderNotifications.buildNotification(this.app, "Come back!"));
        new NotificationPublisher().onReceive(this.app, intent);
        return shadowOf((NotificationManager) this.app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void weeklyReminderPostsAndGivesCoinsOnce() {
        this.prefs.setCoins(50);
        assertEquals(1, deliver(4));
        // The second delivery of id 4 raises its counter to 2 but adds no coins: 50 + 1000 = 1050
        // means the reward was paid once.
        deliver(4);
        assertEquals(1050, this.prefs.getCoins());
        assertEquals(2, this.prefs.getNotificationCounter(4));
    }

    @Test
    public void eachReminderKeepsItsOwnNotification() {
        // Ids 1 and 2 give two separate notifications rather than one replacing the other.
        assertEquals(1, deliver(1));
        assertEquals(2, deliver(2));
    }

    @Test
    public void nothingIsPostedInForegroundOrWhenSwitchedOff() {
        this.prefs.setInForeground(true);
        assertEquals(0, deliver(1));
        this.prefs.setInForeground(false);
        this.prefs.setNotificationsSwitchedOff(true);
        assertEquals(0, deliver(1));
        // Both held-back deliveries leave counter 1 at -1, unlike the 2 reached after two posted
        // deliveries of id 4.
        assertEquals(-1, this.prefs.getNotificationCounter(1));
    }
}
