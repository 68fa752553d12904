// Stand-in for the Google Analytics tracker: nothing is sent; tracked pages are kept in
// pages and printed so a run can show them.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	/** Every page tracked, in order. */
	public static final List<String> pages = Collections.synchronizedList(new ArrayList<String>());

	private String accountId;
	private int dispatchPeriod;
	private final Map<Integer, String[]> customVars = new HashMap<Integer, String[]>();

	private GoogleAnalyticsTracker() {
	}

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	/** Starts tracking for the account. */
	public synchronized void startNewSession(String accountId, Context ctx) {
		this.accountId = accountId;
	}

	/** Sets the dispatch period in seconds. */
	public synchronized void setDispatchPeriod(int dispatchPeriod) {
		this.dispatchPeriod = dispatchPeriod;
	}

	/** Sets a custom variable in the given slot. */
	public synchronized void setCustomVar(int slot, String name, String value) {
		customVars.put(slot, new String[] { name, value });
	}

	/** Tracks a page view. */
	public void trackPageView(String page) {
		pages.add(page);
		System.out.println("analytics: " + page);
	}
}
