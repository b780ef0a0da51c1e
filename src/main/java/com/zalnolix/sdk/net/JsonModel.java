/*
 * Base for value objects that subclasses fill in parseJson. The helpers fall back to "", 0 or
 * false when a key is missing or can't be converted.
 */
package com.zalnolix.sdk.net;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A value object read from JSON.
 */
public abstract class JsonModel implements Serializable {

    public abstract void parseJson(JSONObject json);

    protected String getString(JSONObject json, String key) {
        return json.optString(key, "");
    }

    protected int getInt(JSONObject json, String key) {
        return json.optInt(key);
    }

    protected long getLong(JSONObject json, String key) {
        return json.optLong(key);
    }

    protected boolean getBoolean(JSONObject json, String key) {
        return json.optBoolean(key);
    }
}
