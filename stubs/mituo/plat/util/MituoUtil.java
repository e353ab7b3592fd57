/* Stand-in for the Mituo SDK's entry point (see mituo.plat.MituoConnect). */
package mituo.plat.util;

import android.content.Context;

import mituo.plat.MituoConnect;

public class MituoUtil {
    private static MituoConnect connect;

    public static synchronized MituoConnect getMituoConnect(Context context) {
        if (connect == null) {
            connect = new MituoConnect();
        }
        return connect;
    }

    /** The whole number of a percent text such as "45%", or fallback when it has none. */
    public static int percentInt(String percent, int fallback) {
        try {
            return Integer.parseInt(percent.replaceAll("[^0-9].*$", ""));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
