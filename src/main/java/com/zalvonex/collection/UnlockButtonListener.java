package com.zalvonex.collection;

import android.view.View;

/**
 * A click only calls toggleUnlockPanel on the activity.
 */
class UnlockButtonListener implements View.OnClickListener {

	final CollectionActivity activity;

	@Override
	public void onClick(View v) {
		activity.toggleUnlockPanel();
	}

	UnlockButtonListener(CollectionActivity collectionActivity) {
		this.activity = collectionActivity;
	}
}
