/*
 * Opens the URL given at construction through a VIEW intent, which Android routes to whatever app
 * handles that link. The click is first recorded as an about-click event on the gallery activity's
 * app object.
 */
package com.zalvonex.collection;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutLinkListener implements View.OnClickListener {

    final CollectionGalleryActivity galleryActivity;
    private final String url;

    AboutLinkListener(CollectionGalleryActivity galleryActivity, String url) {
        this.galleryActivity = galleryActivity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        galleryActivity.app.trackEvent("ACTION/AboutClick");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
        galleryActivity.startActivity(intent);
    }

}
