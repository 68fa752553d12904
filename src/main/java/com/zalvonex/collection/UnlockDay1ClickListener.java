/*
 * Click handler that requests a 1-day unlock from the unlock activity, passing the cost from its
 * day1Credits field as read at click time.
 */
package com.zalvonex.collection;

import android.view.View;

class UnlockDay1ClickListener implements View.OnClickListener {

	final UnlockProActivity activity;

	UnlockDay1ClickListener(UnlockProActivity unlockProActivity,UnlockProActivity unlockProActivity2) {
		this.activity = unlockProActivity;
		this.unlockActivity = unlockProActivity2;
	}

	private final UnlockProActivity unlockActivity;

	@Override
	public void onClick(View v) {

		unlockActivity.requestUnlock(1, unlockActivity.day1Credits);
	}
}
