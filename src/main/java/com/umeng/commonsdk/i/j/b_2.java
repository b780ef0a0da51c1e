/*
 * Keeps one process-wide level from 0 to 3, first read from the stored "defcon" value and later
 * replaced by values from a config reader. The level is turned into an interval in milliseconds,
 * and d() reports whether any nonzero level is set.
 */
package com.umeng.commonsdk.i.j;

import android.content.Context;

import com.umeng.commonsdk.i.i.h;

public class b_2 implements h {
    /**
     * Creates the single instance under the class lock on the first call. It seeds the level from
     * the stored "defcon" string, which defaults to "0"; a non-numeric string makes
     * Integer.valueOf throw.
     */
    public static synchronized b_2 c(Context context) {
        b_2 instance;
        synchronized (b_2.class) {
            if (b == null) {
                b_2 policy = new b_2();
                b = policy;
                String level = com.umeng.commonsdk.framework.b_2.h(context, "defcon", "0");
                b.e(Integer.valueOf(level));
            }
            instance = b;
        }
        return instance;
    }

    private b_2() {
        this.a = 0;
    }

    @Override
    public void a(com.umeng.commonsdk.i.h.b_2.a_2 configReader) {
        e(Integer.valueOf(configReader.a("defcon", String.valueOf(0))));
    }

    // Milliseconds for the current level: 4 h, 8 h or 24 h; 0 for level 0.
    public long b() {
        int level = this.a;
        return level != 1 ? level != 2 ? level != 3 ? 0 : 86400000 : 28800000 : 14400000;
    }

    public boolean d() {
        return this.a != 0;
    }

    public void e(int level) {
        // Values outside 0..3 are ignored and the previous level is kept, so e(7) leaves a
        // unchanged.
        if (level >= 0 && level <= 3) {
            this.a = level;
        }
    }

    private static b_2 b = null;
    private int a = 0;
}
