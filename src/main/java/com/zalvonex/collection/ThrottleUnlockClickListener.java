/*
 * Handler for the unlock choice of the throttle alert. It records an analytics event and opens
 * UnlockProActivity, the screen where earned credits are spent to unlock Pro.
 */
package com.zalvonex.collection;

import android.content.DialogInterface;
import android.content.Intent;

class ThrottleUnlockClickListener implements DialogInterface.OnClickListener {
    final CollectionGalleryActivity activity;
    private final CollectionGalleryActivity context;

    ThrottleUnlockClickListener(CollectionGalleryActivity activity, CollectionGalleryActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.app.trackEvent("ACTION/UnlockProCreditsThrottle");
        Intent myIntent = new Intent(context, UnlockProActivity.class);
        // The activity is started for a result with request code 0, the same code the category
        // list uses when it opens the gallery.
        activity.startActivityForResult(myIntent, 0);
    }
}
