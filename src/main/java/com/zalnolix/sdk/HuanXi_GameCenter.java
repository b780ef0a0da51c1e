package com.zalnolix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnolix.sdk.activity.HuanXi_LoginBaseActivity;
import com.zalnolix.sdk.activity.PermissionCheckActivity;
import com.zalnolix.sdk.login.AccountCallback;
import com.zalnolix.sdk.login.HuanXi_FloatService;
import com.zalnolix.sdk.net.CustomerHttpParams;
import com.zalnolix.sdk.net.HttpClient;
import com.zalnolix.sdk.net.Logger;
import com.zalnolix.sdk.net.ResponseCallback;
import com.zalnolix.sdk.net.SessionManager;
import com.zalnolix.sdk.pay.HuanXi_PayActivity;
import com.zalnolix.sdk.pay.HuanXi_PayBean;
import com.zalnolix.sdk.pay.PayCallback;
import com.zalnolix.sdk.utils.AppSession;
import com.zalnolix.sdk.utils.DeviceInfo;
import com.zalnolix.sdk.utils.PreferenceUtil;
import com.zalnolix.sdk.utils.ValidationUtils;
import com.zalnolix.sdk.vo.AccountVo;
import com.zalnolix.sdk.vo.ChannelGroup;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's centre: the game's activity and config, the permission check, login and the current
 * account, the saved account list, the float ball and pay.
 */
public class HuanXi_GameCenter {

    /** The SDK's settings for this game; the real-name fields follow the SDK info answer. */
    public static class SdkConfig {
        private final String appId = "1001";
        private final String appCode = "huanxi_game";
        public boolean realNameEnabled = false;
        public boolean realNameRequired = false;
        public long currentDate = System.currentTimeMillis();

        public String getAppId() {
            return appId;
        }

        public String getAppCode() {
            return appCode;
        }
    }

    private static final String TAG = "HuanXi_GameCenter";
    private static final String ACCOUNTS = "accounts";

    private static HuanXi_GameCenter instance;
    private static final SdkConfig config = new SdkConfig();
    private static ChannelGroup authInfo;
    private static AccountVo user;
    private static boolean login = false;

