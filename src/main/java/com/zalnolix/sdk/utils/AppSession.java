/*
 * Mutable static fields shared by the pages. state starts at STATE_GET_CODE, and cacheDir stays
 * empty until onPermissionsGranted sets it.
 */
package com.zalnolix.sdk.utils;

/**
 * State shared by the SDK's pages.
 */
public class AppSession {

    public static final String STATE_GET_CODE = "get_code";
    public static final String STATE_CHECK_CODE = "check_code";

    public static String loginKey = "";
    public static String state = STATE_GET_CODE;
    public static String cacheDir = "";
    public static int textOption = 0;
}
