/* Part of the Eric wall stand-in (see EricWallManager). */
package com.jinran.ericwall.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToastAsShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
