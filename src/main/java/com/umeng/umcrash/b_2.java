/*
 * Sends a device key, under "um_dk", to the crash API headers and to the reporter's public params,
 * skipping whichever of the two is not available.
 */
package com.umeng.umcrash;

import com.uc.crashsdk.export.CrashApi;

public class b_2 {
    public static void a(String deviceKey) {
        if (CrashApi.getInstance() != null) {
            CrashApi.getInstance().addHeaderInfo("um_dk", deviceKey);
        }
        if (a_2.e() != null) {
            java.util.HashMap<String, String> params = new java.util.HashMap<String, String>();
            params.put("um_dk", deviceKey);
            a_2.e().addPublicParams(params);
        }
    }
}
