/*
 * Robolectric tests of the gallery screen opened from a category row, plus static helpers that
 * other test classes in the package reuse. openGallery taps a row, starts the requested activity
 * as the system would, and waits until the gallery shows its header or finishes. The other helpers
 * read the header, the width of a shown bitmap and how many grid cells are visible. Tests fling
 * across the grid or popup and check the page and image indexes.
 */
package com.zalvonex.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvonex.AppTesting;
import com.zalvonex.tattoopro.TattooProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionGalleryActivityTest {
	/**
	 * Grid cell view ids in screen order, enough for the six-cell grid; visibleCells looks only at
	 * the first size of them.
	 */
	public static final int[] CELLS = {ViewIds.gallery_image_0, ViewIds.gallery_image_1, ViewIds.gallery_image_2,
			ViewIds.gallery_image_3, ViewIds.gallery_image_4, ViewIds.gallery_image_5};

	/** Taps the list row and waits for the gallery it opens to load (or close). */
	public static CollectionGalleryActivity openGallery(CollectionActivity main, int row) {
		shadowOf((ListView) main.findViewById(ViewIds.category_list)).performItemClick(row);
		CollectionGalleryActivity gallery = AppTesting.follow(main, CollectionGalleryActivity.class);
		// Loading is asynchronous, so the wait accepts either outcome: the header view exists once
		// content is set, or the activity is finishing.
		AppTesting.idleUntil(() -> gallery.isFinishing() || gallery.findViewById(ViewIds.gallery_header_left) != null);
		return gallery;
	}

	public static String header(CollectionGalleryActivity gallery) {
		return ((TextView) gallery.findViewById(ViewIds.gallery_header_left)).getText().toString();
	}

	public static int shownWidth(ImageView view) {
		Drawable drawable = view.getDrawable();
		// Gives 0 when there is no drawable or it is not a bitmap, so tests can tell the 48-wide
		// placeholder from a loaded image.
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	static int visibleCells(CollectionGalleryActivity gallery, int size) {
		int count = 0;
		for (int i = 0; i < size; i++) {
			count += gallery.findViewById(CELLS[i]).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return count;
	}

	public static void flingGrid(CollectionGalleryActivity gallery, float from, float to) {
		// The fling goes straight to the activity's onTouchEvent, not to a cell view.
		AppTesting.fling(gallery::onTouchEvent, from, to);
	}

	@Test
	public void openingACategoryShowsItsFirstPageOfThumbnails() {
		TattooProActivity main = AppTesting.startApp();
		CollectionGalleryActivity gallery = openGallery(main, 0);
		assertEquals("flowers", gallery.category);
		// The header is a leading space, the title and page/pages. Flowers has 9 images, and 4 per
		// page gives ceil(9/4) = 3 pages.
		assertEquals(" Flowers (1/3)", header(gallery));
		assertEquals(4, visibleCells(gallery, 4));
		for (int i = 0; i < 4; i++) {
			ImageView cell = (ImageView) gallery.findViewById(CELLS[i]);
			// Each cell's 80-wide thumbnail replaces the placeholder asynchronously, so each cell
			// gets its own wait.
			AppTesting.idleUntil(() -> shownWidth(cell) == 80);
		}
	}

	@Test
	public void sixCellGridAndPublishDateFilterHidesFutureImages() {
		// With six cells and the publish-date filter on, flowers-9 is dropped. That leaves 8
		// images, and ceil(8/6) = 2 pages.
		TattooProActivity main = AppTesting.startApp("VIEW.GallerySize", "6", "GALLERY.PublishDateFilter", "1");
		CollectionGalleryActivity gallery = openGallery(main, 0);
		assertEquals(8, gallery.images.length());
		assertEquals(" Flowers (1/2)", header(gallery));
		assertEquals(6, visibleCells(gallery, 6));
		assertFalse(gallery.images.toString().contains("flowers-9"));
	}

	@Test
	public void aCategoryWithoutAFileClosesTheGallery() {
		TattooProActivity main = AppTesting.startApp();
		// Row 2's category has no file in the served data, so the gallery finishes itself.
		CollectionGalleryActivity gallery = openGallery(main, 2);
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void flingsPageThroughTheGridButNotPastEitherEnd() {
		TattooProActivity main = AppTesting.startApp();
		CollectionGalleryActivity gallery = openGallery(main, 0);
		// A right-to-left fling moves one page forward.
		flingGrid(gallery, 300, 100);
		assertEquals(" Flowers (2/3)", header(gallery));
		flingGrid(gallery, 300, 100);
		flingGrid(gallery, 300, 100);
		assertEquals(" Flowers (3/3)", header(gallery));
		// The third forward fling does not move past the last page. Page 3 of 9 images shows 9 - 8
		// = 1 cell.
		assertEquals(1, visibleCells(gallery, 4));
		flingGrid(gallery, 100, 300);
		flingGrid(gallery, 100, 300);
		flingGrid(gallery, 100, 300);
		assertEquals(" Flowers (1/3)", header(gallery));
		// Three backward flings from page 3 stop at page index 0 instead of going further.
		assertEquals(0, gallery.pageIndex);
	}

	@Test
	public void popupOpensOnTheTappedImageSwipesWrapAndBackCloses() {
		TattooProActivity main = AppTesting.startApp();
		CollectionGalleryActivity gallery = openGallery(main, 0);
		// Tapping cell 1 on page 0 opens the popup on image 1. Its 320-wide full image then
		// replaces the placeholder.
		gallery.findViewById(CELLS[1]).performClick();
		assertEquals(1, gallery.imageIndex);
		ImageView popupImage = (ImageView) gallery.popupView.findViewById(ViewIds.popup_image_view);
		AppTesting.idleUntil(() -> shownWidth(popupImage) == 320);

		AppTesting.fling(gallery.popupView::dispatchTouchEvent, 300, 100);
		assertEquals(2, gallery.imageIndex);
		AppTesting.fling(gallery.popupView::dispatchTouchEvent, 100, 300);
		AppTesting.fling(gallery.popupView::dispatchTouchEvent, 100, 300);
		AppTesting.fling(gallery.popupView::dispatchTouchEvent, 100, 300);
		// From image 2, three backward flings go to 1, then 0, then wrap to the last image, 8.
		assertEquals(8, gallery.imageIndex);
		AppTesting.fling(gallery.popupView::dispatchTouchEvent, 300, 100);
		// One forward fling from 8 wraps to 0, so the popup cycles while the grid stops at its
		// ends.
		assertEquals(0, gallery.imageIndex);

		gallery.popupView.findViewById(ViewIds.i_action_cancel).performClick();
		assertNull(gallery.popupWindow);
		gallery.findViewById(CELLS[3]).performClick();
		// The first back press only closes the popup opened from cell 3; the second one finishes
		// the activity.
		gallery.onBackPressed();
		assertNull(gallery.popupWindow);
		assertFalse(gallery.isFinishing());
		gallery.onBackPressed();
		assertTrue(gallery.isFinishing());
	}
}
