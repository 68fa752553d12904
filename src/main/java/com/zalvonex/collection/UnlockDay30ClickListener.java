/*
 * Click handler that requests a 30-day unlock from the unlock activity, passing the cost from its
 * day30Credits field as read at click time.
 */
package com.zalvonex.collection;

import android.view.View;

class UnlockDay30ClickListener implements View.OnClickListener {

	final UnlockProActivity activity;

	UnlockDay30ClickListener(UnlockProActivity unlockProActivity,UnlockProActivity unlockProActivity2) {
		this.activity = unlockProActivity;
		this.unlockActivity = unlockProActivity2;
	}

	private final UnlockProActivity unlockActivity;

	@Override
	public void onClick(View v) {
		unlockActivity.requestUnlock(30, unlockActivity.day30Credits);
	}
}
