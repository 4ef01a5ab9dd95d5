package com.velvivia.catchmyberry;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.velvivia.catchmyberry.china.R;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.StringExt;

import java.util.Calendar;

/**
 * Posts reminders later by scheduling AlarmManager broadcasts to NotificationPublisher. Each
 * reminder owns a fixed request code from 11001 to 11004. Scheduling again with the same code
 * replaces the pending alarm, and cancelling must use that same code.
 */
public final class ReminderNotifications {
  /**
   * Schedules the "berries refilled" notification.
   *
   * @param gameContext
   *          Game context.
   * @param timeOfNotification
   *          Wall clock time of the notification in milliseconds.
   */
  public static void scheduleBerryRefill(GameContext gameContext, long timeOfNotification) {
    ResourceRegistry textureRegistry = gameContext.getResourceRegistry();
    MainActivity mainActivity = gameContext.getActivity();
    // Notification id 1 and request code 11001 belong to this reminder only; cancelBerryRefill
    // finds the alarm by the code.
    Notification notification = buildNotification(mainActivity,
        textureRegistry.find("notification_berriesrefilled_text").getLocalized());

    // Schedule notification.
    scheduleAlarm(mainActivity, notification, 1, 11001, timeOfNotification);
  }

  /**
   * Cancels the "berries refilled" notification.
   *
   * @param mainActivity
   *          Context used to reach the alarm service.
   */
  public static void cancelBerryRefill(Context mainActivity) {
    // Un-schedule notification.
    cancelAlarm(mainActivity, 11001);
  }

  /**
   * Schedules the retention reminders for day 1, day 3 and day 7.
   *
   * @param gameContext
   *          Game context.
   */
  public static void scheduleRetentionReminders(GameContext gameContext) {
    ResourceRegistry textureRegistry = gameContext.getResourceRegistry();
    MainActivity mainActivity = gameContext.getActivity();
    GamePreferences preferences = gameContext.getPreferences();
    // All three reminders keep the current time of day, so each fires at the same clock time as
    // this call.
    Calendar today = Calendar.getInstance();

    // Calculate time of notifications in milliseconds.
    today.add(Calendar.DATE, 1);
    // The adds accumulate on one Calendar: +1 day, then 2 more (day 3), then 4 more (day 7).
    // Called on a Monday at 18:00, the alarms fall on Tuesday, Thursday and the next Monday at
    // 18:00.
    long day1 = today.getTimeInMillis();
    today.add(Calendar.DATE, 2);
    long day3 = today.getTimeInMillis();
    today.add(Calendar.DATE, 4);
    long day7 = today.getTimeInMillis();

    // Schedule retention reminders.
    long countDay1 = preferences.getNotificationCounter(2);
    // Counter 2 picks the day-1 text by parity: 0, 2 and 4 give the first text, 1, 3 and 5 the
    // second. This method only reads the counter.
    String textKey = countDay1 % 2 == 0 ? "notification_retentionday1_first_text" :
        "notification_retentionday1_second_text";
    // Ids 2, 3 and 4 pair with request codes 11002, 11003 and 11004; cancelRetentionReminders
    // relies on those codes.
    scheduleAlarm(mainActivity,
        buildNotification(mainActivity, textureRegistry.find(textKey).getLocalized()), 2, 11002, day1);
    scheduleAlarm(mainActivity,
        buildNotification(mainActivity, textureRegistry.find("notification_retentionday3_text")
            .getLocalized()), 3, 11003, day3);

    long numDay7 = preferences.getNotificationCounter(4);
    String title;
    // A count of zero or less selects the first day-7 text, with its coins_amount placeholder
    // filled with 1000. Any positive count uses the second text as is.
    if (numDay7 <= 0) {
      String template = textureRegistry.find("notification_retentionday7_first_text").getLocalized();
      title = StringExt.formatTemplate(template, new String[]{"coins_amount", "1000"});
    } else {
      title = textureRegistry.find("notification_retentionday7_second_text").getLocalized();
    }
    scheduleAlarm(mainActivity, buildNotification(mainActivity, title), 4, 11004, day7);
  }

