/*
 * "Visit Page" button of the image "More..." dialog. It records an event and opens the image's
 * "src" field with a VIEW intent. Unlike the original-image button, it is always added to the
 * dialog, and a missing "src" yields an empty string.
 */
package com.zalvonex.collection;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

class VisitPageClickListener implements DialogInterface.OnClickListener {
    final ImageClickListener parent;
    private final JSONObject image;

    VisitPageClickListener(ImageClickListener parent, JSONObject image) {
        this.parent = parent;
        this.image = image;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        parent.activity.app.trackEvent("ACTION/MorePage");
        Intent myIntent = new Intent("android.intent.action.VIEW", Uri.parse(image.optString("src")));
        parent.activity.startActivity(myIntent);
    }
}
