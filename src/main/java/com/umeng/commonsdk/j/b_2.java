/*
 * Holds two mutable public static strings that other classes read.
 */
package com.umeng.commonsdk.j;

public class b_2 {
    public static String a = "https://pslog.umeng.com";

    public static String b = "explog";

    static {
        String sublogName = "SUB" + System.currentTimeMillis();
        // Pads with zeros to 32 characters: "SUB" plus a 13-digit time is 16 characters, so 16
        // zeros are added.
        String extras = String.format("%0" + (32 - sublogName.length()) + "d", 0);
        sublogName = sublogName + extras;
    }
}
