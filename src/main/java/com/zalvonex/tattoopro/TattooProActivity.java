/*
 * Sets this app's configuration on the inherited collection activity, then runs its normal
 * startup.
 */
package com.zalvonex.tattoopro;

import android.os.Bundle;

import com.zalvonex.collection.CollectionActivity;

public class TattooProActivity extends CollectionActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		appWallEnabled = false;
		assetName = "tattoo-pro-android";
		analyticsAccountId = "UA-00000000-0";
		// Called after the assignments, so the parent's onCreate already sees these values.
		super.onCreate(savedInstanceState);
	}
}
