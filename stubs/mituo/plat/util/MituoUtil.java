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
}
