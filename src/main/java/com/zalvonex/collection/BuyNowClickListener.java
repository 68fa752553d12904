/*
 * Handles the unlock panel's Buy Now tap. It records a tracking event, then opens the upgrade
 * address read from the app config with a view intent.
 */
package com.zalvonex.collection;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Buy Now button of the unlock panel: opens the upgrade URL (APB.URL).
 */
class BuyNowClickListener implements View.OnClickListener {

	final CollectionActivity activity;

	BuyNowClickListener(CollectionActivity collectionActivity) {
		this.activity = collectionActivity;
	}

	@Override
	public void onClick(View v) {
		activity.app.trackEvent("ACTION/BuyNowMain");
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(activity.app.getConfigValue("APB.URL")));
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
