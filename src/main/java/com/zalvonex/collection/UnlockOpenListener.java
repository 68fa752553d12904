package com.zalvonex.collection;

import android.view.View;

/**
 * A click only calls toggleUnlockPanel on the activity.
 */
class UnlockOpenListener implements View.OnClickListener {

	final CollectionActivity activity;

	@Override
	public void onClick(View v) {

		activity.toggleUnlockPanel();
	}

	UnlockOpenListener(CollectionActivity collectionActivity) {
		this.activity = collectionActivity;
	}
}
