package com.vellator.jh.wall.util;

import java.math.BigDecimal;

/**
 * Amounts of the offer wall.
 */
public class AmountFormatter {

    /** The amount times the rate, rounded half up to two decimals. */
    public static double format(double amount, double rate) {
        return new BigDecimal(amount * rate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** The amount as shown: at most two decimals, no trailing zeros. */
    public static String format(double amount) {
        return formatDecimals(amount, 2);
    }

    /** The amount rounded half up to the given decimals, no trailing zeros. */
    public static String formatDecimals(double amount, int decimals) {
        return new BigDecimal(amount).setScale(Math.max(decimals, 0), BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
