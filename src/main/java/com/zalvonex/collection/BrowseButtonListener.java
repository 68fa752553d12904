package com.zalvonex.collection;

import android.view.View;

/**
 * A click only calls toggleBrowsePanel on the activity.
 */
class BrowseButtonListener implements View.OnClickListener {

    final CollectionActivity activity;

    BrowseButtonListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleBrowsePanel();
    }

}
