/*
 * Sends every touch on the attached view to the gallery activity's gesture detector. The
 * detector's return value decides whether the touch counts as consumed.
 */
package com.zalvonex.collection;

import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements View.OnTouchListener {

    final CollectionGalleryActivity galleryActivity;

    GridTouchListener(CollectionGalleryActivity galleryActivity) {
        this.galleryActivity = galleryActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return galleryActivity.gestureDetector.onTouchEvent(event);
    }

}
