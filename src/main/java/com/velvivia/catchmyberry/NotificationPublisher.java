/*
 * Broadcast receiver that posts a scheduled notification carried in the intent, but only while the
 * app is in the background and notifications are not switched off. It counts posts for each
 * notification id, and the first post with id 4 grants 1000 coins.
 */
package com.velvivia.catchmyberry;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvivia.catchmyberry.core.GamePreferences;

public class NotificationPublisher extends BroadcastReceiver {
   public static String notificationIdExtra = "notification-id";
   public static String notificationExtra = "notification";

   @Override
   public void onReceive(Context context, Intent intent) {
      GamePreferences preferences = new GamePreferences(context);
      if(!preferences.isInForeground() && !preferences.isNotificationsSwitchedOff()) {
         // A missing id extra defaults to 0.
         int notificationId = intent.getIntExtra(notificationIdExtra, 0);
         Notification notification = (Notification)intent.getParcelableExtra(notificationExtra);
         // With no notification in the intent, nothing is posted and the counter stays unchanged.
         if(notification != null) {
            ((NotificationManager)context.getSystemService("notification")).notify(notificationId, notification);
            // A negative stored counter counts as 0, so the first id-4 post still grants the coins
            // and stores 1.
            int count = Math.max(0, preferences.getNotificationCounter(notificationId));
            if(notificationId == 4 && count == 0) {
               preferences.setCoins(Math.max(0, preferences.getCoins()) + 1000);
            }

            preferences.setNotificationCounter(notificationId, count + 1);
         }

      }
   }
}
