package com.zalnolix.sdk.net;

/**
 * Callbacks of NetworkManager.request, all on the main thread.
 */
public interface RequestListener {

    void urlRequestStart(Object httpMsg);

    void urlRequestEnd(HttpResponse httpResponse);

    void urlRequestException(Object httpMsg);
}
