/*
 * Ends the rate prompt by storing rateDone = 1 in shared preferences and committing it
 * immediately.
 */
package com.zalvonex.main;

import android.content.DialogInterface;

// No button functionality
class RateNoListener implements DialogInterface.OnClickListener {
	 final MainActivity activity;

	 RateNoListener(MainActivity base) {
		activity = base;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    activity.app.prefsEditor.putInt("rateDone", 1);
	    activity.app.prefsEditor.commit();
	}
}
