/*
 * Handles a banner load by tracking an ACTION/AdView page, then storing on the second activity the
 * load time and the second at which the ad's refresh interval next runs out.
 */
package com.zalvonex.main;

import com.mopub.mobileads.MoPubView;

// Records when the ad loaded and when its refresh interval runs out
class AdLoadedListener implements MoPubView.OnAdLoadedListener {
	 final BaseActivity activity;
	 private final BaseActivity activity2;

	AdLoadedListener(BaseActivity base, BaseActivity base2) {
		activity = base;
		activity2 = base2;
	}
	@Override
	public void OnAdLoaded(MoPubView view) {
		activity.app.trackPage("ACTION/AdView");
		activity2.adLoadTime = activity.app.currentTimeSeconds();
		// Integer division drops the milliseconds, so 45,500 ms becomes 45 s.
		activity2.adRefreshSeconds = view.mAdView.getRefreshTimeMilliseconds() / 1000;
		// A refresh interval under one second counts as none, and adRefreshTime is set to 0.
		if (activity2.adRefreshSeconds > 0) {
			activity2.adRefreshTime = activity2.adLoadTime + activity2.adRefreshSeconds;
		}
		else {
			activity2.adRefreshTime = 0;
		}
	}
}
