/*
 * Tests the ad paths of the free edition: the MoPub banner in the gallery, the interstitial shown
 * every few gallery pages, the local ad dialog on exit, and the bonus-apps screen or AppBrain wall
 * on exit. Each test starts the app with config pairs and then checks counters that the ad classes
 * expose, such as loadCount, showCount and shown. The tests also check the preference counters
 * that the app keeps between starts. The local-ad tests share one config set; one of them seeds a
 * hit record first, so the ad is skipped.
 */
package com.zalvonex.main;

import static com.zalvonex.collection.CollectionGalleryActivityTest.CELLS;
import static com.zalvonex.collection.CollectionGalleryActivityTest.flingGrid;
import static com.zalvonex.collection.CollectionGalleryActivityTest.openGallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.appbrain.AppBrain;
import com.mopub.mobileads.MoPubView;
import com.zalvonex.AppTesting;
import com.zalvonex.FreeEditionActivity;
import com.zalvonex.collection.CollectionGalleryActivity;
import com.zalvonex.collection.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * Loopback URL that is both the local ad's target and its key in the LocalAdsHits record.
	 */
	private static final String AD_URL = "http://127.0.0.1:8765/app";
	/**
	 * Ad entry 0 holds tab-separated fields: URL, dialog title, dialog message and one more field.
	 * Its view and click limits are 3 each.
	 */
	private static final String[] LOCAL_ADS = {"PUB.LocalAdsOnExitPre", "1", "PUB.LocalAds0", AD_URL + "\tInk Shop\tVisit the ink shop\t1",
			"PUB.LocalAdsYesButton", "Go", "PUB.LocalAdsNoButton", "Exit", "PUB.LocalAdsViewsLimit", "3", "PUB.LocalAdsClicksLimit", "3",
			"PUB.LocalAdsUseInterval", "600"};

	@Test
	public void bannerLoadsOnceFollowsThePopupAndReloadsWhenItsRefreshIsDue() {
		FreeEditionActivity main = AppTesting.startApp(FreeEditionActivity.class, "ML", "1");
		CollectionGalleryActivity gallery = openGallery(main, 0);
		MoPubView banner = gallery.adView;
		// Waits for the first load, after which the refresh time is expected to be the load time
		// plus 60 seconds.
		AppTesting.idleUntil(() -> gallery.adRefreshTime > 0);
		assertEquals(1, banner.loadCount);
		assertEquals(gallery.adLoadTime + 60, gallery.adRefreshTime);
		assertSame(gallery.findViewById(ViewIds.gallery_main), banner.getParent());

		// Opening a cell's popup moves the same banner view into the popup, and closing it moves
		// the banner back without loading again.
		gallery.findViewById(CELLS[0]).performClick();
		assertSame(gallery.popupView.findViewById(ViewIds.popup_main), banner.getParent());
		gallery.closePopup();
		assertSame(gallery.findViewById(ViewIds.gallery_main), banner.getParent());
		assertEquals(1, banner.loadCount);

		// Setting the refresh time to now makes the refresh due, so the next grid fling loads
		// again and loadCount goes from 1 to 2.
		gallery.adRefreshTime = main.app.currentTimeSeconds();
		flingGrid(gallery, 300, 100);
		assertEquals(2, banner.loadCount);
	}

	@Test
	public void bannerIsNotLoadedBeforeMlStart() {
		// ML.Start of 86400 seconds holds the banner back for a fresh install, so no load happens
		// and no refresh time is set.
		FreeEditionActivity main = AppTesting.startApp(FreeEditionActivity.class, "ML", "1", "ML.Start", "86400");
		CollectionGalleryActivity gallery = openGallery(main, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, gallery.adView.loadCount);
		assertEquals(0, gallery.adRefreshTime);
	}

	@Test
	public void interstitialShowsOnceEveryPopupPagesPages() {
		FreeEditionActivity main = AppTesting.startApp(FreeEditionActivity.class, "ML.Popup", "1", "ML.PopupPages", "3");
		CollectionGalleryActivity gallery = openGallery(main, 0);
		// After one fling PopupPagesCount is 2, below ML.PopupPages of 3. The second fling reaches
		// 3, shows the interstitial once and resets the count to 0.
		flingGrid(gallery, 300, 100);
		assertEquals(0, gallery.interstitialAd.showCount);
		assertEquals(2, main.app.prefs.getInt("PopupPagesCount", 0));
		flingGrid(gallery, 300, 100);
		assertEquals(1, gallery.interstitialAd.showCount);
		assertEquals(0, main.app.prefs.getInt("PopupPagesCount", 0));
	}

	@Test
	public void localAdOnExitHoldsTheFirstBackAndNoLeaves() {
		FreeEditionActivity main = AppTesting.startApp(FreeEditionActivity.class, LOCAL_ADS);
		// The first back press shows the ad dialog instead of leaving, and its No button (labelled
		// Exit) then finishes the activity.
		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Ink Shop", shadowOf(dialog).getTitle().toString());
		assertEquals("Visit the ink shop", shadowOf(dialog).getMessage().toString());
		assertFalse(main.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void localAdPastItsShowLimitIsSkipped() {
		// Seeds a 0:3:0 hit record under the ad's URL. The test expects this to reach the limit of
		// 3 views, so back leaves without any dialog.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("LocalAdsHits", "{\"" + AD_URL + "\": \"0:3:0\"}").commit();
		FreeEditionActivity main = AppTesting.startApp(FreeEditionActivity.class, LOCAL_ADS);
		main.onBackPressed();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertTrue(main.isFinishing());
	}

	@Test
	public void bonusAppsOnExitOncePerVersionThenTheAppWall() {
		String[] config = {"PUB.AppWallOnExit", "1", "PUB.BonusApps", "1", "PUB.BonusAppsOnExit", "1", "PUB.APPB", "1"};
		FreeEditionActivity first = AppTesting.startApp(FreeEditionActivity.class, config);
		// The first exit after install opens the bonus-apps screen. The second exit in the same
		// preferences opens no activity and shows the AppBrain wall once more instead.
		first.onBackPressed();
		assertEquals(BonusAppsActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());

		int walls = AppBrain.getAds().shown;
		FreeEditionActivity second = AppTesting.startApp(FreeEditionActivity.class, config);
		second.onBackPressed();
		assertEquals(null, shadowOf(second).getNextStartedActivity());
		assertEquals(walls + 1, AppBrain.getAds().shown);
	}
}
