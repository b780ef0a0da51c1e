package com.zalnolix.sdk.net;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.utils.PreferenceUtil;

/**
 * The session token that the server answered at the last login or registration. Every request
 * sends it.
 */
public class SessionManager {

    public static String token = "";

    public static void saveCache() {
        PreferenceUtil.putString(HuanXi_GameCenter.appContext, "token", token);
    }

    public static void clear() {
        token = "";
    }
}
