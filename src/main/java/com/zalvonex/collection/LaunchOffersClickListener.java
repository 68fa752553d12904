/*
 * Click handler that records an UnlockTapjoyLaunchOffers event through the application, then opens
 * the Tapjoy offers screen from the shared Tapjoy connection instance.
 */
package com.zalvonex.collection;

import android.view.View;

import com.tapjoy.TapjoyConnect;

class LaunchOffersClickListener implements View.OnClickListener {

	final UnlockProActivity activity;

	LaunchOffersClickListener(UnlockProActivity unlockProActivity) {
		this.activity = unlockProActivity;
	}
	@Override
	public void onClick(View v) {
		activity.app.trackEvent("ACTION/UnlockTapjoyLaunchOffers");
		TapjoyConnect.getTapjoyConnectInstance().showOffers();

	}
}
