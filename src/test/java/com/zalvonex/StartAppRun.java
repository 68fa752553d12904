/*
 * Runs as a single Robolectric test. It starts the launcher activity against the local CdnServer
 * and waits for the category list or a final status message. It then prints the title, status and
 * rows, and saves a PNG of the window. It asserts nothing, so it fails only by a timeout in
 * idleUntil or an exception.
 */
package com.zalvonex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvonex.collection.ViewIds;
import com.zalvonex.tattoopro.TattooProActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Launched by StartApp: opens the launcher screen, prints what it shows and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppRun {
	@Test
	public void start() throws Exception {
		System.out.println("stand-in CDN: " + standin.CdnServer.start());
		TattooProActivity activity = Robolectric.buildActivity(TattooProActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(ViewIds.category_list);
		// The wait ends when an adapter is set, or when the empty view is visible with text other
		// than Loading..., so a network error ends it too.
		AppTesting.idleUntil(() -> list.getAdapter() != null
				|| activity.findViewById(ViewIds.empty_list_view).getVisibility() == View.VISIBLE
						&& !"Loading...".equals(((TextView) activity.findViewById(ViewIds.empty_list_view)).getText().toString()));
		System.out.println("title: " + ((TextView) activity.findViewById(ViewIds.main_title)).getText());
		if (list.getAdapter() == null) {
			System.out.println("status: " + ((TextView) activity.findViewById(ViewIds.empty_list_view)).getText());
		}
		for (String row : AppTesting.rows(list)) {
			System.out.println("row: " + row);
		}
		View screen = activity.getWindow().getDecorView();
		// Draws the decor view at its laid-out size into an ARGB bitmap; the NATIVE graphics mode
		// set on the class produces real pixels.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screenshot.png");
	}
}
