/*
 * Turns horizontal flings into gallery navigation. With no popup open, a fling changes
 * activity.pageIndex and redraws the page; with a popup open, it moves to the next or previous
 * image. Touch listeners feed events here through the activity's gestureDetector.
 */
package com.zalvonex.collection;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CollectionGalleryActivity activity;

    GalleryGestureListener(CollectionGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            if (activity.popupWindow == null) {
                // A fling counts only when the horizontal travel is more than 50 units. For
                // example, a start x of 300 and an end x of 220 gives 80, which pages forward,
                // while a 30-unit move does nothing.
                if (e1.getX() - e2.getX() > 50) {
                    // Right to left
                    if (activity.hasMorePages) {
                        // The hasMorePages check keeps pageIndex from moving when no further page
                        // is flagged, and renderPage then draws the new index.
                        activity.pageIndex++;
                        activity.renderPage();
                    }
                } else if (e1.getX() - e2.getX() < -50) {
                    // Left to right
                    if (activity.hasPreviousPage) {
                        activity.pageIndex--;
                        activity.renderPage();
                    }
                }
            } else {
                // With a popup open, right to left calls showNextImage and left to right calls
                // showPreviousImage.
                if (e1.getX() - e2.getX() > 50) {
                    // Right to left
                    activity.showNextImage();
                } else if (e1.getX() - e2.getX() < -50) {
                    // Left to right
                    activity.showPreviousImage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true marks every fling as handled, including ones under the threshold and ones
        // that threw.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
