/*
 * Click handler that requests a 7-day unlock from the unlock activity, passing the cost from its
 * day7Credits field as read at click time.
 */
package com.zalvonex.collection;

import android.view.View;

class UnlockDay7ClickListener implements View.OnClickListener {

	final UnlockProActivity activity;

	UnlockDay7ClickListener(UnlockProActivity unlockProActivity,UnlockProActivity unlockProActivity2) {
		this.activity = unlockProActivity;
		this.unlockActivity = unlockProActivity2;
	}

	private final UnlockProActivity unlockActivity;

	@Override
	public void onClick(View v) {

		unlockActivity.requestUnlock(7, unlockActivity.day7Credits);
	}
}
