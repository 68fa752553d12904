/*
 * Shares one gallery image once its bitmap is loaded. It fills a configured message template with
 * app, image and license details. Depending on the SHARE.ImageIntent setting, it then either
 * attaches the loaded bitmap or puts the image URL into the text.
 */
package com.zalvonex.collection;

import android.view.View;

import org.json.JSONObject;

class ShareImageClickListener implements View.OnClickListener {
    final CollectionGalleryActivity activity;
    private final ImageLoader imageLoader;
    private final String imageUrl;
    private final JSONObject image;
    private final CollectionGalleryActivity context;

    ShareImageClickListener(CollectionGalleryActivity activity, ImageLoader imageLoader, String imageUrl, JSONObject image, CollectionGalleryActivity context) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.imageUrl = imageUrl;
        this.image = image;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        // Nothing happens until imageLoader holds an image and checkKeepImageLimit returns false.
        if (imageLoader.image != null && !activity.checkKeepImageLimit()) {
            String appName = activity.app.getConfigValue("NAME");
            appName = appName == null ? "" : appName;
            String url = imageUrl;
            String full = image.optString("img", "");
            String src = image.optString("src", "");
            String license = activity.getLicenseName(image.optString("lic", ""));
            activity.app.trackEvent("ACTION/ShareImage");
            String body = activity.app.getConfigValue("SHARE.ImageMessageBody");
            body = body == null ? "" : body;
            body = body.replace("NAME", appName).replace("APPURL", activity.app.getConfigValue("SHARE.URL")).replace("FULLURL", full).replace("SOURCEURL", src).replace("LICENSE", license);
            String subject = activity.app.getConfigValue("SHARE.ImageMessageSubject");
            if (activity.app.getIntConfig("SHARE.ImageIntent") == 1) {
                String body2 = body.replace("IMAGEURL", "");
                context.launchShareImage(body2, subject, "Share!", imageLoader.image);
            } else {
                String body2 = body.replace("IMAGEURL", url);
                context.launchMessage(body2, subject, "Share!");
            }

        }
    }
}
