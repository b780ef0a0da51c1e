/*
 * Holds a shared reporter reference and a bounded in-memory list of timestamped text entries.
 */
package com.umeng.umcrash;

import com.efs.sdk.base.EfsReporter;

import java.util.ArrayList;

public class a_2 {
    private static ArrayList<String> b = new ArrayList<String>(10);
    public static EfsReporter e() {
        return a;
    }

    public static EfsReporter a;
    static int c = 0;

    // Keeps at most the 20 latest entries.
    static void f(String key, String value) {
        try {
            if (b == null) {
                return;
            }
            // Drops the oldest entry before adding, so the list never passes 20.
            if (b.size() >= 20) {
                b.remove(0);
            }
            // Each entry has the form key-millis-value.
            b.add(key + "-" + System.currentTimeMillis() + "-" + value);
        } catch (Throwable e) {
        }
    }
}
