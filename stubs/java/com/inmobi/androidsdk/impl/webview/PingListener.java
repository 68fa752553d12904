// Stand-in for the InMobi ads SDK: callback for pings made in a webview.
package com.inmobi.androidsdk.impl.webview;

public interface PingListener {
	/** status 0 means success. */
	void onPing(int status, Object webView);
}
