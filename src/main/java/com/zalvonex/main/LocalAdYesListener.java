/*
 * Accepts a local ad dialog, performing its steps in a fixed order inside a single try block, so a
 * failing step prevents the steps after it.
 */
package com.zalvonex.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// Local ad yes button: record the hit, track it and open the ad url
class LocalAdYesListener implements DialogInterface.OnClickListener {
	 final BaseActivity activity;
	 private final String url;
	 private final BaseActivity activity2;
	 private final String adName;
	 private final boolean finishActivity;

	LocalAdYesListener(BaseActivity base, BaseActivity base2, String url, String adName, boolean finishActivity) {
		activity = base;
		activity2 = base2;
		this.url = url;
		this.adName = adName;
		this.finishActivity = finishActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
	        // The hit is recorded first, so it is kept even if tracking or starting the activity
	        // throws.
	        activity2.recordLocalAdHit(url, true, false);
			activity.app.trackEvent("ACTION/LocalAds/Yes");
			activity.app.trackEvent("ACTION/LocalAds/" + adName + "/Yes");
	        Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
		    // The url opens from the first activity, while the hit and the back navigation go
		    // through the second.
		    activity.startActivity(intent);
	        // Also exit
	    	if (finishActivity) {
				// Backing out comes after the launch, so the viewer is already started.
				activity2.onBackPressed();
	    	}
		}
		catch (Exception e) {
			// If startActivity throws, onBackPressed is skipped and the error is only printed.
			e.printStackTrace();
		}
	}
}
