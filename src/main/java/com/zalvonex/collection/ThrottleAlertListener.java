/*
 * Handles a button on the throttle alert. It records a "Yes" event, then opens the stored URL
 * through a VIEW intent. The button index is ignored, so any button this is attached to behaves
 * the same way.
 */
package com.zalvonex.collection;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ThrottleAlertListener implements DialogInterface.OnClickListener {

    final CollectionGalleryActivity galleryActivity;
    private final String url;

    ThrottleAlertListener(CollectionGalleryActivity galleryActivity, String url) {
        this.galleryActivity = galleryActivity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        galleryActivity.app.trackEvent("ACTION/ThrottleAlert/Yes");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(this.url));
        galleryActivity.startActivity(intent);
    }

}
