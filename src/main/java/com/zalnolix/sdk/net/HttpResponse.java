package com.zalnolix.sdk.net;

/**
 * The text that a URL answered.
 */
public class HttpResponse {

    public String url;
    public String result;

    public HttpResponse(String url, String result) {
        this.url = url;
        this.result = result;
    }
}
