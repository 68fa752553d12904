/*
 * Tests of image loading for the gallery: which source a thumbnail or popup image comes from, and
 * what happens to a load the user has paged away from. popupWidth opens a cell's popup, waits for
 * an image at least 100 wide, closes the popup and returns the width. Each source is told apart by
 * the width of the bitmap it serves.
 */
package com.zalvonex.collection;

import static com.zalvonex.collection.CollectionGalleryActivityTest.CELLS;
import static com.zalvonex.collection.CollectionGalleryActivityTest.openGallery;
import static com.zalvonex.collection.CollectionGalleryActivityTest.shownWidth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zalvonex.AppTesting;
import com.zalvonex.tattoopro.TattooProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private static final String THUMB = "http://127.0.0.1:8765/cdn/tribal-1_tn0.jpg";

	private static int popupWidth(CollectionGalleryActivity gallery, int cell) {
		gallery.findViewById(CELLS[cell]).performClick();
		ImageView image = (ImageView) gallery.popupView.findViewById(ViewIds.popup_image_view);
		AppTesting.idleUntil(() -> shownWidth(image) >= 100);
		gallery.closePopup();
		return shownWidth(image);
	}

	@Test
	public void matchingRemoteOriginalIsUsedUnlessMissingOrUnder20000Bytes() {
		TattooProActivity main = AppTesting.startApp("GALLERY.RemoteImageMatch", "^http://127\\.0\\.0\\.1:.*$");
		CollectionGalleryActivity gallery = openGallery(main, 0);
		// With GALLERY.RemoteImageMatch matching the CdnServer addresses, cell 1 gets the 480-wide
		// remote original. Cells 2 and 3 get the 320-wide popup image, which per the test name
		// happens when the original is missing or under 20000 bytes.
		assertEquals(480, popupWidth(gallery, 1));
		assertEquals(320, popupWidth(gallery, 2));
		assertEquals(320, popupWidth(gallery, 3));
	}

	@Test
	public void assetCacheServesBundledThumbnails() {
		// CACHE.ImageAssets turns on bundled thumbnails. The first cell shows a 60-wide bitmap,
		// while the second shows 80 wide, the width the served thumbnails have in the gallery
		// tests.
		TattooProActivity main = AppTesting.startApp("CACHE.ImageAssets", "1");
		CollectionGalleryActivity gallery = openGallery(main, 0);
		ImageView first = (ImageView) gallery.findViewById(CELLS[0]);
		ImageView second = (ImageView) gallery.findViewById(CELLS[1]);
		AppTesting.idleUntil(() -> shownWidth(first) > 48 && shownWidth(second) > 48);
		assertEquals(60, shownWidth(first));
		assertEquals(80, shownWidth(second));
	}

	@Test
	public void memoryCacheIsReadFirst() {
		TattooProActivity main = AppTesting.startApp();
		CollectionGalleryActivity gallery = openGallery(main, 0);
		// A 7x7 bitmap stored under the URL must come back instead of the served thumbnail, so the
		// memory cache is checked before any download.
		main.app.imageCache.put(THUMB, Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888));
		ImageView view = new ImageView(gallery);
		new ImageLoader(view, main.app, gallery, null).loadImage(THUMB);
		AppTesting.idleUntil(() -> shownWidth(view) == 7);
	}

	@Test
	public void aLoadForAPageLeftBehindIsNotShown() {
		TattooProActivity main = AppTesting.startApp();
		CollectionGalleryActivity gallery = openGallery(main, 0);
		ImageView view = new ImageView(gallery);
		ImageLoader loader = new ImageLoader(view, main.app, gallery, null);
		loader.loadImage(THUMB);
		// Changing the page while the load runs makes the loader drop its result. The image field
		// stays null, the view keeps the 48-wide placeholder and nothing is cached.
		gallery.pageIndex++;
		AppTesting.idleUntil(() -> loader.getStatus() == AsyncTask.Status.FINISHED);
		assertNull(loader.image);
		assertEquals(48, shownWidth(view));
		assertTrue(main.app.imageCache.get(THUMB) == null);
	}
}
