package com.zalvonex.collection;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Confirm-button handler of the throttle alert. It logs the "Yes" answer and then opens the URL.
 */
class ThrottleAlertListener implements DialogInterface.OnClickListener {

    final CollectionGalleryActivity galleryActivity;
    private final String url;

    ThrottleAlertListener(CollectionGalleryActivity galleryActivity, String paramString) {
        this.galleryActivity = galleryActivity;
        this.url = paramString;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        galleryActivity.app.trackEvent("ACTION/ThrottleAlert/Yes");
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setData(Uri.parse(this.url));
        galleryActivity.startActivity(localIntent);
    }

}
