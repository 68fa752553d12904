/*
 * Handles the "Wallpaper" button of the save dialog by asking the parent's gallery activity to set
 * the bitmap as the wallpaper. The bitmap, name and TextView are fixed when the dialog is built,
 * and the button index is ignored.
 */
package com.zalvonex.collection;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.TextView;

class WallpaperDialogListener implements DialogInterface.OnClickListener {

    final WallpaperClickListener parent;
    private final Bitmap bitmap;
    private final String imageName;
    private final TextView view;

    WallpaperDialogListener(WallpaperClickListener parent, Bitmap bitmap, String imageName, TextView view) {
        this.parent = parent;
        this.bitmap = bitmap;
        this.imageName = imageName;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.galleryActivity.setWallpaperFromBitmap(bitmap, imageName, view);
    }

}
