/*
 * Handles the "Photo Gallery" button of the save dialog by saving the bitmap to the album through
 * the parent's gallery activity. The bitmap, name and TextView are fixed when the dialog is built,
 * and the button index is ignored.
 */
package com.zalvonex.collection;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.TextView;

class PhotoGalleryDialogListener implements DialogInterface.OnClickListener {

    final WallpaperClickListener parent;
    private final Bitmap bitmap;
    private final String imageName;
    private final TextView view;

    PhotoGalleryDialogListener(WallpaperClickListener parent, Bitmap bitmap, String imageName, TextView view) {
        this.parent = parent;
        this.bitmap = bitmap;
        this.imageName = imageName;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        parent.galleryActivity.saveBitmapToAlbum(bitmap, imageName, view);
    }

}
