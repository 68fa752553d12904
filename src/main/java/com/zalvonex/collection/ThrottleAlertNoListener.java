/*
 * Handler for the No button of the throttle alert. It only records the "ACTION/ThrottleAlert/No"
 * event, and the dialog closes on its own.
 */
package com.zalvonex.collection;

import android.content.DialogInterface;

class ThrottleAlertNoListener implements DialogInterface.OnClickListener {
    final CollectionGalleryActivity activity;

    ThrottleAlertNoListener(CollectionGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.app.trackEvent("ACTION/ThrottleAlert/No");
    }
}
