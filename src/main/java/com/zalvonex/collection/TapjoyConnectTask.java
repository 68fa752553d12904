/*
 * Background task that connects to Tapjoy with the application's id and key, asks for the user's
 * point balance, waits briefly for it, then redraws the unlock activity on the UI thread.
 */
package com.zalvonex.collection;

import android.os.AsyncTask;

import com.tapjoy.TapjoyConnect;

public class TapjoyConnectTask extends AsyncTask<Void, Integer, Void> {
	final UnlockProActivity activity;

	@Override
	protected Void doInBackground(Void... params) {
		Void result = connectTapjoy(params);
		return result;
	}

	public TapjoyConnectTask(UnlockProActivity unlockProActivity) {
		this.activity  = unlockProActivity;
	}

	protected Void connectTapjoy(Void... params) {
		TapjoyConnect.requestTapjoyConnect(activity.getApplicationContext(),
			activity.app.tapjoyAppId, activity.app.tapjoySecretKey);
		// -1000 marks "no answer yet". If credits still hold it after the wait, they are reset to
		// 0 and statusMessage reports the retrieval error.
		activity.credits = -1000;
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(activity.activity2);

		// wait up to 6 seconds for the points request to finish or fail
		int i=0;
		while (i < 20 && (!activity.activity2.retrieved && activity.activity2.errorMessage == null)) {
			try {
				Thread.sleep(300);
			} catch (Exception e) {
				e.printStackTrace();
			}
			i++;
		}

		if (activity.credits == -1000) {
			activity.credits = 0;
			activity.statusMessage = "Error Retrieving " + activity.creditsName;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void nothing) {

		onConnectDone(nothing);
	}

	/**
	 * Runs on the UI thread, so updateView can touch views.
	 */
	protected void onConnectDone(Void nothing) {
		activity.updateView();
	}
}
