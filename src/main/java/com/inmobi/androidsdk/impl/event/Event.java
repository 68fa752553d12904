/*
 * Turns an event type and its JSON payload into a compact JSON string, with the type's value under
 * "t" and the data under "v".
 */
package com.inmobi.androidsdk.impl.event;

import com.inmobi.commons.logging.Logger;

import org.json.JSONObject;

public class Event {
    private EventType event;
    private JSONObject data;

    public Event(EventType event, JSONObject data) {
        super();
        this.event = event;
        this.data = data;
    }

    @Override
    public String toString() {
        JSONObject jsonObj = new JSONObject();

        // A failed put is logged rather than thrown, so the string holds only the keys added
        // before the failure.
        try {
            jsonObj.put("t", event.getValue());
            jsonObj.put("v", data);
        } catch (Exception e) {
            Logger.error("InMobiAndroidSDK_3.7.0", "Unable to log json.", e);
        }

        return jsonObj.toString();
    }
}
