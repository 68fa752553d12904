/*
 * Sets up app-wide state on the shared app object when the activity is created: ad ids and keys,
 * version code, install time, a stored device id, the bundled JSON config, screen metrics, a fresh
 * image cache and the SIM and network countries. A config fetch starts in onPostCreate and runs
 * again on resume once more than an hour has passed. updateView then switches on install trackers
 * and analytics, shows at most one of the rate, update and upgrade prompts and reschedules
 * notifications. The prompts share the dialogShowing guard and per-prompt preference counters kept
 * by recordLaunch. Back press also reschedules notifications and may show the exit app wall.
 */
package com.zalvonex.main;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainActivity extends BaseActivity {

	/**
	 * Base name of the bundled config; loadConfigJson opens assetName + ".js" from the assets, so
	 * a null value yields the name "null.js".
	 */
	protected String assetName;

	/**
	 * These ids and keys are copied into app in onCreate; onCreate clears bannerAdUnitId there
	 * again when the pro unlock is present.
	 */
	protected String bannerAdUnitId;

	protected String interstitialAdUnitId;

	protected String analyticsAccountId;

	protected String tapjoyAppId;

	protected String tapjoySecretKey;

	/**
	 * Seeds app.adPending, which onBackPressed checks before the exit wall; the pro unlock forces
	 * it to false.
	 */
	protected boolean appWallEnabled;

	/**
	 * When null, sendInstallTrackers skips the sponsor tracker.
	 */
	protected String sponsorId;

	/**
	 * Seconds value that onResume compares with the clock to decide whether an hour has passed
	 * since the last fetch.
	 */
	protected int configFetchTime;

	/**
	 * Set once in onCreate; onResume skips reconfiguring within five seconds of it, so the resume
	 * right after creation does not refetch.
	 */
	protected int lastResumeTime;

	/**
	 * Set to true by whichever prompt is shown first; each prompt returns early while it is set.
	 * onCreate and reloadConfig clear it.
	 */
	protected boolean dialogShowing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.dialogShowing = false;
		// Starts true; onBackPressed clears it only when the exit wall was shown.
		this.exitAdAllowed = true;

		this.lastResumeTime = this.app.currentTimeSeconds();

		// Zero stays the version code if the package lookup below throws; recordLaunch and
		// showUpdateDialog compare against this value.
		this.app.versionCode = 0;
		this.app.bannerAdUnitId = this.bannerAdUnitId;
		this.app.interstitialAdUnitId = this.interstitialAdUnitId;
		this.app.adPending = this.appWallEnabled;
		this.app.tapjoyAppId = this.tapjoyAppId;
		this.app.tapjoySecretKey = this.tapjoySecretKey;

		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			this.app.versionCode = info.versionCode;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		this.ensureUuid();

		this.loadInstallTime();

		this.loadConfigJson();

		try {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			this.app.screenHeight = dm.heightPixels;
			this.app.screenWidth = dm.widthPixels;
			// Height over width as a float, e.g. 1920 / 1080 gives about 1.78; the 1.0 factor
			// makes the division floating point, so it is not truncated to 1.
			this.app.aspectRatio = (float) (1.0 * this.app.screenHeight / this.app.screenWidth);
			this.app.screenDpi = dm.densityDpi;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		initCache();

		// Pro users get no app wall and no banner; this overrides the values copied above, so it
		// must stay after them.
		if (this.app.isProUnlocked()) {
			this.app.adPending = false;
			this.app.bannerAdUnitId = null;
		}

		// Only the SIM and network countries are filled here; the location country stays "null"
		// until detectLocationCountry is called.
		loadSimCountry();

	}

	@Override
	public void onResume() {
		// A reconfigure needs more than 5 seconds since lastResumeTime and more than an hour (3600
		// s) since configFetchTime.
		if (this.lastResumeTime + 5 < this.app.currentTimeSeconds()) {
			if (this.configFetchTime + 60 * 60 < this.app.currentTimeSeconds()) {
				this.reloadConfig();
			}
		}
		super.onResume();
	}

	/**
	 * Starts a fresh config pass: a new empty image cache, the prompt guard cleared so a prompt
	 * may show again, and app.remoteConfig set to null before a new ConfigFetchTask is started.
	 */
	public void reloadConfig() {
		initCache();
		this.dialogShowing = false;
		this.app.remoteConfig = null;
		new ConfigFetchTask(this).execute();

		this.app.trackEvent("app_reconfig");
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The first config fetch starts here, once creation has finished.
		new ConfigFetchTask(this).execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The schedule is rebuilt on exit, so its alarm times are counted from the moment the user
		// leaves.
		if (this.app.getIntConfig("NOTIFY") == 1) {
			rescheduleNotifications();
		}

		// A last local-ad time at or before the install time is treated as unset and zeroed.
		if (this.app.localAdLastTime <= this.app.installTime) {
			this.app.localAdLastTime = 0;
		}

		// The exit wall needs both the app flag (false for pro users) and PUB.AppWallOnExit equal
		// to 1. exitAdAllowed is cleared only when showAppBrainOnExit reports true, and before
		// super.onBackPressed runs.
		if (this.app.adPending && this.app.getIntConfig("PUB.AppWallOnExit") == 1) {
			if (showAppBrainOnExit()) {
				this.exitAdAllowed = false;
			}
		}

		super.onBackPressed();
	}

	/**
	 * Each call replaces app.imageCache with a new map and drops all cached entries. The
	 * Collections.synchronizedMap wrapper sends every access through one lock, and code that
	 * iterates the map must hold that lock.
	 */
	private void initCache() {
		// Cache
		int size = 21;
		this.app.imageCache = new BoundedLinkedHashMap(this, size, 0.75f, true, size - 1);
		this.app.imageCache = Collections.synchronizedMap(this.app.imageCache);
	}

	/**
	 * Keeps the first-run time in prefs under installTime. A missing value (0), or one later than
	 * now such as after a clock change, is replaced by now. If saving throws, installTime is set
	 * 25 hours back: now 100000 gives 10000, so install-age checks treat the app as over a day
	 * old. Nothing happens when prefs or the editor is null.
	 */
	private void loadInstallTime() {
		if (this.app.prefs != null && this.app.prefsEditor != null) {
			int currentTime = this.app.currentTimeSeconds();
			this.app.installTime = this.app.prefs.getInt("installTime", 0);
			if (this.app.installTime == 0 || this.app.installTime > currentTime) {
				this.app.installTime = currentTime;
				try {
					this.app.prefsEditor.putInt("installTime", this.app.installTime);
					this.app.prefsEditor.commit();
				} catch (Exception e) {
					e.printStackTrace();
					this.app.installTime = currentTime - (25 * 60 * 60);
				}
			}
		}
	}

	/**
	 * An id is generated only when prefs holds no non-empty UUID. It is the MD5 hex of two random
	 * numbers plus the current seconds and a fixed suffix, and it is then committed. Later runs
	 * reuse the stored value, and a failed save is only logged.
	 */
	private void ensureUuid() {
		if (this.app.prefs != null && this.app.prefsEditor == null) {
		}

		String uuid = null;

		uuid = this.app.prefs.getString("UUID", "");
		if (uuid == null || uuid.length() <= 0) {
			uuid = MainApplication.md5Hex("" + (Math.random() + Math.random() + this.app.currentTimeSeconds()) + "ACME");
			try {
				this.app.prefsEditor.putString("UUID", uuid);
				this.app.prefsEditor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the whole asset into one buffer sized by available() and parses it as a JSON object
	 * into app.localConfig. A missing asset falls back to "{}", which gives an empty object. A
	 * parse error leaves localConfig as it was.
	 */
	private void loadConfigJson() {
		// Load JS
		String jsonConfig = "{}";
		InputStream inputStream;
		try {
			inputStream = getAssets().open(this.assetName + ".js");
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			jsonConfig = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
			jsonConfig = "{}";
		}

		JSONTokener tokener = new JSONTokener(jsonConfig);
		JSONObject object;
		try {
			object = (JSONObject) tokener.nextValue();
			this.app.localConfig = object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void updateView() {
		super.updateView();

		this.app.initLocalAdTime();
		if (this.app.getIntConfig("IP") == 1) {
			sendInstallTrackers();
		}
		if (this.app.getIntConfig("AN") == 1) {
			this.app.initAnalytics(this.analyticsAccountId);
		}
		if (this.app.getIntConfig("APR") == 1 && this.app.getConfigValue("APR.Message") != null) {
			showRateDialog();
		}
		if (this.app.getIntConfig("UPDATE.VersionCode") > 0 && this.app.getConfigValue("UPDATE.Message") != null) {
			showUpdateDialog();
		}
		if (this.app.getIntConfig("APB") == 1 && this.app.getConfigValue("APB.Message") != null && this.app.getConfigValue("APB.URL") != null) {
			showUpgradeDialog();
		}
		if (this.app.getIntConfig("NOTIFY") == 1) {
			rescheduleNotifications();
		}

		if (this.app.isProUnlocked()) {
			this.app.trackPage("ACTION/UnlockPostConfigTrue");
		}
	}

	/**
	 * Registers the install trackers only while getElapsedTime() is within IP.Days days, where 0
	 * means 2 days (172800 s). A value of -1 for IP.JO or IP.SPONSOR turns the matching tracker
	 * off; any other value leaves it on.
	 */
	private void sendInstallTrackers() {
		int installtrackerDays = this.app.getIntConfig("IP.Days");
		if (installtrackerDays == 0) {
			installtrackerDays = 2;
		}
		if (getElapsedTime() <= installtrackerDays * 60 * 60 * 24) {

			if (this.app.getIntConfig("IP.JO") != -1) {
				if (this.app.tapjoyAppId != null && this.app.tapjoySecretKey != null) {
					com.tapjoy.TapjoyConnect.requestTapjoyConnect(getApplicationContext(), this.app.tapjoyAppId, this.app.tapjoySecretKey);
				}
			}

			if (this.sponsorId != null) {
				if (this.app.getIntConfig("IP.SPONSOR") != -1) {
					try {
						com.sponsorpay.sdk.android.advertiser.SponsorPayAdvertiser.register(this.app, this.sponsorId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Checks run in this order: no other prompt open, the launch recorded, not yet answered
	 * (rateDone), enough launches, enough time. With APR.UsesUntilPrompt 5, the first chance is
	 * the 6th counted launch. With APR.DaysUntilPrompt 3 and rateInitTime 1000, the clock must
	 * reach 1000 + 259200 = 260200.
	 */
	private void showRateDialog() {
		if (this.dialogShowing) {
			return;
		}

		if (!recordLaunch("rate")) {
			return;
		}

		int prefRateDone = this.app.prefs.getInt("rateDone", 0);
		if (prefRateDone > 0) {
			return;
		}

		int prefRateLaunchCount = this.app.prefs.getInt("rateLaunchCount", 0);
		if (prefRateLaunchCount <= this.app.getIntConfig("APR.UsesUntilPrompt")) {
			return;
		}

		int installedAgeSec;
		// Once rateReminder is 1, the wait uses APR.TimeBeforeReminding days instead, still
		// counted from rateInitTime.
		if (this.app.prefs.getInt("rateReminder", 0) == 1) {
			installedAgeSec = this.app.getIntConfig("APR.TimeBeforeReminding") * 86400;
		} else {
			installedAgeSec = this.app.getIntConfig("APR.DaysUntilPrompt") * 86400;
		}

		int targetChoiceTime = this.app.prefs.getInt("rateInitTime", 0);
		if (this.app.currentTimeSeconds() < targetChoiceTime + installedAgeSec) {
			return;
		}

		String requestMsg = this.app.getConfigValue("APR.Message");
		// Each %@ in the message becomes the NAME value; a missing NAME is written as the text
		// "null" because of the string concatenation.
		requestMsg = requestMsg.replaceAll("%@", "" + this.app.getConfigValue("NAME"));

		String requestTitle = "Rate " + this.app.getConfigValue("NAME") + "!";
		String requestUri = this.app.getConfigValue("APR.URL");
		// Without APR.URL the store page of this package is used; if the package lookup fails, no
		// dialog is shown and dialogShowing stays false.
		if (requestUri == null) {
			try {
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
				requestUri = "market://details?id=" + info.packageName;
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		}

		// Set before show, so a later prompt in the same pass stays hidden even if show throws.
		this.dialogShowing = true;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(requestTitle);
		builder.setMessage(requestMsg);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("Yes!", new RateYesListener(this, requestUri));
		builder.setNeutralButton("Later...", new RateLaterListener(this));
		builder.setNegativeButton("No", new RateNoListener(this));

		AlertDialog alert = builder.create();
		try {
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offered only while UPDATE.VersionCode is above the installed version code. That check comes
	 * before recordLaunch, so no launches are counted when no newer version exists. Unlike the
	 * rate prompt, the count is a ceiling here: once updateLaunchCount exceeds
	 * UPDATE.UsesMaxPrompt, the prompt stops.
	 */
	private void showUpdateDialog() {
		if (this.dialogShowing) {
			return;
		}

		int versionCode = this.app.getIntConfig("UPDATE.VersionCode");
		if (this.app.versionCode >= versionCode) {
			return;
		}

		if (!recordLaunch("update")) {
			return;
		}

		int prefRateDone = this.app.prefs.getInt("updateDone", 0);
		if (prefRateDone > 0) {
			return;
		}

		int prefRateLaunchCount = this.app.prefs.getInt("updateLaunchCount", 0);
		if (prefRateLaunchCount > this.app.getIntConfig("UPDATE.UsesMaxPrompt")) {
			return;
		}

		int showEvery = this.app.getIntConfig("UPDATE.PromptEvery");
		if (showEvery == 0) {
			showEvery = 3;
		}
		// Shows on counts 1, 1+every, 1+2*every... With the default 3 that is 1, 4, 7, up to
		// UsesMaxPrompt; with 1 it is every count.
		if ((this.app.prefs.getInt("updateLaunchCount", 0) - 1) % showEvery != 0) {
			return;
		}

		String requestMsg = this.app.getConfigValue("UPDATE.Message");
		requestMsg = requestMsg.replaceAll("%@", "" + this.app.getConfigValue("NAME"));

		String requestTitle = "Update " + this.app.getConfigValue("NAME") + "!";
		String requestUri = this.app.getConfigValue("UPDATE.URL");
		if (requestUri == null) {
			try {
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
				requestUri = "market://details?id=" + info.packageName;
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		}

		this.dialogShowing = true;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(requestTitle);
		builder.setMessage(requestMsg);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("Get it!", new UpdateYesListener(this, requestUri));
		builder.setNegativeButton("Later...", new RateCancelListener(this));

		AlertDialog alert = builder.create();
		try {
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same gating as the rate prompt, on the buy preference keys and the APB config keys.
	 * The product name is APB.Name when present and NAME otherwise. Unlike the other two prompts,
	 * it is package-private.
	 */
	void showUpgradeDialog() {
		if (this.dialogShowing) {
			return;
		}

		if (!recordLaunch("buy")) {
			return;
		}

		int prefEmailShareDone = this.app.prefs.getInt("buyDone", 0);
		if (prefEmailShareDone > 0) {
			return;
		}

		int prefEmailShareLaunchCount = this.app.prefs.getInt("buyLaunchCount", 0);
		if (prefEmailShareLaunchCount <= this.app.getIntConfig("APB.UsesUntilPrompt")) {
			return;
		}

		int installedAgeSec;
		if (this.app.prefs.getInt("buyReminder", 0) == 1) {
			installedAgeSec = this.app.getIntConfig("APB.TimeBeforeReminding") * 86400;
		} else {
			installedAgeSec = this.app.getIntConfig("APB.DaysUntilPrompt") * 86400;
		}

		int targetChoiceTime = this.app.prefs.getInt("buyInitTime", 0);
		if (this.app.currentTimeSeconds() < targetChoiceTime + installedAgeSec) {
			return;
		}

		String requestMsg = this.app.getConfigValue("APB.Message");
		String productName = this.app.getConfigValue("APB.Name");
		if (productName == null) {
			productName = this.app.getConfigValue("NAME");
		}
		String requestTitle = "Upgrade to " + productName + "!";
		requestMsg = requestMsg.replaceAll("%@", "" + productName);
		String requestUri = this.app.getConfigValue("APB.URL");

		// APB.URL was checked non-null by the caller in updateView.
		this.dialogShowing = true;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(requestTitle);
		builder.setMessage(requestMsg);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("Upgrade!", new BuyYesListener(this, requestUri));
		builder.setNeutralButton("Later...", new BuyLaterListener(this));
		builder.setNegativeButton("No", new BuyNoListener(this));

		AlertDialog alert = builder.create();
		try {
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the per-version counters when the version changed and increments the launch count.
	 *
	 * @param questionType prefix of the preference keys
	 * @return true if the incremented launch count was stored
	 */
	private boolean recordLaunch(String questionType) {
		boolean launched = false;

		int savedVersionCode = this.app.prefs.getInt(questionType + "VersionCode", 0);
		// A change of version code, including a first run where the stored default 0 differs,
		// resets the five keys and restarts the init time at now.
		if (savedVersionCode != this.app.versionCode) {
			this.app.prefsEditor.putInt(questionType + "VersionCode", this.app.versionCode);
			this.app.prefsEditor.putInt(questionType + "LaunchCount", 0);
			this.app.prefsEditor.putInt(questionType + "InitTime", this.app.currentTimeSeconds());
			this.app.prefsEditor.putInt(questionType + "Reminder", 0);
			this.app.prefsEditor.putInt(questionType + "Done", 0);
			this.app.prefsEditor.commit();
		}

		// Example: after a reset the count is 0, this call stores 1 and rereads 1, which differs
		// from 0, so the result is true. It is false only if the reread count equals the one read
		// before the write.
		int startLaunchCount = this.app.prefs.getInt(questionType + "LaunchCount", -1);
		this.app.prefsEditor.putInt(questionType + "LaunchCount", this.app.prefs.getInt(questionType + "LaunchCount", 0) + 1);
		this.app.prefsEditor.commit();

		if (startLaunchCount != this.app.prefs.getInt(questionType + "LaunchCount", -1)) {
			launched = true;
		}

		return launched;
	}

	/**
	 * Replaces all pending notifications with a new schedule built from NOTIFY.0 to NOTIFY.9. The
	 * schedule is saved under ScheduledNotifications, read back and passed to
	 * app.scheduleNotifications as a JSON string.
	 */
	public void rescheduleNotifications() {
		if (this.app.getIntConfig("NOTIFY") != 1) {
			return;
		}

		// Nothing is cancelled or scheduled until the install is NOTIFY.InstalledAge seconds old;
		// 0 turns this wait off.
		int installedAge = this.app.currentTimeSeconds() - this.app.installTime;
		int installedAgeSeconds = this.app.getIntConfig("NOTIFY.InstalledAge");
		if (installedAgeSeconds != 0 && installedAge < installedAgeSeconds) {
			return;
		}

		// Class.toString() gives "class " followed by the fully qualified name, and that whole
		// string goes into each entry.
		final String className = getClass().toString();
		final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		try {
			// get system notification manager
			NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(
					Context.NOTIFICATION_SERVICE);
			// Clears the notifications this app has already shown before the new schedule is
			// built.
			notificationManager.cancelAll();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			Intent notificationIntent = new Intent(getApplicationContext(), AlarmNotificationReceiver.class);
			PendingIntent broadcast = PendingIntent.getService(getApplicationContext(), 0, notificationIntent, 0);
			try {
				// Cancels any alarm registered with an equal PendingIntent; failures here are
				// logged and do not stop the rescheduling.
				alarmManager.cancel(broadcast);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String requestTitle = this.app.getConfigValue("NOTIFY.Action");
		String requestTicker = this.app.getConfigValue("NOTIFY.Ticker");

		int notificationInterval = this.app.getIntConfig("NOTIFY.DaysSeconds");
		// 0 means one day, 86400 s.
		if (notificationInterval == 0) {
			notificationInterval = 1 * 24 * 60 * 60;
		}

		JSONArray schedule = new JSONArray();
		for (int i = 0; i < 10; i++) {
			try {
				String requestMsg = this.app.getConfigValue("NOTIFY." + i + ".Body");
				int requestDays = this.app.getIntConfig("NOTIFY." + i + ".Days");
				// The loop stops at the first entry with no body, 0 days or more than 20 days, so
				// a gap ends the schedule; at most 10 entries are built.
				if (requestMsg == null || requestDays == 0 || requestDays > 20) {
					break;
				}

				// This product is computed in long, so long intervals and day counts do not overflow.
				long targetAlarmMillis = requestDays * 1000L * notificationInterval + System.currentTimeMillis();

				// For example, Days 3 with the default interval puts the alarm 3 × 1000 × 86400 =
				// 259200000 ms after now.
				JSONObject alarm = new JSONObject();
				alarm.put("notification_message", requestMsg);
				alarm.put("notification_title", requestTitle);
				if (requestTicker != null) {
					alarm.put("notification_ticker", requestTicker);
				}
				alarm.put("notification_activity_class_name", className);
				alarm.put("notification_target_alarm_millis", targetAlarmMillis);
				schedule.put(alarm);
			} catch (Exception ex) {
				// A JSON error also ends the loop and keeps the entries built so far.
				ex.printStackTrace();
				break;
			}
		}
		this.app.prefsEditor.putString("ScheduledNotifications", schedule.toString());
		this.app.prefsEditor.commit();

		JSONArray jsonArray = new JSONArray();
		try {
			JSONTokener tokener;

			// The stored copy is the one just written, so both paths normally pass the same
			// entries; the fallback covers an empty read or a parse failure.
			String json = this.app.prefs.getString("ScheduledNotifications", "[]");

			tokener = new JSONTokener(json);
			jsonArray = (JSONArray) tokener.nextValue();
			if (jsonArray.length() <= 0) {
				jsonArray = schedule;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			jsonArray = schedule;
		}

		this.app.scheduleNotifications(jsonArray.toString());
	}

	/**
	 * Fills the SIM and network country codes. Null or empty values become the text "null", and
	 * the rest are lowercased, e.g. "US" becomes "us". An exception keeps whatever was set before
	 * it, starting from "null".
	 */
	public void loadSimCountry() {
		this.app.countryCode = "null";
		this.app.networkCountryCode = "null";
		this.app.locationCountryCode = "null";

		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (mTelephonyMgr != null) {
				this.app.countryCode = mTelephonyMgr.getSimCountryIso();
				this.app.networkCountryCode = mTelephonyMgr.getNetworkCountryIso();

				if (this.app.countryCode == null || this.app.countryCode.length() == 0) {
					this.app.countryCode = "null";
				}
				if (this.app.networkCountryCode == null || this.app.networkCountryCode.length() == 0) {
					this.app.networkCountryCode = "null";
				}
				this.app.countryCode = this.app.countryCode.toLowerCase();
				this.app.networkCountryCode = this.app.networkCountryCode.toLowerCase();

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Takes the network provider's last known location and reverse-geocodes at most one address to
	 * a lowercase country code. No last location, no address, a null code or any failure in the
	 * lookup leaves the value "null".
	 */
	public void detectLocationCountry() {
		this.app.locationCountryCode = "null";

		try {
			LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Geocoder myGeo = new Geocoder(this, Locale.getDefault());

			List<Address> addresses = myGeo.getFromLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 1);
			if (addresses.size() > 0) {
				String countryCode = addresses.get(0).getCountryCode();
				if (countryCode != null) {
					this.app.locationCountryCode = countryCode.toLowerCase();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
