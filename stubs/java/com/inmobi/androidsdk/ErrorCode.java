// Stand-in for the InMobi ads SDK: reasons an ad request failed.
package com.inmobi.androidsdk;

public enum ErrorCode {
	NO_FILL,
	INTERNAL_ERROR,
	INVALID_REQUEST,
	INVALID_APP_ID
}
