/*
 * Tests local notifications. Starting with NOTIFY config stores the scheduled entries in
 * preferences and sets an alarm. Firing the alarm's saved intent posts a notification whose tap
 * opens TattooProActivity. After a restart with changed config, the next alarm posts the new body
 * text. A boot broadcast sets the alarms again from the stored list.
 */
package com.zalvonex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalvonex.AppTesting;
import com.zalvonex.tattoopro.TattooProActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	/**
	 * Three entries of body and delay in days; the test expects only one of them to be stored and
	 * scheduled.
	 */
	private static final String[] NOTIFY = {"NOTIFY", "1", "NOTIFY.Action", "Tattoo Pro", "NOTIFY.0.Body", "New designs!",
			"NOTIFY.0.Days", "2", "NOTIFY.1.Body", "Still inked?", "NOTIFY.1.Days", "21", "NOTIFY.2.Body", "never", "NOTIFY.2.Days", "3"};

	private static AlarmManager alarms() {
		return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
	}

	@Test
	public void scheduledAlarmPostsTheNotificationThatOpensTheApp() throws Exception {
		long before = System.currentTimeMillis();
		TattooProActivity activity = AppTesting.startApp(NOTIFY);
		JSONArray stored = new JSONArray(activity.app.prefs.getString("ScheduledNotifications", "[]"));
		assertEquals(1, stored.length());
		ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
		// The trigger is at least 2 days after the start, 2 * 86400000 = 172800000 ms.
		assertTrue(alarm.getTriggerAtMs() >= before + 2 * 86400000L);

		// Sending the alarm's saved intent stands in for the alarm firing, and the idle lets the
		// receiver post.
		activity.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("New designs!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Tattoo Pro", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TattooProActivity.class.getName(), open.getComponent().getClassName());

		String[] changed = NOTIFY.clone();
		// Index 5 holds the value of NOTIFY.0.Body, so the restart reschedules entry 0 with new
		// text.
		changed[5] = "Fresh ink!";
		AppTesting.startApp(changed);
		activity.sendBroadcast(shadowOf(shadowOf(alarms()).getNextScheduledAlarm().operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Fresh ink!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void bootRescheduleTheStoredNotifications() throws Exception {
		TattooProActivity activity = AppTesting.startApp(NOTIFY);
		// Taking the only alarm out of the shadow queue leaves it empty, as the peek confirms, so
		// the one alarm after boot must come from the boot receiver.
		shadowOf(alarms()).getNextScheduledAlarm();
		assertEquals(null, shadowOf(alarms()).peekNextScheduledAlarm());
		activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
	}
}
