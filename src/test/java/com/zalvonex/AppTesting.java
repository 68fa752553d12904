package com.zalvonex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers for driving the app under Robolectric: background tasks run on real threads. */
public final class AppTesting {
	private AppTesting() {
	}

	/** Runs the main looper until the condition holds; fails after 15 seconds. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The texts the list shows, in order. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		if (list.getAdapter() != null) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				rows.add(String.valueOf(list.getAdapter().getItem(i)));
			}
		}
		return rows;
	}
}
