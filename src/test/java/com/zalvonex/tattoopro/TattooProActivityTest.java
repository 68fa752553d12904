/*
 * Starts the local CDN server and builds TattooProActivity directly, without AppTesting. It waits
 * for the category list adapter and expects the four categories in the order the server sends
 * them.
 */
package com.zalvonex.tattoopro;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zalvonex.AppTesting;
import com.zalvonex.collection.ViewIds;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TattooProActivityTest {
	@Test
	public void startShowsTheCategoriesServedByTheCdn() {
		standin.CdnServer.start();
		TattooProActivity activity = Robolectric.buildActivity(TattooProActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(ViewIds.category_list);
		AppTesting.idleUntil(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Flowers", "Tribal", "Animals", "Script"), AppTesting.rows(list));
	}
}
