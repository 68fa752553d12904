/*
 * Tests the pro-unlock flow of the free edition, from the unlock panel on the main screen to the
 * points-based unlock screen. Each test first seeds shared state: an install time in default
 * preferences and a Tapjoy balance. It then starts the app with key/value config pairs and drives
 * the screens by clicking views. openUnlock waits until the unlock screen's final view is visible
 * before it returns, so the credits and tier buttons are in place for the assertions that follow.
 * One test also checks that a stored unlock stops ads and is bound to the device UUID.
 */
package com.zalvonex.collection;

import static com.zalvonex.collection.CollectionGalleryActivityTest.openGallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;
import com.zalvonex.AppTesting;
import com.zalvonex.FreeEditionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UnlockProTest {
	/**
	 * Config pairs for AppTesting.startApp: a 1-day tier at 10 points, a 7-day tier at 50 points,
	 * an install age of 1 day, and the buy-now URL; no 30-day tier is given, so that button is
	 * expected to stay hidden.
	 */
	private static final String[] TIERS = {"PUB.JO", "1", "PRO.UnlockCreditsDay1", "10", "PRO.UnlockCreditsDay7", "50",
			"PRO.UnlockInstalledAge", "1", "APB.URL", "market://pro"};

	/** Unlocking needs PRO.UnlockInstalledAge days since install. */
	static void installedDaysAgo(int days) {
		// Stores the install time as whole seconds in an int, so 2 days becomes now minus 172800,
		// which is older than the 1-day PRO.UnlockInstalledAge in TIERS.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("installTime", (int) (System.currentTimeMillis() / 1000) - days * 86400).commit();
	}

	private static TapjoyConnect credits(int balance) {
		// The connect call must come before getTapjoyConnectInstance so that an instance exists
		// whose balance can be set.
		TapjoyConnect.requestTapjoyConnect(null, null, null);
		TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
		tapjoy.setBalanceForTest(balance);
		return tapjoy;
	}

	private static UnlockProActivity openUnlock(FreeEditionActivity main) {
		// The first click opens the unlock panel, and the second one starts UnlockProActivity,
		// which follow picks up from the started intent.
		main.findViewById(ViewIds.i_action_unlock).performClick();
		main.findViewById(ViewIds.button_unlock_pro_now).performClick();
		UnlockProActivity unlock = AppTesting.follow(main, UnlockProActivity.class);
		// The credits and tier labels are only checked once the final view shows, so every caller
		// sees the loaded balance rather than a loading state.
		AppTesting.idleUntil(() -> unlock.findViewById(ViewIds.unlock_pro_final).getVisibility() == View.VISIBLE);
		return unlock;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void unlockPanelTogglesBuysNowAndClosesOnBack() {
		installedDaysAgo(2);
		FreeEditionActivity main = AppTesting.startApp(FreeEditionActivity.class, TIERS);
		View panel = main.findViewById(ViewIds.unlock_view);
		// The text label toggles the same panel as the icon, and with no balance loaded the button
		// is expected to offer points.
		main.findViewById(ViewIds.t_action_unlock).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Unlock with Points!", ((Button) main.findViewById(ViewIds.button_unlock_pro_now)).getText().toString());
		main.findViewById(ViewIds.button_buy_now).performClick();
		assertEquals(Uri.parse("market://pro"), shadowOf(main).getNextStartedActivity().getData());
		// Back closes the open panel first and brings back the category list, rather than
		// finishing the activity.
		main.onBackPressed();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(ViewIds.category_list).getVisibility());
		assertFalse(main.isFinishing());
	}

	@Test
	public void unpaidUserSeesTiersButNeedsPointsAndOffersGrantNothing() {
		TapjoyConnect tapjoy = credits(0);
		installedDaysAgo(2);
		UnlockProActivity unlock = openUnlock(AppTesting.startApp(FreeEditionActivity.class, TIERS));
		assertEquals("0", text(unlock, ViewIds.unlock_pro_credits));
		// With no unlock in effect the status text is a single space, not an empty string.
		assertEquals(" ", text(unlock, ViewIds.unlock_pro_status));
		assertEquals("Unlock Pro for 1 Day\n(10 Points)", text(unlock, ViewIds.button_unlock_pro_day_1));
		assertEquals(View.VISIBLE, unlock.findViewById(ViewIds.button_unlock_pro_day_7).getVisibility());
		assertEquals(View.GONE, unlock.findViewById(ViewIds.button_unlock_pro_day_30).getVisibility());

		unlock.findViewById(ViewIds.button_unlock_pro_day_1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Need Points!", shadowOf(dialog).getTitle().toString());
		// The shortfall is the tier price minus the balance: 10 - 0 = 10 more points.
		assertEquals("You need 10 more Points to Unlock Pro for 1 day!", shadowOf(dialog).getMessage().toString());

		int shown = tapjoy.offersShown;
		unlock.findViewById(ViewIds.button_launch_offers).performClick();
		// Opening offers shows the Tapjoy offer wall exactly once and grants nothing, so pro stays
		// locked.
		assertEquals(shown + 1, tapjoy.offersShown);
		assertFalse(unlock.app.isProUnlocked());
	}

	@Test
	public void spendingCreditsUnlocksProForThoseDaysAndTurnsAdsOff() {
		TapjoyConnect tapjoy = credits(60);
		installedDaysAgo(2);
		FreeEditionActivity main = AppTesting.startApp(FreeEditionActivity.class, TIERS);
		UnlockProActivity unlock = openUnlock(main);
		assertEquals("60", text(unlock, ViewIds.unlock_pro_credits));
		// 60 points buy the 50-point 7-day tier and leave 60 - 50 = 10, which is checked after the
		// screen reloads.
		unlock.findViewById(ViewIds.button_unlock_pro_day_7).performClick();
		AppTesting.idleUntil(() -> unlock.findViewById(ViewIds.unlock_pro_final).getVisibility() == View.VISIBLE);
		assertEquals("< Unlocked for 7-Days >", text(unlock, ViewIds.unlock_pro_status));
		assertEquals("10", text(unlock, ViewIds.unlock_pro_credits));
		// Asking to spend 11 of the 10 remaining points is expected to fail, leave the credits at
		// 10 and set the error status.
		tapjoy.spendTapPoints(11, unlock);
		assertEquals("Error Unlocking", unlock.statusMessage);
		assertEquals(10, unlock.credits);

		assertTrue(main.app.isProUnlocked());
		// The stored unlock is a colon-separated list of 9 dates: index 0 is today, and index 7 is
		// now plus 7 * 86400 seconds.
		String[] days = main.app.prefs.getString("UnlockProValue", "").split(":");
		assertEquals(9, days.length);
		assertEquals(main.app.todayString(), days[0]);
		assertEquals(main.app.formatDate(main.app.currentTimeSeconds() + 7 * 86400), days[7]);

		// A fresh start reads the stored unlock: no ad is pending, the unlock icon is hidden, and
		// the gallery grid holds no MoPub banner.
		FreeEditionActivity again = AppTesting.startApp(FreeEditionActivity.class, TIERS);
		assertFalse(again.app.adPending);
		assertEquals(View.GONE, again.findViewById(ViewIds.i_action_unlock).getVisibility());
		android.view.ViewGroup grid = (android.view.ViewGroup) openGallery(again, 0).findViewById(ViewIds.gallery_main);
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertFalse(grid.getChildAt(i) instanceof com.mopub.mobileads.MoPubView);
		}

		// Once the UUID pref changes, the same stored value no longer counts as an unlock.
		main.app.prefsEditor.putString("UUID", "another-device").commit();
		assertFalse(main.app.isProUnlocked());
	}

	@Test
	public void withoutAPositiveTierTheScreenLeavesAndWithoutUnlockOnlyBackShows() {
		// Only a 5-point day-1 tier is configured and no install time is seeded. With that setup
		// the test expects the day-1 button hidden and only the already-done button shown.
		FreeEditionActivity main = AppTesting.startApp(FreeEditionActivity.class, "PRO.UnlockCreditsDay1", "5");
		credits(0);
		UnlockProActivity unlock = Robolectric.buildActivity(UnlockProActivity.class).setup().get();
		AppTesting.idleUntil(() -> unlock.findViewById(ViewIds.unlock_pro_final).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, unlock.findViewById(ViewIds.button_unlock_pro_day_1).getVisibility());
		assertEquals(View.VISIBLE, unlock.findViewById(ViewIds.button_unlock_already_done).getVisibility());

		// With no tier key left at all, the unlock screen is expected to finish during create.
		main.app.localConfig.remove("PRO.UnlockCreditsDay1");
		assertTrue(Robolectric.buildActivity(UnlockProActivity.class).create().get().isFinishing());
	}
}
