/*
 * Cancel button of the image "More..." dialog. It only records an analytics event through the
 * parent listener's activity, and the dialog closes on its own.
 */
package com.zalvonex.collection;

import android.content.DialogInterface;

class MoreCancelClickListener implements DialogInterface.OnClickListener {
    final ImageClickListener parent;

    MoreCancelClickListener(ImageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        parent.activity.app.trackEvent("ACTION/MoreCancel");
    }
}
