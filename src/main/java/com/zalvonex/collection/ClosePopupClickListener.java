/*
 * Click listener that closes the gallery's popup: a tap calls closePopup on the second activity
 * given to the constructor.
 */
package com.zalvonex.collection;

import android.view.View;

class ClosePopupClickListener implements View.OnClickListener {
    final CollectionGalleryActivity activity;
    private final CollectionGalleryActivity context;

    ClosePopupClickListener(CollectionGalleryActivity activity, CollectionGalleryActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        context.closePopup();
    }
}
