/*
 * Holds one URL with a built-in default, which setUrl can override from a JSON "url" entry and
 * toJson writes back under the same key.
 */
package com.inmobi.androidsdk.config;

import com.inmobi.commons.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlConfig {

    public UrlConfig() {
        // Field initializers run before this body, so passing an empty object leaves the default
        // URL in place.
        setUrl(new JSONObject());
    }

    String url = "http://store.example/sdk";

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param urlJson JSON object that may hold a "url" entry
     */
    public void setUrl(JSONObject urlJson) {

        // A null object, or one without "url", keeps the current value.
        if (null != urlJson)
            url = JsonHelper.getString(urlJson, "url", url);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject urlConfig = new JSONObject();
        urlConfig.put("url", url);

        return urlConfig;
    }
}
