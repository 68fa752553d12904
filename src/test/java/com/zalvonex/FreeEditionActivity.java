package com.zalvonex;

import android.os.Bundle;

import com.zalvonex.collection.CollectionActivity;

/** The free edition of the same app, as a launcher of it would set it up: app wall on, trackers named. */
public class FreeEditionActivity extends CollectionActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		appWallEnabled = true;
		assetName = "tattoo-pro-android";
		analyticsAccountId = "UA-00000000-1";
		bannerAdUnitId = "banner-unit";
		interstitialAdUnitId = "interstitial-unit";
		tapjoyAppId = "tapjoy-app";
		tapjoySecretKey = "tapjoy-secret";
		sponsorId = "sponsor-app";
		super.onCreate(savedInstanceState);
	}
}
