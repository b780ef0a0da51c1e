/*
 * Returns the reply's "list" entry as a JSONArray. It returns null when the key is absent or its
 * value is not an array.
 */
package com.zalnolix.sdk.parser;

import com.zalnolix.sdk.net.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListParser extends ResponseParser {

    @Override
    public Object parse(JSONObject obj, String server) {
        JSONArray jsonArray = null;
        try {
            if (obj.has("list")) {
                jsonArray = obj.getJSONArray("list");
            }
        } catch (Exception e) { 
            e.printStackTrace();
        }
        return jsonArray;
    }

}
