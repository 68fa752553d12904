/*
 * "View original image" button of the image "More..." dialog. It records an event and opens the
 * stored URL with a VIEW intent. ImageClickListener adds this button only when the URL starts with
 * http: or https:.
 */
package com.zalvonex.collection;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ViewOriginalClickListener implements DialogInterface.OnClickListener {
    final ImageClickListener parent;
    private final String originalUrl;

    ViewOriginalClickListener(ImageClickListener parent, String originalUrl) {
        this.parent = parent;
        this.originalUrl = originalUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        parent.activity.app.trackEvent("ACTION/MoreOriginal");
        Intent myIntent = new Intent("android.intent.action.VIEW", Uri.parse(originalUrl));
        parent.activity.startActivity(myIntent);
    }
}
