package com.zalvonex.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// Update dialog's "Get it!" button: ends the update prompt and opens the update url
class UpdateYesListener implements DialogInterface.OnClickListener {
	 final MainActivity activity;
	 private final String url;

	 UpdateYesListener(MainActivity base, String url) {
		activity = base;
		this.url = url;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    activity.app.prefsEditor.putInt("updateDone", 1);
	    activity.app.prefsEditor.commit();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
	}
}
