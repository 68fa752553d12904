/*
 * Only logs the ShareAppAll/No event; it launches no share and changes no stored state.
 */
package com.zalvonex.main;

import android.content.DialogInterface;

class ShareAppNoListener implements DialogInterface.OnClickListener {
	 final BaseActivity activity;

	 ShareAppNoListener(BaseActivity base) {
		activity = base;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.app.trackEvent("ACTION/ShareAppAll/No");
	}
}
