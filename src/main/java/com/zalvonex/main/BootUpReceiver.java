/*
 * Reschedules the notifications saved under ScheduledNotifications whenever it receives a
 * broadcast, loading the default shared preferences into app.prefs itself before reading them. An
 * empty list is passed as [], and any failure is only logged.
 */
package com.zalvonex.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class BootUpReceiver extends BroadcastReceiver {
   protected MainApplication app;

   @Override
      public void onReceive(Context context, Intent intent) {
         try {
            // get preferences
            app = (MainApplication)context.getApplicationContext();
            app.prefs = PreferenceManager.getDefaultSharedPreferences(app);
            // schedule all active notifications
            String notifications = app.prefs.getString("ScheduledNotifications", "[]");
            app.scheduleNotifications(notifications);
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }
}
