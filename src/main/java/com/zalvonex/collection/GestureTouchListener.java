/*
 * Passes every touch event on the attached view to the activity's gestureDetector, returning the
 * detector's verdict on whether it handled it.
 */
package com.zalvonex.collection;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final CollectionGalleryActivity activity;

    GestureTouchListener(CollectionGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
