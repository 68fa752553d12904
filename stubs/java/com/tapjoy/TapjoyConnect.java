// Stand-in for the Tapjoy offer-wall SDK: one shared instance holding a local point balance.
// Nothing is sent anywhere; the offer wall only counts that it was opened.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	private static final String CURRENCY_NAME = "Points";

	private static TapjoyConnect instance;

	private int balance = 0;
	/** How many times the offer wall was opened. */
	public int offersShown = 0;

	private TapjoyConnect() {
	}

	/**
	 * Creates the shared instance on the first call; later calls keep it and its balance.
	 * The context, app id and secret key may be null.
	 */
	public static synchronized void requestTapjoyConnect(Context ctx, String appId, String secretKey) {
		if (instance == null) {
			instance = new TapjoyConnect();
		}
	}

	/** Null until requestTapjoyConnect has been called. */
	public static synchronized TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	/** Reports the balance to the listener before returning. */
	public void getTapPoints(u listener) {
		int current;
		synchronized (this) {
			current = balance;
		}
		listener.a(CURRENCY_NAME, current);
	}

	/** Spends the points if the balance covers them; otherwise reports an error and changes nothing. */
	public void spendTapPoints(int amount, v listener) {
		boolean spent = false;
		int newBalance;
		synchronized (this) {
			if (amount <= balance) {
				balance -= amount;
				spent = true;
			}
			newBalance = balance;
		}
		if (spent) {
			listener.b(CURRENCY_NAME, newBalance);
		}
		else {
			listener.b("Balance too low: " + amount + " needed, " + newBalance + " available");
		}
	}

	/** Opens the offer wall: only counted, no points are granted. */
	public synchronized void showOffers() {
		offersShown++;
	}

	/** Only tests call this, to give the user points. */
	public synchronized void setBalanceForTest(int balance) {
		this.balance = balance;
	}
}
