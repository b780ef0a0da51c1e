/*
 * Sits on top of NetworkManager, which calls back on the main thread. The answer text is parsed as
 * JSON and any token is stored, then the JSON goes to the callback either as it is or wrapped in a
 * NetResponse through the parser.
 */
package com.zalnolix.sdk.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON request to the SDK's server. Without a parser the callback gets the answer's JSONObject;
 * with one it gets a NetResponse. A session token in the answer is kept in SessionManager.
 */
public class HttpClient {

    /**
     * Passes no parser, so onSuccess receives the raw JSONObject.
     */
    public void request(Context context, String url, String body, ResponseCallback callback) {
        request(context, url, body, null, callback);
    }

    public void request(Context context, final String url, String body, final ResponseParser parser,
                        final ResponseCallback callback) {
        NetworkManager.getInstance().request(context, url, body, new RequestListener() {
            @Override
            public void urlRequestStart(Object httpMsg) {
            }

            @Override
            public void urlRequestEnd(HttpResponse httpResponse) {
                try {
                    JSONObject json = new JSONObject(httpResponse.result);
                    // Only a non-empty token replaces the stored one, so answers without a token
                    // keep the current session.
                    if (json.optString("token").length() > 0) {
                        SessionManager.token = json.getString("token");
                    }
                    if (parser == null) {
                        callback.onSuccess(json);
                        return;
                    }
                    NetResponse response = new NetResponse();
                    response.resCode = json.optString("resCode");
                    response.msg = json.optString("msg");
                    response.loginKey = json.optString("LKEY");
                    // The parser also receives the request URL, so one parser can tell apart the
                    // answers of several requests.
                    response.data = parser.parse(json, url);
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    callback.onFailure(e.toString());
                }
            }

            @Override
            public void urlRequestException(Object httpMsg) {
                // Here httpMsg is the error text that NetworkManager built from the exception.
                callback.onFailure(httpMsg);
            }
        }, null);
    }
}
