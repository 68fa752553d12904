/*
 * Click handler bound to one image's caption view. It records an "ACTION/About" analytics event,
 * then has the gallery activity fill that caption with the image's artist text.
 */
package com.zalvonex.collection;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

class AboutClickListener implements View.OnClickListener {
    final CollectionGalleryActivity activity;
    private final TextView captionView;
    private final JSONObject image;

    AboutClickListener(CollectionGalleryActivity activity, TextView captionView, JSONObject image) {
        this.activity = activity;
        this.captionView = captionView;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        activity.app.trackEvent("ACTION/About");
        activity.setArtistText(captionView, image);
    }
}
