/*
 * Ends the buy prompt by storing buyDone = 1 and committing it, with no other action.
 */
package com.zalvonex.main;

import android.content.DialogInterface;

// No button functionality
class BuyNoListener implements DialogInterface.OnClickListener {
	 final MainActivity activity;

	 BuyNoListener(MainActivity base) {
		activity = base;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    activity.app.prefsEditor.putInt("buyDone", 1);
	    activity.app.prefsEditor.commit();
	}
}
