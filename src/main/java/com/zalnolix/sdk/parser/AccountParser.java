/*
 * Builds an AccountVo from the reply's "account" object. If that key is missing or not an object,
 * the exception is logged and null is returned.
 */
package com.zalnolix.sdk.parser;

import com.zalnolix.sdk.net.ResponseParser;
import com.zalnolix.sdk.vo.AccountVo;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountParser extends ResponseParser {

    @Override
    public Object parse(JSONObject obj, String server) {

        JSONObject result = null;
        try {
            result = obj.getJSONObject("account");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        AccountVo accountVo = new AccountVo();
        accountVo.parseJson(result);
        return accountVo;
    }
}
