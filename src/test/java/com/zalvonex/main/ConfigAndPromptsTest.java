/*
 * Tests how the app reads its config and which startup prompts it shows. Remote config values
 * override local ones, a failed fetch falls back to the local config, and suffixed keys win over
 * the plain key. A reload happens on resume once the last fetch is an hour old. The rate, update
 * and upgrade dialogs are shown one at a time, each with its own preference counters. The press
 * helper clicks a button on the latest dialog and drains the main looper, so any activity or
 * preference write the click triggers is visible to the assertions right after it.
 */
package com.zalvonex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.zalvonex.AppTesting;
import com.zalvonex.collection.ViewIds;
import com.zalvonex.tattoopro.TattooProActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndPromptsTest {

	private static AlertDialog press(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		// The idle lets work posted by the click handler finish before the caller checks intents
		// or prefs.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void remoteConfigOverridesTheLocalOne() {
		// The local value is replaced by the remotely fetched one, and NAME also comes from the
		// remote config.
		TattooProActivity activity = AppTesting.startApp("GALLERY.ArtistMessage", "local %A");
		assertNotNull(activity.app.remoteConfig);
		assertEquals("%A (%L)", activity.app.getConfigValue("GALLERY.ArtistMessage"));
		assertEquals("Tattoo Pro", activity.app.getConfigValue("NAME"));
	}

	@Test
	public void failedFetchGoesOnWithTheLocalConfig() {
		// Port 9 on loopback is expected to refuse the fetch, so remoteConfig stays null and the
		// four categories still load.
		TattooProActivity activity = AppTesting.startApp("CFG.URL", "http://127.0.0.1:9");
		assertNull(activity.app.remoteConfig);
		assertEquals(4, ((ListView) activity.findViewById(ViewIds.category_list)).getAdapter().getCount());
	}

	@Test
	public void configKeysForInstallDateRegionAndVersionComeBeforeThePlainKey() throws Exception {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		app.versionCode = 3;
		app.countryCode = "de";
		app.localConfig = new JSONObject("{\"K\": \"local\", \"K--3\": \"local version\", \"K--de\": \"local region\"}");
		app.remoteConfig = new JSONObject("{\"K\": \"remote\", \"K--3\": \"remote version\"}");
		// The local region key beats the remote version key, so a key's suffix counts for more
		// than whether it came from local or remote config.
		assertEquals("local region", app.getConfigValue("K"));
		app.localConfig.remove("K--de");
		// With the region key gone, the remote version key wins over both plain keys, and an
		// install-date key then wins over that.
		assertEquals("remote version", app.getConfigValue("K"));
		app.remoteConfig.put("K--" + app.formatInstallDate(), "remote install day");
		assertEquals("remote install day", app.getConfigValue("K"));
		// A key found in neither config reads as 0.
		assertEquals(0, app.getIntConfig("missing"));
	}

	@Test
	public void resumingAnHourAfterTheLastFetchReloads() {
		TattooProActivity activity = AppTesting.startApp("AN", "1");
		ListView list = (ListView) activity.findViewById(ViewIds.category_list);
		// Shifts the fetch time back just past one hour (3600 + 1 seconds) and the last resume
		// back by 10 seconds; with both in place, resuming is expected to reload.
		activity.configFetchTime -= 3601;
		activity.lastResumeTime -= 10;
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		// During the reload the list has no adapter and the empty view reads Loading..., and
		// afterwards the 4 categories return and a /app_reconfig page is tracked.
		assertNull(list.getAdapter());
		assertEquals("Loading...", ((TextView) activity.findViewById(ViewIds.empty_list_view)).getText().toString());
		AppTesting.idleUntil(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(true, com.google.android.apps.analytics.GoogleAnalyticsTracker.pages.contains("/app_reconfig"));
	}

	@Test
	public void onlyTheRatePromptShowsAndYesOpensItsUrl() {
		TattooProActivity activity = AppTesting.startApp("APR", "1", "APR.Message", "Like %@?", "APR.URL", "market://rate",
				"UPDATE.VersionCode", "9", "UPDATE.Message", "New %@", "APB", "1", "APB.Message", "Go %@", "APB.URL", "market://pro");
		// Rate, update and upgrade prompts are all configured, yet only one dialog is shown, and
		// it is the rate prompt.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Rate Tattoo Pro!", shadowOf(dialog).getTitle().toString());
		// %@ in the message is replaced by the app name.
		assertEquals("Like Tattoo Pro?", shadowOf(dialog).getMessage().toString());
		assertEquals(Uri.parse("market://rate"), shadowOf(activity).getNextStartedActivity().getData());
		// Answering yes records rateDone and leaves the launch count at 1 for this first start.
		assertEquals(1, activity.app.prefs.getInt("rateDone", 0));
		assertEquals(1, activity.app.prefs.getInt("rateLaunchCount", 0));
	}

	@Test
	public void updatePromptGetItOpensTheUpdate() {
		TattooProActivity activity = AppTesting.startApp("UPDATE.VersionCode", "9", "UPDATE.Message", "Version 9 of %@",
				"UPDATE.URL", "market://update", "UPDATE.UsesMaxPrompt", "5");
		AlertDialog dialog = press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Update Tattoo Pro!", shadowOf(dialog).getTitle().toString());
		assertEquals("Get it!", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(Uri.parse("market://update"), shadowOf(activity).getNextStartedActivity().getData());
		assertEquals(1, activity.app.prefs.getInt("updateDone", 0));
	}

	@Test
	public void upgradePromptLaterRemindsAndNoEnds() {
		String[] config = {"APB", "1", "APB.Message", "Get %@", "APB.URL", "market://pro", "APB.Name", "Tattoo Pro Plus"};
		TattooProActivity activity = AppTesting.startApp(config);
		// The neutral (later) button sets buyReminder but not buyDone. APB.Name replaces %@ and
		// also forms the title.
		AlertDialog dialog = press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Upgrade to Tattoo Pro Plus!", shadowOf(dialog).getTitle().toString());
		assertEquals("Get Tattoo Pro Plus", shadowOf(dialog).getMessage().toString());
		assertEquals(1, activity.app.prefs.getInt("buyReminder", 0));
		assertEquals(0, activity.app.prefs.getInt("buyDone", 0));
		// Pressing the negative button on the latest dialog marks the upgrade done without opening
		// any URL.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, activity.app.prefs.getInt("buyDone", 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aNewVersionCodeResetsThePromptCounters() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("rateVersionCode", 99).putInt("rateLaunchCount", 7).putInt("rateDone", 1).commit();
		TattooProActivity activity = AppTesting.startApp("APR", "1", "APR.Message", "Like %@?");
		assertEquals(1, activity.app.prefs.getInt("rateVersionCode", 0));
		assertEquals(1, activity.app.prefs.getInt("rateLaunchCount", 0));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		press(AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(activity).getNextStartedActivity();
		// With no APR.URL configured, yes opens the market details page for the app's own package.
		assertEquals("market://details?id=com.zalvonex.tattoopro", market.getDataString());
	}
}
