package com.zalvonex.collection;

import android.view.View;

/**
 * A click only calls toggleBrowsePanel on the activity.
 */
class SettingsOpenListener implements View.OnClickListener {

    final CollectionActivity activity;

    SettingsOpenListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.toggleBrowsePanel();
    }

}
