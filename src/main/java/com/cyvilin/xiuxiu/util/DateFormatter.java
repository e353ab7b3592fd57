/*
 * Converts screen measures to pixels: the app's screen width, and dp by the system density.
 */
package com.cyvilin.xiuxiu.util;

import android.content.Context;
import android.content.res.Resources;

public class DateFormatter {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5, truncated to 5.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
