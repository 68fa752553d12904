package com.zalvonex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.zalvonex.collection.CollectionActivity;
import com.zalvonex.collection.ViewIds;
import com.zalvonex.tattoopro.TattooProActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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

	/**
	 * Opens the launcher screen against the stand-in CDN. The key / value pairs go into the local
	 * config once it is read, before the remote config fetch starts.
	 */
	public static TattooProActivity launch(String... config) {
		return launch(TattooProActivity.class, config);
	}

	public static <T extends CollectionActivity> T launch(Class<T> type, String... config) {
		standin.CdnServer.start();
		ActivityController<T> controller = Robolectric.buildActivity(type).create();
		try {
			for (int i = 0; i < config.length; i += 2) {
				controller.get().app.localConfig.put(config[i], config[i + 1]);
			}
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		return controller.start().postCreate(null).resume().visible().get();
	}

	/** launch, then wait for the category list. */
	public static TattooProActivity startApp(String... config) {
		return startApp(TattooProActivity.class, config);
	}

	public static <T extends CollectionActivity> T startApp(Class<T> type, String... config) {
		T activity = launch(type, config);
		ListView list = (ListView) activity.findViewById(ViewIds.category_list);
		idleUntil(() -> list.getAdapter() != null);
		return activity;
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

	/** Starts the activity that the given one asked for last, as the system would. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A horizontal fling from x1 to x2, fed to the given touch handler. */
	public static void fling(TouchTarget target, float x1, float x2) {
		long t = SystemClock.uptimeMillis();
		target.touch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 200, 0));
		target.touch(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 200, 0));
		target.touch(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, 200, 0));
	}

	public interface TouchTarget {
		void touch(MotionEvent event);
	}
}
