// Stand-in for the SponsorPay install tracker: nothing is sent; the last app id is kept.
package com.sponsorpay.sdk.android.advertiser;

import android.content.Context;

public class SponsorPayAdvertiser {
	/** The app id of the last install report, or null. */
	public static volatile String lastAppId;

	/** Reports the install. */
	public static void register(Context context, String appId) {
		lastAppId = appId;
	}
}
