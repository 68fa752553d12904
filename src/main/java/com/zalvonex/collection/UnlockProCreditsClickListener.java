/*
 * Click handler that records an UnlockProCreditsMain event, then starts UnlockProActivity with
 * request code 0, so the collection activity receives a result when it closes.
 */
package com.zalvonex.collection;

import android.content.Intent;
import android.view.View;

class UnlockProCreditsClickListener implements View.OnClickListener {

	final CollectionActivity activity;

	@Override
	public void onClick(View v) {
		activity.app.trackEvent("ACTION/UnlockProCreditsMain");

		Intent intent = new Intent(v.getContext(), UnlockProActivity.class);
		activity.startActivityForResult(intent, 0);
	}

	UnlockProCreditsClickListener(CollectionActivity collectionActivity) {
		this.activity = collectionActivity;
	}
}
