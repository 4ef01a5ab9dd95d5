package com.velvivia.catchmyberry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvivia.catchmyberry.core.GamePreferences;

/**
 * Stores the referrer of the Play Store's INSTALL_REFERRER broadcast: the install offer sends it
 * with its next fetch, and the analytics report it once on the next start.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      String referrer = intent.getStringExtra("referrer");
      if(referrer != null) {
         GamePreferences preferences = new GamePreferences(context);
         preferences.setReferrerName(referrer);
         preferences.setReferrerLog(true);
      }
   }
}
