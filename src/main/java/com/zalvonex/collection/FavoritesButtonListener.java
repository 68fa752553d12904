package com.zalvonex.collection;

import android.content.Intent;
import android.view.View;

/**
 * Opens the gallery filtered to the "Favorites" category. It is started for a result with request
 * code 0, which returns to the activity.
 */
class FavoritesButtonListener implements View.OnClickListener {

    final CollectionActivity activity;

    FavoritesButtonListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent1 = new Intent(paramView.getContext(), CollectionGalleryActivity.class);
        localIntent1.putExtra("category", "Favorites");
        activity.startActivityForResult(localIntent1, 0);
    }

}
