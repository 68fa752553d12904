/*
 * Fetches the remote JSON config on a background thread and stores it as the application's
 * remoteConfig. The request url is built from device, version, screen and country values. When the
 * fetch finishes, onPostExecute runs on the UI thread and asks the activity to update its view.
 */
package com.zalvonex.main;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

// ConfigFetch fetches config data in background task
@SuppressWarnings("rawtypes")
public class ConfigFetchTask extends AsyncTask {
	 final MainActivity activity;

	 public ConfigFetchTask(MainActivity base) {
		activity = base;
	}
	@Override
	protected Object doInBackground(Object... params) {
		// Runs off the UI thread, so the blocking fetch and its retry pause never stall the
		// interface.
		return runConfigFetch();
	}
	@Override
	protected void onPostExecute(Object result) {
		// runConfigFetch returns null on every path, and casting null to Void succeeds.
		finishConfigFetch((Void) result);
    }
	
	protected Void runConfigFetch(Void... params) {
		try {
			// Build urls
			String deviceId = "";
			TelephonyManager telMgr = (TelephonyManager)activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			// String concatenation turns a null device id into the text null; when no telephony
			// service is available, the id stays empty.
			if(telMgr != null) deviceId = "" + telMgr.getDeviceId();
			// A null id is sent the same way, as the text null.
			String androidId = "" + android.provider.Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			// Whole minutes since the epoch; for example, 3,600,120 seconds gives 60,002.
			int time = activity.app.currentTimeSeconds() / 60;
			
			// The url prefix can itself come from config, including localConfig, before any remote
			// fetch has succeeded.
			String configUrl = activity.app.getConfigOrDefault("CFG.URL", "https://cfg.config-host.example");
			configUrl = configUrl + "/" + activity.assetName + ".js?time=" + time + "&udid=" + deviceId +
						"&android_id=" + androidId +
						"&version=" + activity.app.versionCode +
					   "&display=" + activity.app.screenWidth + "x" + activity.app.screenHeight + "&ccs=" + activity.app.countryCode + "&ccn=" + activity.app.networkCountryCode;
			
			// Fetch, retrying once after two seconds
			JSONObject config = activity.app.fetchJsonWithRetry(configUrl, 2, 2);
			// The result is assigned even when it is null, so a failed fetch clears any earlier
			// remote config and lookups fall back to localConfig.
			activity.app.remoteConfig = config;
			if (activity.app.remoteConfig != null) {
				// configFetchTime advances only when a fetch succeeds.
				activity.configFetchTime = activity.app.currentTimeSeconds();
			}

			// No country known and config asks for it: detect the location's country
			if (activity.app.countryCode.equals("null") && activity.app.networkCountryCode.equals("null") && activity.app.getIntConfig("CC.MaybeLM") == 1) {
				// Detection runs on this background thread, before onPostExecute updates the view.
				activity.detectLocationCountry();
			}
		}
		catch (Exception exc) {
			// Any exception is printed and swallowed; onPostExecute still runs, so the view
			// updates after a failure too.
			exc.printStackTrace();
		}
		return null;
	}

	protected void finishConfigFetch(Void result) {
		activity.updateView();
	}
  }
