/*
 * Runs each request on a pooled background thread. post merges the body with the common parameters
 * and the token, sends it as a JSON POST and reads the whole answer as UTF-8. Then either
 * urlRequestEnd or urlRequestException is posted to the main thread. A non-200 status counts as an
 * exception.
 */
package com.zalnolix.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnolix.sdk.utils.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Posts a JSON body, with the common parameters and the session token added, on a background
 * thread and answers the listener on the main thread.
 */
public class NetworkManager {

    /**
     * One shared instance holds the single pool and the main-thread handler for all requests.
     */
    private static NetworkManager instance;
    /**
     * The cached pool starts threads as needed and reuses idle ones, so parallel requests don't
     * wait for each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public void request(Context context, final String url, final String body,
                        final RequestListener listener, Object httpMsg) {
        // Runs on the caller's thread before the work is queued, not through the main handler.
        listener.urlRequestStart(httpMsg);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final HttpResponse response = new HttpResponse(url, post(url, body));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.urlRequestEnd(response);
                        }
                    });
                } catch (final Exception e) {
                    // Every failure in post lands here: a bad body, a connection or timeout error,
                    // or a non-200 status.
                    Logger.warn("NetworkManager", url + ": " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.urlRequestException(e.toString());
                        }
                    });
                }
            }
        });
    }

    private String post(String url, String body) throws Exception {
        // A null body becomes an empty object; body text that is not JSON throws and takes the
        // exception path.
        JSONObject json = new JSONObject(body == null ? "{}" : body);
        for (Map.Entry<String, String> entry : CustomerHttpParams.commonParams.entrySet()) {
            // Keys the caller set win: a body with appId "2" keeps "2" even though the common map
            // holds "1001".
            if (!json.has(entry.getKey())) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        // The token overwrites any "token" in the body and is left out while empty, as it is after
        // SessionManager.clear.
        if (SessionManager.token != null && SessionManager.token.length() > 0) {
            json.put("token", SessionManager.token);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(UrlUtils.toServer(url)).openConnection();
        // Connecting may take up to 10 s and each read up to 15 s before a timeout exception is
        // thrown.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        // Any status other than 200 fails, including other 2xx codes.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            text.write(buffer, 0, n);
        }
        in.close();
        // The text is decoded only after all bytes are collected, so multi-byte characters split
        // across 4096-byte reads stay intact.
        return text.toString("UTF-8");
    }
}
