/*
 * Handles a tap on a gallery image by saving it, either straight to the photo album or after a
 * dialog that offers wallpaper or album. It uses the loaded image, falling back to the
 * placeholder. It disables further taps, asks the gallery activity whether the keep-image limit
 * blocks the save, and reads the config to decide whether to show the dialog.
 */
package com.zalvonex.collection;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

class WallpaperClickListener implements View.OnClickListener {

    final CollectionGalleryActivity galleryActivity;
    private final ImageLoader imageLoader;
    private final TextView view;
    private final CollectionGalleryActivity context;
    private final String imageName;

    WallpaperClickListener(CollectionGalleryActivity galleryActivity, ImageLoader imageLoader, TextView view, CollectionGalleryActivity context, String imageName) {
        this.galleryActivity = galleryActivity;
        this.imageLoader = imageLoader;
        this.view = view;
        this.context = context;
        this.imageName = imageName;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until at least a placeholder bitmap exists. In that case the tap stays
        // live and can be retried later.
        if (imageLoader.image != null || imageLoader.placeholder != null) {
            // The tap is disabled before the limit check. A tap that the limit then blocks also
            // leaves the TextView inert.
            this.view.setOnClickListener(new NoOpClickListener(this));
            if (!this.galleryActivity.checkKeepImageLimit()) {
                Bitmap finalBitmap = null;
                if (imageLoader.image != null) {
                    finalBitmap = imageLoader.image;
                } else {
                    finalBitmap = imageLoader.placeholder;
                }
                // The dialog appears only when GALLERY.SaveWallpaper is exactly 1 and a wallpaper
                // manager exists. Any other value, or a null manager, saves straight to the album.
                if (galleryActivity.app.getIntConfig("GALLERY.SaveWallpaper") == 1 && galleryActivity.wallpaperManager != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle(galleryActivity.app.getConfigValue("GALLERY.SaveWallpaperTitle"));
                    builder.setMessage(galleryActivity.app.getConfigValue("GALLERY.SaveWallpaperMessage"));
                    builder.setInverseBackgroundForced(true);
                    builder.setPositiveButton("Wallpaper", new WallpaperDialogListener(this, finalBitmap, imageName, view));
                    builder.setNegativeButton("Photo Gallery", new PhotoGalleryDialogListener(this, finalBitmap, imageName, view));
                    AlertDialog dialog = builder.create();
                    // If show throws, the exception is printed and nothing is saved. The tap stays
                    // disabled because the no-op listener is already installed.
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else galleryActivity.saveBitmapToAlbum(finalBitmap, imageName, view);
            }
        }
    }

}
