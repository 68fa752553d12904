/*
 * Toggles one image and its caption together, but only in full-screen mode. A visible image is
 * hidden and its caption cleared, and a hidden one is shown again with its artist text. Outside
 * full-screen the click does nothing.
 */
package com.zalvonex.collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

class InfoToggleClickListener implements View.OnClickListener {
    final CollectionGalleryActivity activity;
    private final CollectionGalleryActivity context;
    private final ImageView imageView;
    private final TextView captionView;
    private final JSONObject image;

    InfoToggleClickListener(CollectionGalleryActivity activity, CollectionGalleryActivity context, ImageView imageView, TextView captionView, JSONObject image) {
        this.activity = activity;
        this.context = context;
        this.imageView = imageView;
        this.captionView = captionView;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        if (context.fullScreen) {
            // INVISIBLE counts as hidden too, because only VISIBLE takes the hide branch.
            if (imageView.getVisibility() == View.VISIBLE) {
                imageView.setVisibility(View.GONE);
                activity.clearArtistText(captionView);
            } else {
                imageView.setVisibility(View.VISIBLE);
                activity.setArtistText(captionView, image);
            }
        }
    }
}
