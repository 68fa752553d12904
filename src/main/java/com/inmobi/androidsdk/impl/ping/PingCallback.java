/*
 * Takes the result of a ping run inside a web view and passes it to PingReporter as a success or
 * an error, using the target and message from a WebViewCallbackInfo.
 */
package com.inmobi.androidsdk.impl.ping;

import com.inmobi.commons.logging.Logger;
import com.inmobi.androidsdk.impl.webview.PingListener;
import com.inmobi.androidsdk.impl.webview.WebViewCallbackInfo;

final class PingCallback implements PingListener {

    @Override
    public void onPing(int status, Object webView) {
        Logger.debug("InMobiAndroidSDK_3.7.0", "Got PING IN WEBVIEW callback. Status: " + status + "webview: " + webView);
        // Any other object, including null, is only logged and never reported.
        if (webView != null && webView instanceof WebViewCallbackInfo) {
            WebViewCallbackInfo webViewInfo = (WebViewCallbackInfo) webView;
            // status 0 means the ping succeeded
            if (status == 0) {
                PingReporter.reportSuccess(webViewInfo.getTarget(), webViewInfo.getMessage());
            } else {
                PingReporter.reportError(webViewInfo.getTarget(), "IMAI Ping in webview failed", "pingInWebview", webViewInfo.getMessage());
            }
        }
    }
}
