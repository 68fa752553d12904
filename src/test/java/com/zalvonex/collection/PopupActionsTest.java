/*
 * Tests of the popup's action buttons on the flowers category: the favourite star, sharing as text
 * or JPEG, saving to the album, setting a wallpaper, the caption's source link and the More
 * dialog. The helpers popup, status and tap are also used by KeepImageLimitTest. They open a popup
 * on a cell and wait for its full image, read the status caption, and click a popup view by id.
 * Effects are checked through the next started intent, the latest dialog, the status text and
 * files on external storage.
 */
package com.zalvonex.collection;

import static com.zalvonex.collection.CollectionGalleryActivityTest.CELLS;
import static com.zalvonex.collection.CollectionGalleryActivityTest.header;
import static com.zalvonex.collection.CollectionGalleryActivityTest.openGallery;
import static com.zalvonex.collection.CollectionGalleryActivityTest.shownWidth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonex.AppTesting;
import com.zalvonex.tattoopro.TattooProActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupActionsTest {

	/** Opens flowers, taps the given cell and waits for the popup's full image (the placeholder is 48 wide). */
	static CollectionGalleryActivity popup(CollectionActivity main, int cell) {
		CollectionGalleryActivity gallery = openGallery(main, 0);
		gallery.findViewById(CELLS[cell]).performClick();
		ImageView image = (ImageView) gallery.popupView.findViewById(ViewIds.popup_image_view);
		AppTesting.idleUntil(() -> shownWidth(image) >= 100);
		return gallery;
	}

	static String status(CollectionGalleryActivity gallery) {
		return ((TextView) gallery.popupView.findViewById(ViewIds.popup_status)).getText().toString();
	}

	static void tap(CollectionGalleryActivity gallery, int id) {
		gallery.popupView.findViewById(id).performClick();
	}

	/**
	 * Returns the resource id the star drawable was created from, so tests can tell the marked
	 * icon from the plain one.
	 */
	private static int starIcon(CollectionGalleryActivity gallery) {
		return shadowOf(((ImageView) gallery.popupView.findViewById(ViewIds.i_action_favorite)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void starTogglesFavoritesAndTheFavoritesGalleryListsThemNewestFirst() {
		TattooProActivity main = AppTesting.startApp();
		CollectionGalleryActivity gallery = popup(main, 0);
		// Starring image 0 marks the star and shows the added message.
		tap(gallery, ViewIds.i_action_favorite);
		assertEquals("<< Added Favorite >>", status(gallery));
		assertEquals(DrawableIds.i_rating_important_marked, starIcon(gallery));

		// Flinging to image 1 shows the plain star, so the icon follows each image's own state.
		AppTesting.fling(gallery.popupView::dispatchTouchEvent, 300, 100);
		assertEquals(DrawableIds.i_rating_important, starIcon(gallery));
		tap(gallery, ViewIds.i_action_favorite);
		// Starring image 1 and then unstarring it shows the removed message. The tap after that
		// adds it back, so flowers-1 and flowers-2 both end up as favourites.
		tap(gallery, ViewIds.i_action_favorite);
		assertEquals("<< Removed Favorite >>", status(gallery));
		assertEquals(DrawableIds.i_rating_important, starIcon(gallery));
		tap(gallery, ViewIds.i_action_favorite);

		// The main screen's favourites button opens the same gallery class on the favourites list.
		main.findViewById(ViewIds.i_action_favorites).performClick();
		CollectionGalleryActivity favorites = AppTesting.follow(main, CollectionGalleryActivity.class);
		AppTesting.idleUntil(() -> favorites.findViewById(ViewIds.gallery_header_left) != null);
		assertEquals(" Favorites (1/1)", header(favorites));
		assertEquals(2, favorites.images.length());
		// flowers-2, the image added most recently, comes first.
		assertEquals("flowers-2", favorites.images.optJSONObject(0).optString("base"));
		assertEquals("flowers-1", favorites.images.optJSONObject(1).optString("base"));
	}

	@Test
	public void shareSendsTheImageUrlAsText() {
		TattooProActivity main = AppTesting.startApp();
		CollectionGalleryActivity gallery = popup(main, 0);
		tap(gallery, ViewIds.i_action_share);
		// Share goes through a chooser. The real intent is its EXTRA_INTENT, and its plain text
		// holds both the image URL and the app link.
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals("A tattoo from Tattoo Pro: http://127.0.0.1:8765/cdn/flowers-1.jpg (get the app: http://127.0.0.1:8765/app)",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void imageIntentSharesTheLoadedImageAsJpeg() {
		// SHARE.ImageIntent makes share send a JPEG stream instead of text.
		TattooProActivity main = AppTesting.startApp("SHARE.ImageIntent", "1");
		CollectionGalleryActivity gallery = popup(main, 0);
		tap(gallery, ViewIds.i_action_share);
		Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		// The stream's path must be Share.jpg in the share folder, and the file must be non-empty,
		// so the bitmap is written before the intent starts.
		File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Tattoo Pro Share/Share.jpg"), file);
		assertTrue(file.length() > 0);
	}

	@Test
	public void saveWritesTheImageIntoTheAlbum() {
		TattooProActivity main = AppTesting.startApp();
		CollectionGalleryActivity gallery = popup(main, 0);
		// The saved file is named <album>-save-<image base>.jpg and placed in the album folder,
		// and the status caption names the album.
		tap(gallery, ViewIds.i_action_save);
		assertEquals("<< Saved to Album TattooProDesigns >>", status(gallery));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "TattooProDesigns/TattooProDesigns-save-flowers-1.jpg").length() > 0);
	}

	@Test
	public void wallpaperModeOffersWallpaperAndSetsIt() {
		// With wallpaper mode and SaveWallpaper on, save asks first. The dialog uses the
		// configured title, and its negative button offers the photo-gallery save.
		TattooProActivity main = AppTesting.startApp("GALLERY.Wallpaper", "1", "GALLERY.SaveWallpaper", "1",
				"GALLERY.SaveWallpaperTitle", "Save as");
		CollectionGalleryActivity gallery = popup(main, 0);
		tap(gallery, ViewIds.i_action_save);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Save as", shadowOf(dialog).getTitle().toString());
		assertEquals("Photo Gallery", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// Idling the main looper runs whatever the click queued before the status text and the
		// recorded wallpaper bitmap are checked.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("<< Save Wallpaper Success! >>", status(gallery));
		assertNotNull(standin.WallpaperManagerShadow.bitmap);
	}

	@Test
	public void captionShowsArtistAndLicenceAboutLinksTheSource() throws Exception {
		TattooProActivity main = AppTesting.startApp();
		CollectionGalleryActivity gallery = popup(main, 0);
		// The caption reads "artist (licence)". About swaps it for the image's source link, and
		// tapping the caption opens that link.
		assertEquals("Ana Ruiz (CC BY)", status(gallery));
		tap(gallery, ViewIds.i_action_about);
		TextView caption = (TextView) gallery.popupView.findViewById(ViewIds.popup_status);
		assertEquals("https://example.org/gallery/flowers-1", caption.getText().toString());
		caption.performClick();
		assertEquals(Uri.parse("https://example.org/gallery/flowers-1"), shadowOf(gallery).getNextStartedActivity().getData());

		// An artist containing $1 and a backslash must appear exactly as stored once the fling
		// shows image 1.
		gallery.images.optJSONObject(1).put("art", "Ke$1 \\ Co");
		AppTesting.fling(gallery.popupView::dispatchTouchEvent, 300, 100);
		assertEquals("Ke$1 \\ Co (CC BY-SA)", status(gallery));
	}

	@Test
	public void imageTapOpensMoreWithOriginalVisitAndCancel() {
		// GALLERY.ImageClickMore makes a tap on the popup image open a More dialog.
		TattooProActivity main = AppTesting.startApp("GALLERY.ImageClickMore", "1");
		CollectionGalleryActivity gallery = popup(main, 1);
		tap(gallery, ViewIds.i_action_about);
		tap(gallery, ViewIds.popup_image_view);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("More...", shadowOf(dialog).getTitle().toString());
		assertEquals("View original image", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The neutral button opens the source page of cell 1's image (flowers-2), and the gallery
		// stays open.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("https://example.org/gallery/flowers-2"), shadowOf(gallery).getNextStartedActivity().getData());
		assertFalse(gallery.isFinishing());
	}
}
