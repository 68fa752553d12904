/*
 * Forwards each touch on its view to the activity's shared gestureDetector and reports the
 * detector's result as whether the event was consumed.
 */
package com.zalvonex.collection;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {
    final CollectionGalleryActivity activity;

    GalleryTouchListener(CollectionGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
