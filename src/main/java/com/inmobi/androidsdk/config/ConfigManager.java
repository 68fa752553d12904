/*
 * Keeps one process-wide ad-network configuration in static fields and refreshes it through
 * ConfigFetcher. The first getConfig call stores the application context, builds request params,
 * fetches the "adNetwork" data and merges its "AND" section with its "common" section into
 * appConfig. Each later call only asks ConfigFetcher again with the shared listener. The first
 * call needs a non-null Context, and later calls may pass null.
 */
package com.inmobi.androidsdk.config;

import android.content.Context;

import com.inmobi.commons.config.ConfigFetcher;
import com.inmobi.commons.config.ConfigUpdateListener;
import com.inmobi.commons.data.ParamsBuilder;
import com.inmobi.commons.util.JsonHelper;
import com.inmobi.commons.util.Logger;
import com.inmobi.commons.util.SdkException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    private static Context appContext = null;
    private static JSONObject config = null;
    private static Map params = new HashMap();
    private static AppConfig appConfig = new AppConfig();

    private static ConfigUpdateListener listener = new ConfigListener();

    public static AppConfig getConfig(Context aContext) {
        ConfigManager.refreshConfig(aContext);
        return appConfig;
    }

    /**
     * Setup runs only for the first non-null context. A null context is accepted only after
     * appContext is set, and otherwise throws NullPointerException. If the fetch throws
     * SdkException, processConfig is skipped.
     */
    private static void initContext(Context aContext) {
        if (null == aContext) {
            if (null != appContext) {
                return;
            } else {
                throw new NullPointerException();
            }
        }

        if (null == appContext) {
            // Keeps the application context rather than the caller's, so the stored reference is
            // not tied to one Activity.
            appContext = aContext.getApplicationContext();
            params = buildParams(aContext);
            String adprotocolResponse;
            try {
                adprotocolResponse = ConfigFetcher.get("adNetwork", aContext, params,
                        listener).getData();
                processConfig(adprotocolResponse);
            } catch (SdkException e) {
            }
        }
    }

    private static void refreshConfig(Context aContext) {

        initContext(aContext);
        try {
            // Every refresh reuses the params built at setup. Exceptions, including those from a
            // null context, are swallowed.
            ConfigFetcher.get("adNetwork", aContext, params, listener);
        } catch (Exception e) {
        }

    }

    /**
     * The argument is not read; the params come from the stored appContext and appConfig's app
     * params.
     */
    public static Map buildParams(Context aContext) {
        return ParamsBuilder.build(appContext, appConfig.getAppParams());
    }

    /**
     * A missing or non-object "common" or "AND" section becomes an empty object, so a response
     * with only one of them still sets appConfig. Returns the response with "AND" replaced by
     * appConfig's JSON, or null if parsing fails.
     */
    private static String processConfig(String content) {

        // Rebuilt before parsing, so params reflect appConfig as it stood before this response was
        // applied.
        params = buildParams(appContext);

        try {
            JSONObject configObj = new JSONObject(content);

            JSONObject commonJson;
            try {
                commonJson = configObj.getJSONObject("common");
            } catch (Exception e1) {
                commonJson = new JSONObject();
            }

            JSONObject platformJson;
            try {
                platformJson = configObj.getJSONObject("AND");
            } catch (Exception e1) {
                platformJson = new JSONObject();
            }

            config = JsonHelper.merge(platformJson, commonJson, true);
            appConfig.setConfig(config);

            try {
                configObj.put("AND", appConfig.getConfigJson());
                return configObj.toString();
            } catch (JSONException e) {
            }

        } catch (Exception e) {
            Logger.log("InMobiAndroidSDK_3.7.0", "Config couldn\'t be parsed", e);
        }
        return null;
    }

}
