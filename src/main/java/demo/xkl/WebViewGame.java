/*
 * load must run before sendMessage, because it creates the WebView that sendMessage uses. Each
 * load replaces the activity's whole content with a new WebView.
 */
package demo.xkl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import demo.JSBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game page: a full-screen WebView with JSBridge added as window.JSBridge. Java answers the
 * page through its function onNativeMessage(type, data).
 */
public class WebViewGame {

    public static final String BRIDGE_NAME = "JSBridge";
    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void load(Activity activity, String url) {
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The interface is added before loadUrl, so the page already finds window.JSBridge when
        // its scripts first run.
        webView.addJavascriptInterface(new JSBridge(), BRIDGE_NAME);
        activity.setContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    public void sendMessage(int type, JSONObject json) throws JSONException {
        // The JSON's toString is inserted as a JavaScript object literal: type 1 with
        // {"msg":"success"} becomes onNativeMessage(1,{"msg":"success"}). The null callback drops
        // the result. evaluateJavascript must run on the UI thread.
        webView.evaluateJavascript("onNativeMessage(" + type + "," + json + ")", null);
    }
}
