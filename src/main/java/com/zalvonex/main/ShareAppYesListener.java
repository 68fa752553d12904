/*
 * Tracks ShareAppAll/Yes and calls launchShare(false) on the activity; the All button passes true
 * instead.
 */
package com.zalvonex.main;

import android.content.DialogInterface;

class ShareAppYesListener implements DialogInterface.OnClickListener {
	 final BaseActivity activity;

	 ShareAppYesListener(BaseActivity base) {
		activity = base;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.app.trackEvent("ACTION/ShareAppAll/Yes");
		activity.launchShare(false);
	}
}
