package com.zalnolix.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions the SDK needs to run: phone and storage (storage is no longer granted to apps from
 * Android 13 on, and not asked for there).
 */
public class PermissionUtils {

    private static final String[] PERMISSIONS = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            ? new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
            : new String[] {Manifest.permission.READ_PHONE_STATE};

    public static List<String> getDeniedPermissions(Activity activity) {
        List<String> denied = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static boolean hasAllPermissions(Activity activity) {
        return getDeniedPermissions(activity).isEmpty();
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
