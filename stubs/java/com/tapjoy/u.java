// Stand-in for the Tapjoy offer-wall SDK: callback for balance requests.
package com.tapjoy;

public interface u {
	/** Called with the current balance. */
	void a(String currencyName, int amount);

	/** Called when the balance could not be read. */
	void a(String error);
}
