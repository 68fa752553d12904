/*
 * Defers the buy prompt. It sets buyReminder to 1, stamps buyInitTime with the current epoch
 * second in the application's shared editor, and commits both.
 */
package com.zalvonex.main;

import android.content.DialogInterface;

// Remind me later button functionality
class BuyLaterListener implements DialogInterface.OnClickListener {
	 final MainActivity activity;

	 BuyLaterListener(MainActivity base) {
		activity = base;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    activity.app.prefsEditor.putInt("buyReminder", 1);
	    activity.app.prefsEditor.putInt("buyInitTime", activity.app.currentTimeSeconds());
	    // Commit writes both values together, so a later check sees the flag and the time as one
	    // pair.
	    activity.app.prefsEditor.commit();
	}
}
