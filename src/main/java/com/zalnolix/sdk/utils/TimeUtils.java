package com.zalnolix.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Whether time a ("yyyy-MM-dd HH:mm:ss") is not before time b; a time that cannot be read
     * counts as the oldest.
     */
    public static boolean isAfter(String a, String b) {
        return parse(a) >= parse(b);
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
