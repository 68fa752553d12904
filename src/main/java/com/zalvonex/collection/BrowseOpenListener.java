package com.zalvonex.collection;

import android.view.View;

/**
 * A click only calls toggleBrowsePanel on the activity.
 */
class BrowseOpenListener implements View.OnClickListener {

    final CollectionActivity activity;

    BrowseOpenListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleBrowsePanel();
    }

}
