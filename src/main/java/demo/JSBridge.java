/*
 * Exposes methods that page JavaScript can call. Each method logs the call and forwards it to the
 * static MainActivity reference, which must be set before any call arrives. Android runs
 * JavascriptInterface methods on a WebView background thread, so every forward except js2Nactive
 * runs the activity method on that thread.
 */
package demo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    public Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * MainActivity.onCreate sets this field; any bridge call made before that throws a
     * NullPointerException.
     */
    public static MainActivity mMainActivity = null;

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public Boolean getPlatVarSelfLogin() {
        System.out.println("我是js调用getPlatVarSelfLogin:");
        // Always answers true to the page.
        return true;
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void onJSLaunch() {
        System.out.println("我是js调用onJSLaunch:");
        mMainActivity.disposeSplashDialog();
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void onLoginGame() {
        System.out.println("我是js调用onLoginGame:");
        mMainActivity.login();
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void onPay(String order,String url,String price,String notifyUrl,String extra) {
        System.out.println("我是js调用onPay:url=="+url);
        mMainActivity.onPay(order,url,price,notifyUrl,extra);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void onReportGame(String data) {
        System.out.println("我是js调用onReportGame:");
        mMainActivity.onReportGame(data);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void onRewardVideo() {
        System.out.println("我是js调用onJSLaunch:");
        mMainActivity.onRewardVideo();
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void js2Nactive(final String msg) {
        System.out.println("我是js调用java的例子"+msg);
        // The reply is posted to the main looper, so sendMessageToH5 runs on the UI thread. It
        // sends type 1 with {"msg":"success"}.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("msg","success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mMainActivity.sendMessageToH5(1, resultJson);
            }
        });
    }
}
