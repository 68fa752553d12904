/*
 * Receives a broadcast and posts a status-bar notification from its extras: message, ticker, title
 * and the name of the activity to launch. A tap on the notification starts that activity as if
 * from the launcher. Any failure is printed and no notification is posted.
 */
package com.zalvonex.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Missing extras or a missing class name cause a NullPointerException here or on the
            // next lines, which the outer catch handles.
            Bundle extras = intent.getExtras();
            String msg = extras.getString("notification_message");
            String ticker = extras.getString("notification_ticker");
            String title = extras.getString("notification_title");
            String className = extras.getString("notification_activity_class_name");
            // Strips the prefix that Class.toString adds, so "class com.x.Y" becomes the loadable
            // "com.x.Y".
            className = className.replace("class ", "");

            if (ticker == null) ticker = "Update!";

            Class<?> activityClass = null;

            // An unknown class name ends the broadcast before any existing notifications are
            // cleared.
            try {
                activityClass = Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // All of this app's notifications are cleared before the new one is posted, so at most
            // one remains. It always uses id 1.
            mNotificationManager.cancelAll();
            Intent notificationIntent = new Intent(context, activityClass);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
            // tap opens the newly named class.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = new Notification(DrawableIds.ic_status_bar, ticker, System.currentTimeMillis());
            notification.setLatestEventInfo(context, title, msg, pendingIntent);
            // Assigning the flag, rather than OR-ing it in, leaves auto-cancel as the only flag,
            // so the notification disappears once tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(1, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
