/*
 * Pairs a weakly held ping target with a message; the fields are package-private, so only this
 * package can set them.
 */
package com.inmobi.androidsdk.impl.webview;

import java.lang.ref.WeakReference;

public class WebViewCallbackInfo {

    WeakReference target;
    String message;

    public WeakReference getTarget() {
        return target;
    }

    public String getMessage() {
        return message;
    }

}
