/*
 * Tests the share and invite actions, the bonus-apps screen, analytics page tracking, and the
 * install trackers. The Contacts provider supplies three mobile numbers once it is registered
 * under the contacts authority; the invite test does this. Shares are checked through the chooser
 * intent that the activity starts and the share intent nested inside it. Analytics are checked
 * through the static page list of the tracker, which tests clear before they start.
 */
package com.zalvonex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.sponsorpay.sdk.android.advertiser.SponsorPayAdvertiser;
import com.zalvonex.AppTesting;
import com.zalvonex.FreeEditionActivity;
import com.zalvonex.collection.DrawableIds;
import com.zalvonex.collection.ViewIds;
import com.zalvonex.tattoopro.TattooProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareBonusAnalyticsTest {

	/** Three mobile numbers in the phone's contacts. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {Phone.TYPE, Phone.DISPLAY_NAME, Phone.NUMBER});
			cursor.addRow(new Object[] {Phone.TYPE_MOBILE, "Ann", "555 123 4567"});
			cursor.addRow(new Object[] {Phone.TYPE_MOBILE, "Bo", "555 234 5678"});
			cursor.addRow(new Object[] {Phone.TYPE_MOBILE, "Cy", "555 345 6789"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void shareIconSharesTheAppThroughAChooser() {
		TattooProActivity activity = AppTesting.startApp();
		activity.findViewById(ViewIds.i_action_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Tattoo Pro!", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text ends with the app's download URL, here the loopback address.
		assertEquals("Love this Tattoo Pro app!  Download it now: http://127.0.0.1:8765/app", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void inviteDialogWithContactsSharesPlainOnYesAndToAllOnAll() {
		GoogleAnalyticsTracker.pages.clear();
		TattooProActivity activity = AppTesting.startApp("SHARE.All", "1", "AN", "1");
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// A device ID is set on the telephony shadow before the invite dialog opens.
		shadowOf((TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("35000001");
		activity.findViewById(ViewIds.t_action_share).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Invite Friends", shadowOf(dialog).getTitle().toString());
		assertEquals("Invite your Friends to Download Tattoo Pro now!", shadowOf(dialog).getMessage().toString());
		assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// Yes sends the plain share text, and the dialog is dismissed rather than replaced by a
		// new one.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Love this Tattoo Pro app!  Download it now: http://127.0.0.1:8765/app",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		assertSame(dialog, ShadowAlertDialog.getLatestDialog());
		assertFalse(dialog.isShowing());

		activity.findViewById(ViewIds.t_action_share).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The neutral (All) button, shown because of SHARE.All, addresses every contact number.
		// The numbers are joined with ';' in the provider's row order.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("555 123 4567;555 234 5678;555 345 6789",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_EMAIL));
		assertTrue(GoogleAnalyticsTracker.pages.contains("/ACTION/ShareAppDoAll"));
	}

	@Test
	public void bonusAppsShowTheirSlotsAndOpenTheMarket() {
		// Each slot holds icon:label. Slot 1 has no colon, slot 2 names an icon with no drawable,
		// and slot 4 is not configured; all three are expected hidden.
		TattooProActivity activity = AppTesting.startApp("PUB.BonusApps", "1", "PUB.BonusApps0", "tattoo:Tattoo Free",
				"PUB.BonusApps1", "Not a slot", "PUB.BonusApps2", "nosuchicon:Missing", "PUB.BonusApps3", "love:Love Quotes");
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.t_action_bonus).getVisibility());
		activity.findViewById(ViewIds.i_action_bonus).performClick();
		BonusAppsActivity bonus = AppTesting.follow(activity, BonusAppsActivity.class);

		ImageView first = (ImageView) bonus.findViewById(ViewIds.i_bonus_app_0);
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(DrawableIds.tattoo, shadowOf(first.getDrawable()).getCreatedFromResId());
		assertEquals("Tattoo Free", ((TextView) bonus.findViewById(ViewIds.t_bonus_app_0)).getText().toString());
		assertEquals(View.GONE, bonus.findViewById(ViewIds.i_bonus_app_1).getVisibility());
		assertEquals(View.GONE, bonus.findViewById(ViewIds.t_bonus_app_2).getVisibility());
		assertEquals("Love Quotes", ((TextView) bonus.findViewById(ViewIds.t_bonus_app_3)).getText().toString());
		assertEquals(View.GONE, bonus.findViewById(ViewIds.i_bonus_app_4).getVisibility());

		first.performClick();
		// The referrer is URL-encoded: %3D is '=' and %26 is '&', giving four utm/adref
		// parameters.
		assertEquals("market://details?id=com.example.tattoo&referrer=utm_source%3Dtattoopro%26utm_medium%3Ddev-bonus"
				+ "%26utm_campaign%3Dtattoopro-bonus%26adref%3Dtattoopro-bonus",
				shadowOf(bonus).getNextStartedActivity().getDataString());
	}

	@Test
	public void analyticsRecordsTheStartAndEachTrackedPage() {
		GoogleAnalyticsTracker.pages.clear();
		TattooProActivity activity = AppTesting.startApp("AN", "1");
		activity.findViewById(ViewIds.i_action_browse).performClick();
		// /app_start is recorded first, before the page for the browse click.
		assertEquals("/app_start", GoogleAnalyticsTracker.pages.get(0));
		assertTrue(GoogleAnalyticsTracker.pages.contains("/ACTION/BrowseBy"));
	}

	@Test
	public void installTrackersRunOnlyInTheFirstDays() {
		SponsorPayAdvertiser.lastAppId = null;
		AppTesting.startApp(FreeEditionActivity.class, "IP", "1");
		// A fresh install runs the SponsorPay tracker, while an install time 3 days back runs
		// nothing.
		assertEquals("sponsor-app", SponsorPayAdvertiser.lastAppId);

		SponsorPayAdvertiser.lastAppId = null;
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		app.prefs.edit().putInt("installTime", app.currentTimeSeconds() - 3 * 86400).commit();
		AppTesting.startApp(FreeEditionActivity.class, "IP", "1");
		assertNull(SponsorPayAdvertiser.lastAppId);
	}
}
