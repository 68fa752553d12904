/*
 * Click handler with an empty body. Installing it on a view absorbs clicks without any effect, and
 * onClick never reads the stored activity.
 */
package com.zalvonex.collection;

import android.view.View;

class NoOpGalleryClickListener implements View.OnClickListener {

    final CollectionGalleryActivity galleryActivity;

    NoOpGalleryClickListener(CollectionGalleryActivity galleryActivity) {
        this.galleryActivity = galleryActivity;
    }

    @Override
    public void onClick(View v) {
    }

}