    public static Context appContext;
    public static Activity mainActivity;
    public static Context gameContext;
    public static boolean isGameRunning = false;
    public static AccountCallback loginCallback;
    public static final KeyListener inputKeyListener = DigitsKeyListener.getInstance(
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@._-");

    private PayCallback payCallback;

    public static synchronized HuanXi_GameCenter getInstance() {
        if (instance == null) {
            instance = new HuanXi_GameCenter();
        }
        return instance;
    }

    public static void initApplication(Application application) {
        appContext = application;
    }

    /** Keeps the game's activity and asks for the permissions the SDK needs. */
    public void init(Activity activity, boolean debug) {
        mainActivity = activity;
        gameContext = activity;
        isGameRunning = true;
        activity.startActivity(new Intent(activity, PermissionCheckActivity.class));
    }

    /** Reads the device values and sets the parameters that every request carries. */
    public void onPermissionsGranted(Activity activity) {
        DeviceInfo.imei = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        DeviceInfo.uuid = UUID.nameUUIDFromBytes(String.valueOf(DeviceInfo.imei).getBytes()).toString();
        DeviceInfo.appId = config.getAppId();
        DeviceInfo.appCode = config.getAppCode();
        AppSession.cacheDir = activity.getCacheDir().getPath();
        CustomerHttpParams.commonParams.put("appId", config.getAppId());
        CustomerHttpParams.commonParams.put("appCode", config.getAppCode());
        CustomerHttpParams.commonParams.put("imei", DeviceInfo.imei);
        CustomerHttpParams.commonParams.put("uuid", DeviceInfo.uuid);
        CustomerHttpParams.commonParams.put("phoneModel", Build.MODEL);
        Logger.info(TAG, "permissions granted, device " + DeviceInfo.uuid);
    }

    /** Opens the login screen; the callback hears the result. */
    public void login(final Context context, AccountCallback accountCallback) {
        loginCallback = accountCallback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, HuanXi_LoginBaseActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Makes the account the current one, saves it in the list, shows the float ball and tells the
     * login callback (account id, login name, session token). The page that logged in has already
     * cached the session.
     */
    public static void loginSuccess(Context context, AccountVo account) {
        user = account;
        login = true;
        account.state = true;
        saveAllAccountInfo(context, mergeAccountInfo(getAllAccountInfo(context), account.getJSONObject().toString()));
        context.startService(new Intent(context, HuanXi_FloatService.class));
        if (loginCallback != null) {
            String name = account.sdkLoginType == 2 ? account.loginName
                    : account.sdkLoginType == 3 ? account.loginPhone : account.code;
            loginCallback.onResult(account.id, name, SessionManager.token);
        }
    }

    public static void logout(Context context) {
        login = false;
        user = null;
        SessionManager.clear();
        context.stopService(new Intent(context, HuanXi_FloatService.class));
    }

    public static boolean isLogin() {
        return login;
    }

    public static AccountVo getUser() {
        return user;
    }

    public static SdkConfig getConfig() {
        return config;
    }

    public static ChannelGroup getAuthInfo() {
        return authInfo;
    }

    /** Keeps the SDK info answer: real names asked for (expanded) and the server's date. */
    public static void setAuthInfo(ChannelGroup info) {
        authInfo = info;
        config.realNameEnabled = info.expanded;
        config.realNameRequired = info.expanded;
        config.currentDate = info.duration;
    }

    /** Whether the account must still verify its real name before it plays. */
    public static boolean isRealNameCheckRequired(AccountVo account) {
        return config.realNameRequired && !ValidationUtils.isValidIdCard(account.idCard);
    }

    /** A Chinese mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobileNumber(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /** The saved accounts, a JSON array; "" when there are none. */
    public static String getAllAccountInfo(Context context) {
        String accounts = PreferenceUtil.getString(context, ACCOUNTS);
        return accounts == null ? "" : accounts;
    }

    public static void saveAllAccountInfo(Context context, String accounts) {
        PreferenceUtil.putString(context, ACCOUNTS, accounts);
    }

    /**
     * The account list with the account added, or put in the place of the saved one with the same
     * code. When the account is the current one (state), the others are not.
     */
    public static String mergeAccountInfo(String accounts, String account) {
        try {
            JSONArray list = accounts == null || accounts.length() == 0 ? new JSONArray() : new JSONArray(accounts);
            JSONObject added = new JSONObject(account);
            JSONArray merged = new JSONArray();
            boolean replaced = false;
            for (int i = 0; i < list.length(); i++) {
                JSONObject saved = list.getJSONObject(i);
                if (saved.optString("code").equals(added.optString("code"))) {
                    merged.put(added);
                    replaced = true;
                } else {
                    if (added.optBoolean("state")) {
                        saved.put("state", false);
                    }
                    merged.put(saved);
                }
            }
            if (!replaced) {
                merged.put(added);
            }
            return merged.toString();
        } catch (JSONException e) {
            Logger.error(TAG, e.toString());
            return accounts;
        }
    }

    /** Tells the float service to show (true) or hide (false) the ball. */
    public static void logEvent(Context context, String reason, boolean showBall) {
        Logger.debug(TAG, reason);
        Intent intent = new Intent("android.action.hy");
        intent.putExtra("ShowBall", showBall);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public String getGamePackageName() {
        return mainActivity == null ? "" : mainActivity.getPackageName();
    }

    /** The APK already downloaded from url, or null. */
    public String getDownloadedApkPath(Context context, String url) {
        File file = new File(context.getFilesDir(), url.substring(url.lastIndexOf('/') + 1));
        return file.exists() ? file.getPath() : null;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    /**
     * Sends the order for the current user to the server and opens the pay page for it; a refused
     * order reaches the callback as not paid.
     */
    public void pay(final Activity activity, Map<String, Object> order, PayCallback callback) {
        payCallback = callback;
        JSONObject body = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : order.entrySet()) {
                body.put(entry.getKey(), entry.getValue());
            }
            body.put("appId", config.getAppId());
            body.put("userId", user.id);
            body.put("usercode", user.code);
        } catch (JSONException e) {
            Logger.error(TAG, e.toString());
        }
        new HttpClient().request(activity, "http://sdk.example/Pay/CreateOrder.ashx", body.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                JSONObject json = (JSONObject) data;
                if (!"0000".equals(json.optString("resCode"))) {
                    onFailure(json.optString("msg"));
                    return;
                }
                Intent intent = new Intent(activity, HuanXi_PayActivity.class);
                intent.putExtra("appId", config.getAppId());
                intent.putExtra("orderId", json.optString("orderId"));
                intent.putExtra("payUrl", json.optString("payUrl"));
                activity.startActivity(intent);
            }

            @Override
            public void onFailure(Object data) {
                HuanXi_PayBean bean = new HuanXi_PayBean();
                bean.setRespCode("-1");
                bean.setRespDesc(String.valueOf(data));
                payCallback.onPayResult(-1, bean);
            }
        });
    }
}
