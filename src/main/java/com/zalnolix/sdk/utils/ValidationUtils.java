package com.zalnolix.sdk.utils;

import java.util.Calendar;

/**
 * Checks of real names and Chinese resident ID numbers (18 characters, the last a check digit).
 */
public class ValidationUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** Two to fifteen Chinese characters, a middle dot allowed between them. */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.length() <= 15;
    }

    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /** Whole years from the birth date in the ID to currentDate (milliseconds). */
    public static int getAge(String idCard, long currentDate) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentDate);
        int year = Integer.parseInt(idCard.substring(6, 10));
        int monthDay = Integer.parseInt(idCard.substring(10, 14));
        int age = now.get(Calendar.YEAR) - year;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    /** "1" for a man (odd 17th digit), "0" for a woman. */
    public static String getSex(String idCard) {
        return (idCard.charAt(16) - '0') % 2 == 1 ? "1" : "0";
    }
}
