package com.zalvonex.collection;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final CollectionGalleryActivity activity;
    private final CollectionGalleryActivity context;

    ReloadClickListener(CollectionGalleryActivity activity, CollectionGalleryActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        context.closePopup();
    }
}
