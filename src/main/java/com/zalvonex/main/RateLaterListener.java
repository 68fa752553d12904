/*
 * Defers the rate prompt by saving rateReminder = 1 and rateInitTime as the current epoch second.
 */
package com.zalvonex.main;

import android.content.DialogInterface;

// Remind me later button functionality
class RateLaterListener implements DialogInterface.OnClickListener {
	 final MainActivity activity;

	 RateLaterListener(MainActivity base) {
		activity = base;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    activity.app.prefsEditor.putInt("rateReminder", 1);
	    activity.app.prefsEditor.putInt("rateInitTime", activity.app.currentTimeSeconds());
	    // Committing once writes the flag and the time together.
	    activity.app.prefsEditor.commit();
	}
}
