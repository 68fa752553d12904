/*
 * Handles a click by recording a bonus-apps event and then opening BonusAppsActivity from the
 * collection activity. It starts the activity for a result, using request code 0.
 */
package com.zalvonex.collection;

import android.content.Intent;
import android.view.View;

import com.zalvonex.main.BonusAppsActivity;

class BonusAppsButtonListener implements View.OnClickListener {

    final CollectionActivity activity;

    BonusAppsButtonListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.app.trackEvent("ACTION/BonusAppsMainClick");
        Intent intent = new Intent(v.getContext(), BonusAppsActivity.class);
        activity.startActivityForResult(intent, 0);
    }

}
