package com.zalnolix.sdk.net;

/**
 * Answer of HttpClient.request on the main thread: a JSONObject, or a NetResponse when a parser
 * was given. onFailure gets the error text.
 */
public interface ResponseCallback {

    void onSuccess(Object data);

    void onFailure(Object data);
}
