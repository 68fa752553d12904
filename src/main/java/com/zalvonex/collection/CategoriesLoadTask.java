/*
 * Loads the category catalog off the UI thread. doInBackground fetches categories.js from the
 * configured CDN into activity.catalog, then onPostExecute tells the activity on the UI thread
 * that loading has finished.
 */
package com.zalvonex.collection;

import android.os.AsyncTask;

public class CategoriesLoadTask extends AsyncTask {

    final CollectionActivity activity;

	public CategoriesLoadTask(CollectionActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	protected Object doInBackground(Object... params) {
		return loadCategories();
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result is always null, so the cast never fails, and onDataLoaded runs whether or not
		// the fetch succeeded.
		onCategoriesLoaded((Void) result);
	}

	protected Void loadCategories(Void... params) {
        try {
            String cdnUrl = activity.app.getConfigValue("CDN.URL");
            String dirPrefix = activity.app.getConfigValue("CDN.DirectoryPrefix");
            // Without a CDN.URL, nothing is fetched and catalog keeps its previous value. A
            // missing prefix becomes "", so a base of A with prefix p/ requests A/p/categories.js.
            if (cdnUrl != null) {
                if (dirPrefix == null) dirPrefix = "";
                activity.catalog = activity.app.fetchJsonWithRetry(cdnUrl + "/" + dirPrefix + "categories.js", 2, 0);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
	}

	protected void onCategoriesLoaded(Void result) {
        activity.onDataLoaded();
    }

}
