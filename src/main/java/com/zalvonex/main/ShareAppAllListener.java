/*
 * Tracks ShareAppAll/All and calls launchShare(true) on the activity; the Yes button passes false
 * instead.
 */
package com.zalvonex.main;

import android.content.DialogInterface;

class ShareAppAllListener implements DialogInterface.OnClickListener {
	 final BaseActivity activity;

	 ShareAppAllListener(BaseActivity base) {
		activity = base;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.app.trackEvent("ACTION/ShareAppAll/All");
		activity.launchShare(true);
	}
}
