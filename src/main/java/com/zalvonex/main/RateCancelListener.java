/*
 * Cancelling the rate prompt stores rateDone = 1 and commits, the same outcome as the No button.
 */
package com.zalvonex.main;

import android.content.DialogInterface;

class RateCancelListener implements DialogInterface.OnClickListener {
	 final MainActivity activity;

	 RateCancelListener(MainActivity base) {
		activity = base;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    activity.app.prefsEditor.putInt("rateDone", 1);
	    activity.app.prefsEditor.commit();
	}
}
