/*
 * Shows a list of catalog entries from a JSON catalog, with action-bar controls for favorites,
 * bonus apps, share, browse-by and unlock. onCreate builds the static views from config values,
 * and each updateView starts a CategoriesLoadTask. onDataLoaded then reads the shared catalog
 * field: if it is null it shows an error, otherwise it wires the listeners and fills the list. The
 * unlock panel, browse-by table and list take turns being visible through the toggle methods.
 * populateList keeps titleLookup so a displayed title can be mapped back to its catalog key.
 */
package com.zalvonex.collection;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zalvonex.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionActivity extends MainActivity {

	private ProgressBar progressBar;
	private TextView emptyView;
	private Button browseColorsButton;
	private Button browseBodyButton;
	private Button browseCategoryButton;
	ListView categoryList;
	/**
	 * Parsed catalog. It is null before loading and after reloadConfig, and onDataLoaded treats
	 * null as a failed load.
	 */
	JSONObject catalog;
	/**
	 * Maps each displayed title to its catalog key for the list currently shown. It is null when
	 * the catalog has no "titles" object.
	 */
	JSONObject titleLookup;
	private ArrayAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.main);

		categoryList = (ListView) findViewById(ViewIds.category_list);

		// The configured title replaces the layout's title only when the key is present.
		String makeTitle = app.getConfigValue("VIEW.Title");
		if (makeTitle != null) {
			((TextView) findViewById(ViewIds.main_title)).setText(makeTitle);
		}

		String colorCode = app.getConfigValue("VIEW.ActionBarColor");
		if (colorCode != null) {
			try {
				// Long.decode accepts hex such as "0xFF000000", which is 4278190080 and too large
				// for an int. Narrowing it gives -16777216, the same ARGB bits, which is opaque
				// black.
				int color = (int) Long.decode(colorCode).longValue();
				app.actionBarColor = color;
				((TableLayout) findViewById(ViewIds.main_action_bar))
						.setBackgroundColor(color);
			} catch (Exception ex) {
				// A malformed color is only logged, leaving the layout's background and
				// app.actionBarColor unchanged.
				ex.printStackTrace();
			}
		}

		progressBar = (ProgressBar) findViewById(ViewIds.progress);
		progressBar.setIndeterminate(true);
		emptyView = (TextView) findViewById(ViewIds.empty_list_view);
		// The empty view stands in for the list until an adapter with items is set, so it carries
		// the loading and error text.
		categoryList.setEmptyView(emptyView);
		browseColorsButton = (Button) findViewById(ViewIds.button_browse_colors);
		browseBodyButton = (Button) findViewById(ViewIds.button_browse_body);
		browseCategoryButton = (Button) findViewById(ViewIds.button_browse_category);
		// These two buttons stay hidden until onDataLoaded finds at least three entries for them
		// in the catalog.
		browseColorsButton.setVisibility(View.GONE);
		browseBodyButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		TableLayout unlockTable = (TableLayout) findViewById(ViewIds.unlock_view);
		if (unlockTable.getVisibility() == View.VISIBLE) {
			// The panel is visible here, so toggleUnlockPanel takes its closing branch and shows the
			// category list again.
			toggleUnlockPanel();
			unlockTable.setVisibility(View.GONE);
		} else
			super.onBackPressed();
	}

	@Override
	public void reloadConfig() {
		// Puts the screen back into its loading state before the superclass reloads, so stale
		// entries and old catalog data are not shown during the reload.
		categoryList.setEmptyView(emptyView);
		categoryList.setAdapter(null);
		progressBar.setIndeterminate(true);
		emptyView.setText("Loading...");
		catalog = null;
		((LinearLayout) findViewById(ViewIds.progress_section))
				.setVisibility(View.VISIBLE);
		super.reloadConfig();
	}

	@Override
	protected void updateView() {
		super.updateView();
		// Every updateView starts a fresh load task, so repeated calls start repeated loads.
		new CategoriesLoadTask(this).execute();
	}

	protected void onDataLoaded() {
		if (catalog == null) {
			emptyView
					.setText("A network error occured.\n Please try again later.\n");
			emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			// Turning off indeterminate mode stops the spinner animation, marking the failure as
			// final.
			progressBar.setIndeterminate(false);
		} else {

			// Hide Loading...
			((LinearLayout) findViewById(ViewIds.progress_section))
					.setVisibility(View.GONE);

			// Setup main category list
			categoryList.setClickable(true);
			categoryList.setOnItemClickListener(new CategoryItemClickListener(
					this));

			// Setup unlock view
			TableLayout unlockTable = (TableLayout) findViewById(ViewIds.unlock_view);
			unlockTable.setVisibility(View.GONE);

			((ImageView) findViewById(ViewIds.i_action_favorites))
					.setOnClickListener(new FavoritesOpenListener(this));
			((TextView) findViewById(ViewIds.t_action_favorites))
					.setOnClickListener(new FavoritesButtonListener(this));

			ImageView bonusIcon = (ImageView) findViewById(ViewIds.i_action_bonus);
			TextView bonusText = (TextView) findViewById(ViewIds.t_action_bonus);
			// Bonus apps appear only when the config value is exactly 1, and any other value hides
			// both views.
			if (app.getIntConfig("PUB.BonusApps") == 1) {
				bonusIcon.setVisibility(View.VISIBLE);
				bonusText.setVisibility(View.VISIBLE);
				bonusIcon.setOnClickListener(new BonusAppsOpenListener(this));
				bonusText.setOnClickListener(new BonusAppsButtonListener(this));
			} else {
				bonusIcon.setVisibility(View.GONE);
				bonusText.setVisibility(View.GONE);
			}

			if (app.getConfigValue("NAME") != null) {
			}

			((ImageView) findViewById(ViewIds.i_action_share))
					.setOnClickListener(new ShareOpenListener(this, this));
			((TextView) findViewById(ViewIds.t_action_share))
					.setOnClickListener(new ShareButtonListener(this, this));

			ImageView browseIcon = (ImageView) findViewById(ViewIds.i_action_browse);
			TextView browseText = (TextView) findViewById(ViewIds.t_action_browse);
			// Browse-by is wired only when the value is 0. Otherwise both views are hidden.
			if (app.getIntConfig("GALLERY.BrowseByOff") == 0) {
				browseIcon.setOnClickListener(new BrowseOpenListener(this));
				browseText.setOnClickListener(new BrowseButtonListener(this));
			} else {
				browseIcon.setVisibility(View.GONE);
				browseText.setVisibility(View.GONE);
			}

			browseCategoryButton
					.setOnClickListener(new CategoriesClickListener(this, this));

			if (catalog != null) {
				try {
					JSONArray colors = catalog.getJSONArray("colors");
					// Three or more colors are required. A missing or non-array "colors" key makes
					// getJSONArray throw, and the empty catch leaves the button hidden.
					if (colors != null && colors.length() >= 3) {
						browseColorsButton.setVisibility(View.VISIBLE);
						browseColorsButton
								.setOnClickListener(new ColorsClickListener(
										this, this));
					}
				} catch (Exception ex) {
				}

				try {
					JSONArray body = catalog.getJSONArray("body");
					if (body != null && body.length() >= 3) {
						browseBodyButton.setVisibility(View.VISIBLE);
						browseBodyButton.setOnClickListener(new BodyClickListener(
								this, this));
					}
				} catch (Exception ex) {
				}
			}

			ImageView unlockIcon = (ImageView) findViewById(ViewIds.i_action_unlock);
			unlockIcon.setOnClickListener(new UnlockOpenListener(this));
			TextView unlockText = (TextView) findViewById(ViewIds.t_action_unlock);
			unlockText.setOnClickListener(new UnlockButtonListener(this));
			// The unlock views are made visible only when an ad is pending. Otherwise they keep
			// the visibility set by the layout.
			if (app.adPending) {
				unlockIcon.setVisibility(View.VISIBLE);
				unlockText.setVisibility(View.VISIBLE);
			}

			((Button) findViewById(ViewIds.button_buy_now))
					.setOnClickListener(new BuyNowClickListener(this));
			Button unlockWithCredits = (Button) findViewById(ViewIds.button_unlock_pro_now);
			// With no PRO.CreditsName configured, the label reads "Unlock with Points!".
			if (app.canUnlock()) {
				unlockWithCredits.setText("Unlock with "
						+ app.getConfigOrDefault("PRO.CreditsName", "Points") + "!");
				unlockWithCredits.setVisibility(View.VISIBLE);
				unlockWithCredits
						.setOnClickListener(new UnlockProCreditsClickListener(
								this));
			}

			// The list always starts with the "categories" array. The browse buttons switch it to
			// other arrays later.
			populateList("categories");
		}
	}

	// ==========================
	// User interaction
	// ==========================

	final void toggleUnlockPanel() {
		// Opening one panel hides the other table and the list. Closing hides both tables and
		// shows the list, so the screen never shows the list together with a panel.
		TableLayout unlockTable = (TableLayout) findViewById(ViewIds.unlock_view);
		TableLayout browseTable = (TableLayout) findViewById(ViewIds.browse_buttons);
		// The event is tracked only when the panel opens, not when it closes.
		if (unlockTable.getVisibility() == View.GONE) {
			app.trackEvent("ACTION/Unlock");
			unlockTable.setVisibility(View.VISIBLE);
			browseTable.setVisibility(View.GONE);
			categoryList.setVisibility(View.GONE);
		} else {
			unlockTable.setVisibility(View.GONE);
			browseTable.setVisibility(View.GONE);
			categoryList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same toggle as toggleUnlockPanel, for the browse-by table.
	 */
	final void toggleBrowsePanel() {
		TableLayout unlockTable = (TableLayout) findViewById(ViewIds.unlock_view);
		TableLayout browseTable = (TableLayout) findViewById(ViewIds.browse_buttons);
		if (browseTable.getVisibility() == View.GONE) {
			app.trackEvent("ACTION/BrowseBy");
			browseTable.setVisibility(View.VISIBLE);
			unlockTable.setVisibility(View.GONE);
			categoryList.setVisibility(View.GONE);
		} else {
			browseTable.setVisibility(View.GONE);
			unlockTable.setVisibility(View.GONE);
			categoryList.setVisibility(View.VISIBLE);
		}
	}

	void showBrowseList(String type) {
		// The type is used directly as the catalog key, so a type of "colors" lists the catalog's
		// "colors" array.
		TableLayout table = (TableLayout) findViewById(ViewIds.browse_buttons);
		app.trackEvent("ACTION/BrowseBy/" + type);
		populateList(type);
		table.setVisibility(View.GONE);
		categoryList.setVisibility(View.VISIBLE);
	}

	// Fills the list from the given catalog array, showing titles where
	// available and remembering which key each title stands for.
	private void populateList(String key) {
		List<String> wallpaperList = new ArrayList<String>();
		try {
			// Reset on every call so a mapping from the previously shown array cannot outlive it.
			titleLookup = null;
			JSONObject titles = null;
			try {
				titles = catalog.getJSONObject("titles");
				// The lookup exists only when titles exist, which is why the use of titleLookup
				// below is guarded by titles != null.
				if (titles != null)
					titleLookup = new JSONObject();
			} catch (Exception ex) {
			}
			JSONArray categories = catalog.getJSONArray(key);
			for (int i = 0; i < categories.length(); i++) {
				try {
					if (titles != null) {
						// Throws when the key has no title, and the catch falls through to the raw
						// key. With categories ["cars"] and titles {"cars":"Fast Cars"}, the row
						// shows "Fast Cars" and titleLookup maps it to "cars". Without that title,
						// the row shows "cars".
						String title = titles.getString(categories.getString(i));
						if (title != null) {
							// If two keys share a title, the later key overwrites the earlier one
							// in the lookup, while both rows still appear.
							titleLookup.put(title, categories.getString(i));
							wallpaperList.add(title);
							continue;
						}
					}
				} catch (Exception ex) {
				}
				wallpaperList.add(categories.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A missing array for the key returns before the adapter is replaced, so the list
			// keeps showing its previous contents.
			return;
		}
		// Each entry is rendered with the category_row layout, showing either the title or the raw
		// key.
		adapter = new ArrayAdapter<String>(this, LayoutIds.category_row,
				wallpaperList);
		categoryList.setAdapter(adapter);
	}

}
