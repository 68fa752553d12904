package com.zalvonex.collection;

import android.view.View;

/**
 * A click only calls initCache on the activity.
 */
class DismissClickListener implements View.OnClickListener {

	final CollectionActivity activity;

	@Override
	public void onClick(View v) {
		activity.initCache();
	}

	DismissClickListener(CollectionActivity collectionActivity) {
		this.activity = collectionActivity;
	}
}
