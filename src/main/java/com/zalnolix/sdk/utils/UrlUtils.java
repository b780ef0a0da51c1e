package com.zalnolix.sdk.utils;

import java.net.URLEncoder;

public class UrlUtils {

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * The URL with scheme, host and port replaced by the system property huanxi.server when it is
     * set (e.g. http://127.0.0.1:8080); otherwise the URL as written.
     */
    public static String toServer(String url) {
        String server = System.getProperty("huanxi.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