  /**
   * Cancels all retention reminders.
   *
   * @param mainActivity
   *          Context used to reach the alarm service.
   */
  public static void cancelRetentionReminders(Context mainActivity) {
    // Un-schedule retention reminders.
    cancelAlarm(mainActivity, 11002);
    cancelAlarm(mainActivity, 11003);
    cancelAlarm(mainActivity, 11004);
  }

  /**
   * Builds an auto-cancelling notification that opens the main activity.
   *
   * @param content
   *          Notification text.
   * @return Notification.
   */
  public static Notification buildNotification(Context mainActivity, String content) {
    Intent intent = new Intent(mainActivity, MainActivity.class);
    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a new
    // one. NEW_TASK lets the tap start it from outside an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
        | Intent.FLAG_ACTIVITY_NEW_TASK);
    // The request code is the current time cast to int. Content intents made in different
    // milliseconds therefore stay separate instead of overwriting each other's extras through
    // FLAG_UPDATE_CURRENT.
    PendingIntent pendingIntent = PendingIntent.getActivity(mainActivity,
        (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    String appName = mainActivity.getResources().getString(R.string.app_name);
    int iconId;
    // From API 21 the status bar draws the small icon from its alpha channel only, so those
    // versions get a silhouette and older ones the launcher icon.
    if (Build.VERSION.SDK_INT >= 21) {
      iconId = R.drawable.icon_silhouette;
    } else {
      iconId = R.drawable.ic_launcher;
    }
    Notification notification = new NotificationCompat.Builder(mainActivity).setContentTitle(appName)
        .setContentText(content).setContentIntent(pendingIntent)
        .setSmallIcon(iconId) 
        .setLargeIcon(
            BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.ic_launcher))
        .build();
    // Removes the notification once the user taps it.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    return notification;
  }

  /**
   * Schedules a broadcast to NotificationPublisher that posts the notification.
   *
   * @param context
   *          Context used to reach the alarm service.
   * @param notification
   *          Notification to post.
   * @param notificationId
   *          Id the notification is posted with.
   * @param notificationRequestCode
   *          Request code of the pending broadcast.
   * @param notificationTimeInMilliseconds
   *          Wall clock time of the alarm.
   */
  private static void scheduleAlarm(Context context, Notification notification,
      int notificationId, int notificationRequestCode, long notificationTimeInMilliseconds) {
    // Build an alert for the notification.
    Intent intent = new Intent(context, NotificationPublisher.class);
    intent.putExtra(NotificationPublisher.notificationIdExtra, notificationId);
    intent.putExtra(NotificationPublisher.notificationExtra, notification);
    // Pending broadcasts match by request code plus the intent's component; extras are ignored.
    // FLAG_UPDATE_CURRENT writes the new notification into an existing match, and set() then
    // replaces its earlier alarm time.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationRequestCode,
        intent, PendingIntent.FLAG_UPDATE_CURRENT);
    // Schedule intent.
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // RTC does not wake the device; the broadcast waits until the device is awake. From API 19,
    // set() may also deliver late.
    alarmManager.set(AlarmManager.RTC, notificationTimeInMilliseconds, pendingIntent);
  }

  /**
   * Cancels the pending broadcast with the given request code.
   *
   * @param context
   *          Context used to reach the alarm service.
   * @param notificationRequestCode
   *          Request code of the pending broadcast.
   */
  private static void cancelAlarm(Context context, int notificationRequestCode) {
    // A bare intent to NotificationPublisher matches the scheduled one because extras take no part
    // in matching; only the request code tells reminders apart.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationRequestCode,
        new Intent(context, NotificationPublisher.class), PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.cancel(pendingIntent);
  }
}
