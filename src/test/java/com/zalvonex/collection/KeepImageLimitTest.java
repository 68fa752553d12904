/*
 * Checks the daily keep-image limit in the free edition. With a limit of 2, one save and one share
 * go through, and the third action shows the upgrade dialog instead. Changing the stored throttle
 * day then resets the count.
 */
package com.zalvonex.collection;

import static com.zalvonex.collection.PopupActionsTest.popup;
import static com.zalvonex.collection.PopupActionsTest.status;
import static com.zalvonex.collection.PopupActionsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.zalvonex.AppTesting;
import com.zalvonex.FreeEditionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KeepImageLimitTest {
	@Test
	public void pastTheDailyLimitTheUpgradeDialogShowsAndANewDayResets() {
		UnlockProTest.installedDaysAgo(2);
		FreeEditionActivity main = AppTesting.startApp(FreeEditionActivity.class, "FEATURE.KeepImageLimit", "2",
				"FEATURE.KeepImageLimitMessage", "Only %L a day in %@", "PUB.JO", "1", "PRO.UnlockCreditsDay1", "10");
		CollectionGalleryActivity gallery = popup(main, 0);
		tap(gallery, ViewIds.i_action_save);
		assertEquals("<< Saved to Album TattooProDesigns >>", status(gallery));
		tap(gallery, ViewIds.i_action_share);
		shadowOf(gallery).getNextStartedActivity();

		// Over the limit the share starts no activity, and the upgrade dialog is shown in its
		// place.
		tap(gallery, ViewIds.i_action_share);
		assertNull(shadowOf(gallery).getNextStartedActivity());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Upgrade to Tattoo Pro!", shadowOf(dialog).getTitle().toString());
		// In the configured message, %L becomes the limit (2) and %@ becomes the app name.
		assertEquals("Only 2 a day in Tattoo Pro", shadowOf(dialog).getMessage().toString());
		assertEquals("Upgrade to Pro!", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Unlock via Points!", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertEquals("No Thanks", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

		// A different ThrottleDay makes the next action count as the first of a new day, so the
		// share goes through and ThrottleValue restarts at 1.
		main.app.prefsEditor.putString("ThrottleDay", "2000-01-01").commit();
		tap(gallery, ViewIds.i_action_share);
		assertTrue(shadowOf(gallery).getNextStartedActivity() != null);
		assertEquals(1, main.app.prefs.getInt("ThrottleValue", 0));
	}
}
