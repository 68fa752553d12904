/*
 * On a click, records a share event on one activity's app object, then calls shareApp on the
 * second activity reference. The two references may be the same object.
 */
package com.zalvonex.collection;

import android.view.View;

class ShareButtonListener implements View.OnClickListener {

    final CollectionActivity activity;
    private final CollectionActivity shareActivity;

    ShareButtonListener(CollectionActivity activity, CollectionActivity shareActivity) {
        this.activity = activity;
        this.shareActivity = shareActivity;
    }

    @Override
    public void onClick(View v) {
        activity.app.trackEvent("ACTION/ShareMainClick");
        shareActivity.shareApp();
    }

}
