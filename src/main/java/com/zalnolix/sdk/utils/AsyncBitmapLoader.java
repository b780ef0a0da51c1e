/*
 * Each call starts its own thread. The picture is saved under a name made from the URL's hash and
 * is downloaded only when that file is absent. The cached file is then decoded, and the bitmap is
 * posted to the callback on the main thread.
 */
package com.zalnolix.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zalnolix.sdk.net.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from a URL on a background thread, keeping a copy in the cache folder, and
 * answers on the main thread.
 */
public class AsyncBitmapLoader {

    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap, String url);
    }

    private final Context context;

    public AsyncBitmapLoader(Context context) {
        this.context = context;
    }

    public void loadBitmap(final String cacheDir, final String url, final ImageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null or empty cacheDir, such as AppSession.cacheDir before permissions are
                    // granted, falls back to the context's cache folder.
                    File dir = cacheDir == null || cacheDir.length() == 0 ? context.getCacheDir() : new File(cacheDir);
                    // The file name is the URL hash in hex: a hashCode of 255 gives "ff.img".
                    File file = new File(dir, Integer.toHexString(url.hashCode()) + ".img");
                    // An existing file is reused, which skips the download.
                    if (!file.exists()) {
                        InputStream in = new URL(UrlUtils.toServer(url)).openStream();
                        FileOutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        out.close();
                        in.close();
                    }
                    // decodeFile returns null for a file that is not a picture, so the callback
                    // can receive a null bitmap.
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(bitmap, url);
                        }
                    });
                } catch (Exception e) {
                    // Errors are only logged, and the callback is not called.
                    Logger.warn("AsyncBitmapLoader", url + ": " + e);
                }
            }
        }).start();
    }
}
