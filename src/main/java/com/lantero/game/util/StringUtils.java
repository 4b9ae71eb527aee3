package com.lantero.game.util;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Number and time formatting for what the screens show.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** 12345 becomes "1.2万"; below ten thousand the number stands as it is. */
    public static String formatUnit(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return new BigDecimal(number).movePointLeft(4).setScale(1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + "万";
    }

    /** "12.50" becomes "12.5" and "3.00" becomes "3"; what is not a number stands as it is. */
    public static String formatPositiveNumber(String number) {
        try {
            return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return number;
        }
    }

    /** Seconds as time: type 1 is mm:ss, any other type HH:mm:ss. */
    public static String second2Time(long seconds, int type) {
        if (seconds < 0) {
            seconds = 0;
        }
        if (type == 1) {
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
