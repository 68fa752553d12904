/*
 * Robolectric tests of the category screen, run through AppTesting. Each test starts the app,
 * optionally with local-config overrides, and waits for the list. It then clicks views by id and
 * checks the rows, visibilities and texts that result. The expected strings come from the data the
 * CdnServer serves.
 */
package com.zalvonex.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvonex.AppTesting;
import com.zalvonex.tattoopro.TattooProActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

	private static String text(TattooProActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void titleAndActionBarColourComeFromTheConfig() {
		TattooProActivity activity = AppTesting.startApp();
		assertEquals("Tattoo Pro Designs", text(activity, ViewIds.main_title));
		// The action bar background and the app's actionBarColor field must carry the same
		// configured colour.
		assertEquals(0xFF7A1F3D, ((ColorDrawable) activity.findViewById(ViewIds.main_action_bar).getBackground()).getColor());
		assertEquals(0xFF7A1F3D, activity.app.actionBarColor);
	}

	@Test
	public void browseByColorsBodyAndCategoriesRefillsTheList() {
		TattooProActivity activity = AppTesting.startApp();
		ListView list = (ListView) activity.findViewById(ViewIds.category_list);
		View table = activity.findViewById(ViewIds.browse_buttons);

		// The browse button swaps the list for the button table. Choosing a kind swaps them back
		// and refills the list with that kind's entries.
		activity.findViewById(ViewIds.i_action_browse).performClick();
		assertEquals(View.VISIBLE, table.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		activity.findViewById(ViewIds.button_browse_colors).performClick();
		assertEquals(Arrays.asList("Black Ink", "Red Ink", "Blue Ink"), AppTesting.rows(list));
		assertEquals(View.GONE, table.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());

		// t_action_browse also opens the table, so either browse button works for reaching the
		// body and category choices.
		activity.findViewById(ViewIds.t_action_browse).performClick();
		activity.findViewById(ViewIds.button_browse_body).performClick();
		assertEquals(Arrays.asList("Arm", "Back", "Leg"), AppTesting.rows(list));

		activity.findViewById(ViewIds.i_action_browse).performClick();
		activity.findViewById(ViewIds.button_browse_category).performClick();
		assertEquals(Arrays.asList("Flowers", "Tribal", "Animals", "Script"), AppTesting.rows(list));
	}

	@Test
	public void fewerThanThreeEntriesHideTheirButtonAndUntitledKeysShowAsTheyAre() {
		// CDN.DirectoryPrefix points the app at a smaller data set. There the body kind has too
		// few entries, so its button is GONE, and a key without a title shows as its raw key
		// (koi).
		TattooProActivity activity = AppTesting.startApp("CDN.DirectoryPrefix", "small/");
		ListView list = (ListView) activity.findViewById(ViewIds.category_list);

		assertEquals(Arrays.asList("Flowers", "koi"), AppTesting.rows(list));
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.button_browse_colors).getVisibility());
		assertEquals(View.GONE, activity.findViewById(ViewIds.button_browse_body).getVisibility());
	}

	@Test
	public void unreachableCdnShowsTheNetworkErrorAndNoList() {
		// CDN.URL is replaced with an address the test expects to refuse connections, so the
		// category data never loads.
		TattooProActivity activity = AppTesting.launch("CDN.URL", "http://127.0.0.1:9/cdn");
		AppTesting.idleUntil(() -> text(activity, ViewIds.empty_list_view).startsWith("A network error occured."));

		assertNull(((ListView) activity.findViewById(ViewIds.category_list)).getAdapter());
		// After the error the progress section must not be GONE.
		assertFalse(activity.findViewById(ViewIds.progress_section).getVisibility() == View.GONE);
	}
}
