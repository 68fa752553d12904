/*
 * Click handler that makes a tap on its view act like the back key, by calling onBackPressed on
 * the second activity passed to the constructor.
 */
package com.zalvonex.collection;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final UnlockProActivity activity;

	BackClickListener(UnlockProActivity unlockProActivity,UnlockProActivity unlockProActivity2) {
		this.activity = unlockProActivity;
		this.unlockActivity = unlockProActivity2;
	}

	private final UnlockProActivity unlockActivity;

	@Override
	public void onClick(View v) {
		unlockActivity.onBackPressed();
	}
}
