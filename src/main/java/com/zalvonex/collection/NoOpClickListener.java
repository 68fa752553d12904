/*
 * Swallows clicks. WallpaperClickListener installs it on its TextView so that later taps do
 * nothing.
 */
package com.zalvonex.collection;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final WallpaperClickListener parent;

    NoOpClickListener(WallpaperClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
    }
}
