package com.zalnolix.sdk.net;

import org.json.JSONObject;

/**
 * Turns the JSON answer of a request into the object that NetResponse.data holds.
 */
public abstract class ResponseParser {

    public abstract Object parse(JSONObject obj, String server);
}
