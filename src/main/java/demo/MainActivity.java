/*
 * Hosts the web game. onCreate registers the activity with JSBridge, runs SDK setup, shows a
 * splash, creates and initializes the SdkFacade, and then loads the game page into a WebViewGame.
 * Page calls coming through the bridge (login, pay, report, reward ad) are forwarded to the
 * facade, and replies go back to the page through the webview. Most lifecycle callbacks are also
 * passed to the facade, so mSDKApi must be set in onCreate before any of them run.
 */
package demo;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.SdkFacade;
import com.umeng.analytics.MobclickAgent;

import demo.setup.SdkInitializer;
import demo.xkl.WebViewGame;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class MainActivity extends Activity {
    public static final String PlatFormId = "2";
    public WebViewGame webview = null;
    public SdkFacade mSDKApi = null;
    public static SplashDialog  mSplashDialog = null;
    private static final String TAG = "MainActivity";
    /**
     * Set in the constructor, so it refers to the most recently constructed instance; addDebugLog
     * uses it.
     */
    public static MainActivity THIS = null;

    public MainActivity() {
        THIS = this;
    }


    /**
     * Depends on mSplashDialog, which onCreate sets, and is reached from the bridge's onJSLaunch.
     */
    public void disposeSplashDialog() {
        mSplashDialog.dismissSplash();
    }

    public static void addDebugLog(String... logs){
        if(THIS != null)
            THIS.debugLog(logs);
    }

    private boolean copyStringToSystem(String str) {
        // Any exception, including a null service, is caught and reported as false.
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public boolean isLoad = false;

    private void startGame() {
        // The fullscreen flag is applied on every call, even when the page has already been
        // loaded.
        this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This guard makes the page load at most once per instance.
        if(isLoad)
            return ;

        isLoad = true;
        StringBuffer buff = new StringBuffer();
        buff.append("https://cdn.example/res/taptap/resource/index_release.html");
        String buffUrl = buff.toString();
        System.out.println("buffUrl:"+ buffUrl);

        addDebugText();
        debugLog("START:" + "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);

        webview = new WebViewGame();
        webview.load(this, buffUrl);
    }

    public void login() {
        mSDKApi.Login();
    }

    public void onPay(String order,String url,String price,String notifyUrl,String extra) {
        mSDKApi.Pay(order,url,price,notifyUrl,extra);
    }

    public void onReportGame(String data) {
        mSDKApi.onReportGame(data);
    }

    public void onPageLoadComplete(){

    }

    public void onRewardVideo() {
        mSDKApi.requestRewardAd();
    }

    public void sendMessageToH5(int type, JSONObject data){
        // Before startGame creates the webview, messages are dropped silently. A JSONException is
        // printed, not rethrown.
        if(webview!= null) {
            try {
                webview.sendMessage(type, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the facade after the framework handles them.
        mSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back handling is skipped here and only
        // the facade sees the key.
        mSDKApi.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge target is set first so JavaScript calls have an activity to reach.
        JSBridge.mMainActivity = this;
        // The order matters: setup, splash, facade creation and Init all come before startGame.
        // Once the page loads it can call the bridge, which uses mSplashDialog and mSDKApi.
        SdkInitializer.initialize(this);

        System.out.println("######   MainActivity --> onCreate ");
        //开启引导页
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        //创建SDK接口
        mSDKApi = new SdkFacade();
        //初始化SDK接口
        mSDKApi.Init(this);
        // 启动游戏网页
        startGame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSDKApi.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSDKApi.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSDKApi.OnPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        mSDKApi.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSDKApi.OnResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSDKApi.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSDKApi.onStop();
    }

    private final boolean DEBUG = false;
    private StringBuffer debugString = new StringBuffer();
    private TextView debugTextView;

    // Debug output is disabled; this is a no-op.
    public void debugLog(String... params) {
    }

    // Debug overlay is disabled; this is a no-op.
    private void addDebugText() {
    }
}
