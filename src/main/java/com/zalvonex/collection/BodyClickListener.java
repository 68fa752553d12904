/*
 * Click handler that opens the collection activity's browse list for the "body" key, by calling
 * showBrowseList on the second constructor argument.
 */
package com.zalvonex.collection;

import android.view.View;

class BodyClickListener implements View.OnClickListener {

	final CollectionActivity activity;

	@Override
	public void onClick(View v) {
		collectionActivity.showBrowseList("body");
	}

	BodyClickListener(CollectionActivity collectionActivity,CollectionActivity collectionActivity2) {
		this.activity = collectionActivity;
		this.collectionActivity = collectionActivity2;
	}

	private final CollectionActivity collectionActivity;
}
