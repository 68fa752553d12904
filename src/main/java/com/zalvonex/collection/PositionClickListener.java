/*
 * Click handler fixed to one image index when it is constructed. Each click asks the gallery
 * activity to show the image at that index.
 */
package com.zalvonex.collection;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final CollectionGalleryActivity activity;
    private final int index;

    PositionClickListener(CollectionGalleryActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.showImage(index);
    }
}
