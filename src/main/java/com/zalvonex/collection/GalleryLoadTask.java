/*
 * Fetches the image list for activity.category off the main thread and stores it in
 * activity.images, then redraws through activity.updateView once back on the main thread. The
 * "Favorites" category is read locally through getFavorites. Any other category is loaded as JSON
 * from the CDN and can be filtered by publish date.
 */
package com.zalvonex.collection;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the image list in the background, then calls updateView on the main thread to draw it.
 */
public class GalleryLoadTask extends AsyncTask<Void, Void, Void> {
    final CollectionGalleryActivity activity;

    public GalleryLoadTask(CollectionGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... unused) {

        if (activity.category.equals("Favorites")) {
            activity.images = activity.getFavorites();
        } else {
            String PREFIX = activity.app.getConfigValue("CDN.DirectoryPrefix");
            PREFIX = PREFIX == null ? "" : PREFIX;
            // The URL is cdnUrl, a slash, the optional prefix, the category and ".js". For
            // example, category "Birds" with no prefix gives cdnUrl + "/Birds.js". If the fetch
            // yields null, activity.images keeps its previous value.
            activity.imageObject = activity.app.fetchJsonWithRetry(activity.cdnUrl + "/" + PREFIX + activity.category + ".js", 2, 0);

            if (activity.imageObject != null) {
            }
            if (activity.imageObject != null) {
                JSONArray images = activity.imageObject.optJSONArray("Images");
                if (activity.app.getIntConfig("GALLERY.PublishDateFilter") == 1) {
                    String now = activity.app.todayString();
                    activity.images = new JSONArray();
                    // keep only images whose publish date has been reached
                    for (int i = 0; i <= images.length() - 1; i++) {
                        JSONObject image = images.optJSONObject(i);
                        if (image != null) {
                            // optString returns an empty string for a missing key, so images
                            // without "pub" take the else branch and are always kept.
                            String pub = image.optString("pub");
                            if (pub != null && pub.length() > 0) {
                                // This is a plain string comparison: an image is kept when today's
                                // string sorts at or after its pub string.
                                if (now.compareTo(pub) >= 0) {
                                    activity.images.put(image);
                                }
                            } else {
                                activity.images.put(image);
                            }
                        }
                    }
                } else {
                    activity.images = images;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        refreshGallery(unused);
    }

    protected void refreshGallery(Void unused) {
        activity.updateView();
    }
}
