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
}
