/*
 * Handles a tap on a gallery image. In full-screen mode the tap hides the image and clears its
 * caption. Otherwise it may open a "More..." dialog, whose buttons are handled by
 * ViewOriginalClickListener, VisitPageClickListener and MoreCancelClickListener, and then it shows
 * the image's artist text.
 */
package com.zalvonex.collection;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

class ImageClickListener implements View.OnClickListener {
    final CollectionGalleryActivity activity;
    private final CollectionGalleryActivity context;
    private final ImageView imageView;
    private final TextView captionView;
    private final JSONObject image;

    ImageClickListener(CollectionGalleryActivity activity, CollectionGalleryActivity context, ImageView imageView, TextView captionView, JSONObject image) {
        this.activity = activity;
        this.context = context;
        this.imageView = imageView;
        this.captionView = captionView;
        this.image = image;
    }

    @Override
    public void onClick(View v) {

        if (context.fullScreen) {
            imageView.setVisibility(View.GONE);
            activity.clearArtistText(captionView);
        } else {
            // The dialog appears only when the GALLERY.ImageClickMore setting is 1 and the caption
            // view is currently clickable. Otherwise the tap just sets the caption.
            if (activity.app.getIntConfig("GALLERY.ImageClickMore") == 1 && captionView.isClickable()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setTitle("More...");
                builder.setInverseBackgroundForced(true);
                String originalImage = image.optString("img");
                if (originalImage != null && originalImage.matches("^https?:.*$")) {
                    builder.setPositiveButton("View original image", new ViewOriginalClickListener(this, originalImage));
                }
                builder.setNeutralButton("Visit Page", new VisitPageClickListener(this, image));
                builder.setNegativeButton("Cancel", new MoreCancelClickListener(this));
                AlertDialog alert = builder.create();
                alert.show();

            }
            activity.setArtistText(captionView, image);
        }
        // This line runs after both branches, so every tap logs the message.
        activity.app.logError("full screen image has been clicked!");
    }
}
