// Stand-in for the Tapjoy offer-wall SDK: callback for spend requests.
package com.tapjoy;

public interface v {
	/** Called after points were spent, with the remaining balance. */
	void b(String currencyName, int balance);

	/** Called when the points could not be spent. */
	void b(String error);
}
