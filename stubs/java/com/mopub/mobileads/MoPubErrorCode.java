// Stand-in for the MoPub ads SDK: reasons an ad failed to load.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL,
	NETWORK_FAILURE,
	INTERNAL_ERROR
}
