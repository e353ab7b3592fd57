package com.vellator.jh.wall.util;

/**
 * String helpers of the offer wall. The to* conversions give 0 for null or unparsable input.
 */
public class StringUtil {

    public static String valueOf(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /** Drops HTML tags and trims. */
    public static String filterText(String text) {
        return text == null ? "" : text.replaceAll("<[^>]*>", "").trim();
    }

    public static float toFloat(Object value) {
        return (float) toDouble(value);
    }

    public static double toDouble(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(Object value) {
        return (int) toDouble(value);
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
