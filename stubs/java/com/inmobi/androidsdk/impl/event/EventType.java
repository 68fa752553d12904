// Stand-in for the InMobi ads SDK: kinds of logged ad events, each with a numeric code.
package com.inmobi.androidsdk.impl.event;

public enum EventType {
	AD_REQUEST(1),
	AD_LOAD(2),
	AD_CLICK(3),
	AD_ERROR(4);

	private final int value;

	EventType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
