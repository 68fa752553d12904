/*
 * Toggles one gallery item in or out of the favorites. Each click first clears the status text,
 * then flips the state, writes a short status message, swaps the star icon and records an
 * analytics event.
 */
package com.zalvonex.collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

class FavoriteToggleListener implements View.OnClickListener {

    final CollectionGalleryActivity galleryActivity;
    private final TextView statusText;
    private final CollectionGalleryActivity gallery;
    private final String favoriteKey;
    private final JSONObject item;
    private final ImageView favoriteIcon;

    FavoriteToggleListener(CollectionGalleryActivity galleryActivity, TextView statusText, CollectionGalleryActivity gallery, String favoriteKey, JSONObject item, ImageView favoriteIcon) {
        this.galleryActivity = galleryActivity;
        this.statusText = statusText;
        this.gallery = gallery;
        this.favoriteKey = favoriteKey;
        this.item = item;
        this.favoriteIcon = favoriteIcon;
    }

    @Override
    public void onClick(View v) {
        galleryActivity.clearArtistText(statusText);
        // The branch is chosen by looking up favoriteKey, but the add and remove calls take the
        // JSONObject. The key and the item must describe the same entry, or the toggle will not
        // flip consistently.
        if (gallery.isFavorite(favoriteKey)) {
            gallery.removeFavorite(item);
            statusText.setText("<< Removed Favorite >>");
            favoriteIcon.setImageResource(DrawableIds.i_rating_important);
            galleryActivity.app.trackEvent("ACTION/FavoriteRemove/" + favoriteKey);
        } else {
            // A new favorite goes to the front of the list. Adding records two events: a general
            // one and one that carries the key.
            gallery.addFavoriteFirst(item);
            statusText.setText("<< Added Favorite >>");
            favoriteIcon.setImageResource(DrawableIds.i_rating_important_marked);
            galleryActivity.app.trackEvent("ACTION/Favorite");
            galleryActivity.app.trackEvent("ACTION/Favorite/" + favoriteKey);
        }
    }

}
