package com.zalnolix.sdk.utils;

/**
 * Device and app values that registration and login send; filled once the permissions are
 * granted.
 */
public class DeviceInfo {

    public static String imei = "";
    public static String imsi = "";
    public static String mac = "";
    public static String uuid = "";
    public static String sign = "";
    public static String address = "";
    public static String provinceName = "";
    public static String cityName = "";
    public static String regionName = "";
    public static String appId = "";
    public static String appCode = "";
}
