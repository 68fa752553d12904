// Stand-in for the InMobi ads SDK: states of an interstitial ad.
package com.inmobi.androidsdk;

public enum c {
	INIT,
	READY,
	ACTIVE
}
