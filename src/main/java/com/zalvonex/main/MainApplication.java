/*
 * Shared application state and helpers for the activities: preferences, a layered config lookup, a
 * retrying JSON fetch, analytics tracking, a date-bound pro unlock, notification alarms, and
 * device and country fields. initPrefs must run before anything that touches prefs or prefsEditor;
 * among the readers, only getUuid tests for a missing prefs. installTime, versionCode, the screen
 * fields and the country codes are filled from outside this class and feed both the config key
 * variants and the analytics custom vars. getConfigValue falls back to localConfig while
 * remoteConfig is null.
 */
package com.zalvonex.main;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainApplication extends Application {
	//////////////////////////////////////////////////////////////
	// Prefs
	//////////////////////////////////////////////////////////////
	public SharedPreferences prefs;
	/**
	 * A single editor is shared by callers. The listeners put values and commit them themselves,
	 * while initLocalAdTime puts a value without committing, leaving it pending until a later
	 * commit on this editor.
	 */
	public SharedPreferences.Editor prefsEditor;
	/**
	 * Lazy and idempotent: repeat calls keep the existing prefs and editor, so uncommitted puts
	 * survive.
	 */
	public void initPrefs() {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		}
		if (prefsEditor == null) {
			prefsEditor = prefs.edit();
		}
	}
	
	//////////////////////////////////////////////////////////////
	// Error Logging
	//////////////////////////////////////////////////////////////
	public void logError(String err) {
	}

	//////////////////////////////////////////////////////////////
	// Local config values
	//////////////////////////////////////////////////////////////
	public JSONObject localConfig;

	//////////////////////////////////////////////////////////////
	// Timestamp Helpers
	//////////////////////////////////////////////////////////////
	
	// Returns current time in seconds from epoch
	public int currentTimeSeconds() {
		long currentTime = System.currentTimeMillis();
		// Integer division drops the milliseconds, so 1,234,567 ms gives 1,234 s.
		return (int) (currentTime / 1000);
	}
	
	// Returns today's date as a string
	public String todayString() {
		int timeSeconds = currentTimeSeconds();
		return formatDate(timeSeconds);
	}
	
	// Returns formatted date string from unix timestamp
	public String formatDate(int timeSeconds) {
		// Widening to long before multiplying keeps the product from overflowing int;
		// 2,000,000,000 times 1000 would exceed the int range.
		long timeMillis = (long) timeSeconds * 1000;
		Date date = new Date(timeMillis);
		// Locale.US keeps digits and pattern fixed whatever the device language, and the date
		// falls in the device's default time zone. unlockPro writes strings in this form and
		// isProUnlocked compares against them.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}
	
	// Returns the install time as a date string
	public int installTime;
	public String formatInstallDate() {
		  // Uses the same pattern on installTime; getConfigValue uses the result as its first key
		  // suffix.
		  long timeMillis = (long) installTime * 1000;
		  Date date = new Date(timeMillis);
		  return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}
	
	//////////////////////////////////////////////////////////////
	// Config Values
	//////////////////////////////////////////////////////////////
	
	// Pulls int value from config, 0 if missing
	public int getIntConfig(String key) {
		String value = getConfigValue(key);
		int result = 0;
		// A missing key gives 0, while a present value that is not an integer makes parseInt throw
		// NumberFormatException to the caller.
		if (value != null) result = Integer.parseInt(value);
		return result;
	}
	
	// Returns string value from JSON config
	public String optStringValue(JSONObject json, String key) {
		String value = null;
		try {
			// A missing key throws JSONException, which is swallowed so the method returns null
			// instead.
			value = json.getString(key);
		}
		catch (JSONException exc) {
		}
		return value;
	}
	
	public JSONObject remoteConfig;
	// Check key suffixed with install date, region, version code, then the plain key;
	// remote config before local config at each step. Returns first matching
	public String getConfigValue(String key) {
		// Builds variants from the install date, region and version code. For example, key ADS
		// with region US and versionCode 42 gives ADS--US and ADS--42, and an unknown region gives
		// ADS--null.
		String key1 = key + "--" + formatInstallDate();
		String key2 = key + "--" + getRegion();
		String key3 = key + "--" + versionCode;

		String result = null;
		boolean resultSet = false;
		// Each later step runs only while nothing has been found, giving eight lookups in order.
		// Remote beats local for the same variant, but a more specific variant beats a less
		// specific one, so a local ADS--US wins over a remote plain ADS.
		if (remoteConfig != null) { result = optStringValue(remoteConfig, key1); if (result != null) { resultSet = true; } }
		if (localConfig != null && !resultSet) { result = optStringValue(localConfig, key1); if (result != null) { resultSet = true; } }
		if (remoteConfig != null && !resultSet) { result = optStringValue(remoteConfig, key2); if (result != null) { resultSet = true; } }
		if (localConfig != null && !resultSet) { result = optStringValue(localConfig, key2); if (result != null) { resultSet = true; } }
		if (remoteConfig != null && !resultSet) { result = optStringValue(remoteConfig, key3); if (result != null) { resultSet = true; } }
		if (localConfig != null && !resultSet) { result = optStringValue(localConfig, key3); if (result != null) { resultSet = true; } }
		if (remoteConfig != null && !resultSet) { result = optStringValue(remoteConfig, key); if (result != null) { resultSet = true; } }
		if (localConfig != null && !resultSet) { result = optStringValue(localConfig, key); if (result != null) { resultSet = true; } }
		// The result is null when no variant exists in either config, or when both configs are
		// null.
		return result;
	}
	
	// gets config value with default
	public String getConfigOrDefault(String systemName, String defaultValue)
	{
		String value = getConfigValue(systemName);
		// A value stored as empty text is returned as is; only a missing key falls back to the
		// default.
		if(value != null)
		{
			return value;
		}
		else
		{
			return defaultValue;
		}
	}
	

	//////////////////////////////////////////////////////////////
	// Retrying Fetch Helper
	//////////////////////////////////////////////////////////////
	public JSONObject fetchJsonWithRetry(String url, int maxRetries, int secondsBetween) {
		// maxRetries counts total attempts and is raised to at least one; a secondsBetween below 1
		// disables the pause.
		if (maxRetries < 1) maxRetries = 1;
		if (secondsBetween < 1) secondsBetween = 0;
		int millisBetween = secondsBetween * 1000;
		
		JSONObject result = null;
		// With arguments (2, 2): fetch, and on null sleep 2000 ms and fetch again; the first
		// non-null result ends the loop. Every failed attempt is followed by the pause, and the
		// sleep blocks the calling thread.
		for (int i=0; i<maxRetries; i++) {
			result = fetchJson(url);
			if (result == null) {
				if (millisBetween > 0) {
					try {
						Thread.sleep(millisBetween);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			else {
				break;
			}
		}
		
		return result;
	}
	
	public JSONObject fetchJson(String urlString) {
		JSONObject result = null;
		try {
	        URL url = new URL(urlString);
	        URLConnection connection = url.openConnection();
	        // Five-second connect and read limits keep a stalled host from holding a single
	        // attempt indefinitely.
	        connection.setConnectTimeout(5000);
	        connection.setReadTimeout(5000);
	        
	        // try-with-resources closes the reader on every path; the 16 KB size only affects
	        // buffering.
	        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()), 16 * 1024)) {
	        	String jsonString = "";
	        	while(true) {
	        		String line = in.readLine();
	        		if (line == null) break;
	        		jsonString += line + "\n";
	        	}

	        	// The whole body is parsed as one JSON value. A top-level array or scalar fails
	        	// the cast and, like any network or parse error, is caught, so the method returns
	        	// null.
	        	result = (JSONObject) new JSONTokener(jsonString).nextValue();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	//////////////////////////////////////////////////////////////
	// Analytics Settings
	//////////////////////////////////////////////////////////////
	public GoogleAnalyticsTracker analytics;
	// Start analytics and set the install/device custom vars
	public void initAnalytics(String accountId) {
		// A null account id leaves analytics unset, and trackEvent then returns early for every
		// key.
		if(accountId != null) {
			analytics = GoogleAnalyticsTracker.getInstance();
			analytics.startNewSession(accountId, this);
			analytics.setDispatchPeriod(5);
			
			long timeMillis = (long) installTime * 1000;
			Date date = new Date(timeMillis);
			String day = (new SimpleDateFormat("yyyy-MM-dd", Locale.US)).format(date);
			String month = (new SimpleDateFormat("yyyy-MM", Locale.US)).format(date);
			String week = (new SimpleDateFormat("yyyy-ww", Locale.US)).format(date);
			// Slots 1 to 5 carry the install day, month, week, version and screen size; trackEvent
			// rewrites the same slots before each page view.
			analytics.setCustomVar(1, "Install Date", day);
			analytics.setCustomVar(2, "Install Month", month);
			analytics.setCustomVar(3, "Install Week", week);
			analytics.setCustomVar(4, "Version Code", "" + versionCode);
			analytics.setCustomVar(5, "Screen Size", "" + screenWidth + "x" + screenHeight + "x" + screenDpi);
	
			analytics.trackPageView("/app_start");
		}
	}
	// Aliases for tracking pages and events - both do same thing
	public void trackPage(String key) {
		trackEvent(key);
	}
	public void trackEvent(String key) {
		// Returns silently when no tracker has been set or the key is null.
		if (analytics == null || key == null) return;
		
		// Adds a leading slash, so ACTION/AdView is sent as /ACTION/AdView.
		key = "/" + key;
		
		long timeMillis = (long) installTime * 1000;
		Date date = new Date(timeMillis);
		String day = (new SimpleDateFormat("yyyy-MM-dd", Locale.US)).format(date);
		String month = (new SimpleDateFormat("yyyy-MM", Locale.US)).format(date);
		String week = (new SimpleDateFormat("yyyy-ww", Locale.US)).format(date);
		analytics.setCustomVar(1, "Install Date", day);
		analytics.setCustomVar(2, "Install Month", month);
		analytics.setCustomVar(3, "Install Week", week);
		analytics.setCustomVar(4, "Version Code", "" + versionCode);
		// In this method, slot 5 holds width x height without the dpi that initAnalytics appends.
		analytics.setCustomVar(5, "Screen Size", "" + screenWidth + "x" + screenHeight);
		
		analytics.trackPageView(key);
	}
	
    //////////////////////////////////////////////////////////////
    // Misc Helpers
    //////////////////////////////////////////////////////////////
    // md5 digest of the message as a lowercase hex string
    public static String md5Hex(String message) {
    	byte[] digest;
    	try {
    		MessageDigest md = MessageDigest.getInstance("MD5");
    		digest = md.digest(message.getBytes("UTF-8"));
    	} catch (NoSuchAlgorithmException e) {
    		// Java platforms must support MD5 and UTF-8, so these checked exceptions are rethrown
    		// unchecked rather than handled.
    		throw new RuntimeException("Huh, MD5 should be supported?", e);
    	} catch (UnsupportedEncodingException e) {
    		throw new RuntimeException("Huh, UTF-8 should be supported?", e);
    	}
    	StringBuilder sb = new StringBuilder(digest.length * 2);
    	for (byte b : digest) {
    		// Masking turns the signed byte into 0 to 255, so byte -1 becomes 255 and prints as
    		// ff.
    		int value = b & 0xFF;
    		// Pads single hex digits, so 10 prints as 0a and the 16-byte digest always yields 32
    		// characters.
    		if (value < 16) {
    			sb.append('0');
    		}
    		sb.append(Integer.toHexString(value));
    	}
    	return sb.toString();
    }
    
    //////////////////////////////////////////////////////////////
    // UUID
    //////////////////////////////////////////////////////////////
	public String getUuid() {
		String result = null;
		if(prefs == null) {
			// When prefs is not set up, this only calls the empty logError and returns null; an
			// absent or blank UUID also yields null.
			logError("ERROR: need prefs defined to initInstallTime");
		}
		else {
			result = prefs.getString("UUID", "");
			// Treat blank value as null in return
			if (result.length() == 0) result = null;
		}
		return result;
	}
	
    //////////////////////////////////////////////////////////////
    // Unlock Pro Code
    //////////////////////////////////////////////////////////////
	public void unlockPro(int days) {
		String uuid = getUuid();
		
		// Capping at 31 bounds the list. The loop is inclusive, so days + 1 dates starting today
		// are stored.
		if (days > 31) days = 31;
		
		// build list of free days
		int now = currentTimeSeconds();
		String freedays = "";
		for (int i=0; i<=days; i++) {
			// Each step adds whole days in seconds; for example, i = 2 adds 172,800.
			int time_day = now + i * 60 * 60 * 24;
			String day = formatDate(time_day);
			freedays = freedays + ":" + day;
		}
		// Drops the colon added before the first date, so days = 1 leaves two dates joined by a
		// single colon.
		freedays = freedays.replaceAll("^:", "");
		// The check hashes the date list, the UUID and a fixed suffix; a null UUID is concatenated
		// as the text null.
		String check = md5Hex(freedays + uuid + "UNLOCK_SALT_PLACEHOLDER");

		// Set persistent value
		prefsEditor.putString("UnlockProValue", freedays + ":" + check);
		// The stored layout is the dates followed by the 32-character check, all separated by
		// colons, and isProUnlocked splits this same layout.
		prefsEditor.commit();
		
		// Clear any possible lingering ads
		adPending = false;
		bannerAdUnitId = null;
		interstitialAdUnitId = null;
		
		trackPage("ACTION/UnlockDoneDays" + days);
	}
	public boolean isProUnlocked() {
		try {
			// A null prefs throws here, the exception is caught below, and the result is false.
			String pairs = prefs.getString("UnlockProValue", "");
			// The last field is the check and the rest are dates. An empty stored value splits
			// into one empty field, which can never equal a 32-character hash, so the result is
			// false.
			String[] parts = pairs.split(":");
			String key = parts[parts.length - 1];
			// Strips the trailing colon and check to rebuild exactly the string that unlockPro
			// hashed.
			String vals = pairs.replaceAll(":" + key + "$", "");
			String gen_key = md5Hex(vals + getUuid() + "UNLOCK_SALT_PLACEHOLDER");		
			if (gen_key.equals(key)) {
				for (int i = 0; i < parts.length - 1; i++) {
					String part = parts[i];
					// Unlocking holds only on a listed date equal to today's formatted date, so it
					// lapses after the last stored day.
					if (todayString().equals(part)) {
						return true;
					}
				}
			}
		}
		catch (Exception e) {
			// error decoding means invalid data
			e.printStackTrace();
		}
		return false;
	}

	///////////////////////////////////////////////////////////////
	// Local ad values and Tapjoy keys
	///////////////////////////////////////////////////////////////
	public int localAdLastTime;
	public String tapjoySecretKey;
	public String tapjoyAppId;
	protected void initLocalAdTime() {
		int localMaxAge = getIntConfig("PUB.LocalAdsUseInterval");
		localAdLastTime = prefs.getInt("LocalAdLastTime",0);
		// If it is not set or lies in the future, re-set it to half the interval ago
		if (localAdLastTime == 0 || (localAdLastTime > this.currentTimeSeconds())) {
			// Backdates the value by half the interval, so an interval of 3600 gives now minus
			// 1800; with no interval configured, the value becomes now.
			localAdLastTime = this.currentTimeSeconds() - (localMaxAge / 2);
			// The value is put without a commit, so it persists only when a later commit on the
			// shared editor runs.
			prefsEditor.putInt("LocalAdLastTime", localAdLastTime);
		}
	}

	//////////////////////////////////////////////////////////////
	// Notification Scheduling
	//////////////////////////////////////////////////////////////
	public void scheduleNotifications(String notifications) {
		// Parse JSON
		JSONArray json = new JSONArray();
		try {
			Object value = new JSONTokener(notifications).nextValue();
			json = (JSONArray) value;
		}
		catch (Exception exc) {
			// Input that fails to parse or is not a JSON array leaves the empty array, so nothing
			// is scheduled.
			exc.printStackTrace();
		}

		// Use it to add AlarmManager items for the notifications
		int countNotifications = 0;
		for (int i = 0; i < json.length(); i++) {
			JSONObject obj = json.optJSONObject(i);
			// Entries that are not objects are skipped.
			if (obj == null) continue;
			String notification_message = obj.optString("notification_message");
			String notification_title = obj.optString("notification_title");
			String notification_ticker = obj.optString("notification_ticker");
			String notification_activity_class_name = obj.optString("notification_activity_class_name");
			// A missing target reads as 0, which lies in the past and is skipped below.
			Long notification_target_alarm_millis = obj.optLong("notification_target_alarm_millis");
			
			Long notification_timeleft_millis = System.currentTimeMillis();
			int diff = (int) ((notification_target_alarm_millis - notification_timeleft_millis) / 1000);
			
			// Only targets at or after the current time get an alarm.
			if (notification_timeleft_millis > notification_target_alarm_millis) continue;
			
			AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		    Intent intent = new Intent(getApplicationContext(), AlarmNotificationReceiver.class);
		    intent.putExtra("notification_message", notification_message);
		    intent.putExtra("notification_title", notification_title);
		    if (notification_ticker != null) intent.putExtra("notification_ticker", notification_ticker);
		    intent.putExtra("notification_activity_class_name", notification_activity_class_name);
		    // The array index is the request code, and FLAG_UPDATE_CURRENT refreshes the extras of
		    // a matching pending intent, so a new list replaces earlier alarms index by index.
		    PendingIntent pintent = PendingIntent.getBroadcast(MainApplication.this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		    // RTC fires at the wall-clock time without waking a sleeping device.
		    am.set(AlarmManager.RTC, notification_target_alarm_millis, pintent);
		    countNotifications++;
		}
	}

	//////////////////////////////////////////////////////////////
	// Country Info
	//////////////////////////////////////////////////////////////
	public int versionCode;
	public float aspectRatio;
	public int screenHeight;
	public int screenWidth;
	public int screenDpi;
	public String locationCountryCode;
	public String countryCode;
	public String networkCountryCode;
	public String getRegion() {
		// Takes the first usable code in the order location, countryCode, network, treating null
		// and the text null alike. With no code it returns the text null, which getConfigValue
		// then uses as a key suffix.
		return (locationCountryCode != null && !locationCountryCode.equals("null")) ?
			locationCountryCode :
			(countryCode != null && !countryCode.equals("null")) ?
				countryCode :
				(networkCountryCode != null && !networkCountryCode.equals("null")) ?
						networkCountryCode :
							"null";
	}

	//////////////////////////////////////////////////////////////
	// Conversion Helpers
	//////////////////////////////////////////////////////////////
	public int dpToPx(int dp) {
	    // Scales by the display density and truncates, so 10 dp at density 1.5 gives 15 px.
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	            dp, getResources().getDisplayMetrics());
	}	

	//////////////////////////////////////////////////////////////
	// Unlocking Helper
	//////////////////////////////////////////////////////////////
    public boolean isInstalledLongEnough() {
        int days = getIntConfig("PRO.UnlockInstalledAge");
        // Days convert to seconds, so 7 gives 604,800. A missing config gives 0, so any time after
        // installTime counts.
        int unlockInstalledTime = installTime + (days * 60 * 60 * 24);
        return (currentTimeSeconds() > unlockInstalledTime);
	}
    public boolean canUnlock() {
        // All four conditions must hold. A missing PUB.JO, or all three credit values being zero
        // or missing, blocks unlocking, and getUuid is reached only when the config checks pass.
        return ( getIntConfig("PUB.JO") == 1 &&
            isInstalledLongEnough() && (
           		 getIntConfig("PRO.UnlockCreditsDay1") > 0 ||
				 getIntConfig("PRO.UnlockCreditsDay7") > 0 ||
				 getIntConfig("PRO.UnlockCreditsDay30") > 0
            ) && getUuid() != null
        );
    }
    
    //////////////////////////////////////////////////////////////
    // Ad switch and ad unit ids
    //////////////////////////////////////////////////////////////
    public boolean adPending;
    /**
     * unlockPro sets both unit ids to null and adPending to false.
     */
    public String bannerAdUnitId;
    public String interstitialAdUnitId;
    
    //////////////////////////////////////////////////////////////
    // Extra local values
    //////////////////////////////////////////////////////////////
	public Map imageCache;
	public int bonusCount;
	public int actionBarColor;
}
