/*
 * Does the same as FavoritesButtonListener: it starts CollectionGalleryActivity for a result with
 * the category extra set to "Favorites".
 */
package com.zalvonex.collection;

import android.content.Intent;
import android.view.View;

class FavoritesOpenListener implements View.OnClickListener {

    final CollectionActivity activity;

    FavoritesOpenListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), CollectionGalleryActivity.class);
        intent.putExtra("category", "Favorites");
        activity.startActivityForResult(intent, 0);
    }

}
