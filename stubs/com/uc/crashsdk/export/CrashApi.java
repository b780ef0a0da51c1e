// Stand-in for the crash SDK's CrashApi (the real SDK is not available here): a single instance
// that accepts header values and keeps none of them.
package com.uc.crashsdk.export;

public class CrashApi {
    private static CrashApi instance;

    private CrashApi() {
    }

    public static synchronized CrashApi getInstance() {
        if (instance == null) {
            instance = new CrashApi();
        }
        return instance;
    }

    public void addHeaderInfo(String key, String value) {
    }
}
