/*
 * Background task that polls every 300 ms, up to 100 times (about 30 seconds), while the
 * application reports an ad pending and activity2 has no status message. It then redraws the
 * unlock activity on the UI thread.
 */
package com.zalvonex.collection;

import android.os.AsyncTask;

public class TapjoyWaitTask extends AsyncTask<Void, Integer, Void> {

	final UnlockProActivity activity;

	@Override
	protected Void doInBackground(Void... params) {
		Void result = waitForInit(params);
		return result;
	}

	public TapjoyWaitTask(UnlockProActivity unlockProActivity) {
		this.activity = unlockProActivity;
	}

	protected Void waitForInit(Void... params) {
		int i=0;
		while (i < 100 && (activity.app.adPending && activity.activity2.statusMessage==null)) {
			try {
				Thread.sleep(300);
			} catch (Exception e) {
				e.printStackTrace();
			}
			i++;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void nothing) {

		onWaitDone(nothing);
	}

	protected void onWaitDone(Void nothing) {
		activity.updateView();
	}
}
