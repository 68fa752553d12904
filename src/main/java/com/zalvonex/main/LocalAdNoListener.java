/*
 * Declines a local ad dialog. It logs a general No event and an ad-specific No event, and when
 * finishActivity was set it calls onBackPressed on the second activity.
 */
package com.zalvonex.main;

import android.content.DialogInterface;

class LocalAdNoListener implements DialogInterface.OnClickListener {
	 final BaseActivity activity;
	 private final String adName;
	 private final boolean finishActivity;
	 private final BaseActivity activity2;

	 LocalAdNoListener(BaseActivity base, String adName, boolean finish, BaseActivity base2) {
		activity = base;
		this.adName = adName;
		finishActivity = finish;
		activity2 = base2;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.app.trackEvent("ACTION/LocalAds/No");
		// The ad name becomes part of the event path, so each ad gets its own No count next to the
		// overall one.
		activity.app.trackEvent("ACTION/LocalAds/" + adName + "/No");
    	if (finishActivity) {
			activity2.onBackPressed();
    	}
	}
}
