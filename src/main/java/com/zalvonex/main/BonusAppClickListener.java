/*
 * Handles a click on a bonus app entry. It logs an ACTION/BonusAppClick event tagged with the app
 * name, then opens the url through a VIEW intent started from the activity.
 */
package com.zalvonex.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BonusAppClickListener implements View.OnClickListener {
	 final BonusAppsActivity activity;
	 private final String appName;
	 private final String url;

	 BonusAppClickListener(BonusAppsActivity base, String appName, String url) {
		activity = base;
		this.appName = appName;
		this.url = url;
	}
	@Override
	public void onClick(View view) {
		activity.app.trackEvent("ACTION/BonusAppClick/" + appName);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
	    catch (Exception e) {
	    	// If starting the activity fails, for example because no app handles the url, the
	    	// error is printed and swallowed; the click event has already been tracked.
	    	e.printStackTrace();
	    }
	}
}
