package com.cyvilin.xiuxiu.util;

import java.text.DecimalFormat;

/** Points as 元: 100 points are 1 元, shown with two decimals. */
public class MoneyFormat {

    public static String format(int point) {
        return new DecimalFormat("0.00").format(point / 100.0);
    }
}
