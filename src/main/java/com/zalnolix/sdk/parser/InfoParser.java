/*
 * Builds a PayOrder from the whole reply object. Which fields are read is left to
 * PayOrder.parseJson.
 */
package com.zalnolix.sdk.parser;

import com.zalnolix.sdk.net.ResponseParser;
import com.zalnolix.sdk.vo.PayOrder;

import org.json.JSONObject;

public class InfoParser extends ResponseParser {

    @Override
    public Object parse(JSONObject obj, String server) {
        PayOrder order = new PayOrder();
        order.parseJson(obj);
        return order;
    }

}
