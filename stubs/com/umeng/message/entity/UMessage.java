/* Stand-in for the Umeng push SDK's message: holds the body's "custom" text. */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        custom = json.optString("custom");
    }
}
