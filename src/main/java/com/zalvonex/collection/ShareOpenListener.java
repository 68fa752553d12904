/*
 * Does the same as ShareButtonListener: it records the share event through activity, then calls
 * shareApp on shareActivity.
 */
package com.zalvonex.collection;

import android.view.View;

class ShareOpenListener implements View.OnClickListener {

    final CollectionActivity activity;
    private final CollectionActivity shareActivity;

    ShareOpenListener(CollectionActivity activity, CollectionActivity shareActivity) {
        this.activity = activity;
        this.shareActivity = shareActivity;
    }

    @Override
    public void onClick(View v) {
        activity.app.trackEvent("ACTION/ShareMainClick");
        shareActivity.shareApp();
    }

}
