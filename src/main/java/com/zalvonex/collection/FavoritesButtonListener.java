/*
 * Opens CollectionGalleryActivity in its favorites view by passing "Favorites" as the category
 * extra. It starts the activity for a result with request code 0.
 */
package com.zalvonex.collection;

import android.content.Intent;
import android.view.View;

class FavoritesButtonListener implements View.OnClickListener {

    final CollectionActivity activity;

    FavoritesButtonListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), CollectionGalleryActivity.class);
        intent.putExtra("category", "Favorites");
        activity.startActivityForResult(intent, 0);
    }

}
