// Stand-in for the InMobi commons library: checked error from the SDK.
package com.inmobi.commons.util;

public class SdkException extends Exception {
	private static final long serialVersionUID = 1L;

	public SdkException(String message) {
		super(message);
	}
}
