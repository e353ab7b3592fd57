/*
 * Stand-in for the LB offer-wall SDK (com.lb.lbsdkwall), which can't be had: only the members the
 * offer wall calls, under the names it calls. Lists come from stubs/server (/sdk/lb_list,
 * /sdk/lb_sign) on the host of the system property "wall.host".
 */
package com.lb.lbsdkwall.manager;

import android.content.Context;

import com.lb.lbsdkwall.entity.AdTaskApp;
import com.lb.lbsdkwall.entity.AdTaskSignData;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LbWallManager {
    private static int toastType;
    private static int toastColor;

    public static void setToastType(int type) {
        toastType = type;
    }

    public static void setmToastViewBColor(int color) {
        toastColor = color;
    }

    /** At most size offers, answered on a worker thread. */
    public static void getAdLsit(Context context, final c callback, final int size, boolean refresh) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AdTaskApp> list = new ArrayList<AdTaskApp>();
                try {
                    JSONArray array = fetch("lb_list");
                    for (int i = 0; i < array.length() && i < size; i++) {
                        list.add(new AdTaskApp(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    callback.a(String.valueOf(e));
                    return;
                }
                callback.a(list);
            }
        }).start();
    }

    public static void getAdSignListByXsz(Context context, final d callback, boolean refresh) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AdTaskSignData> list = new ArrayList<AdTaskSignData>();
                try {
                    JSONArray array = fetch("lb_sign");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new AdTaskSignData(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    callback.a(String.valueOf(e));
                    return;
                }
                callback.a(list);
            }
        }).start();
    }

    private static JSONArray fetch(String list) throws Exception {
        InputStream in = new URL("http://" + System.getProperty("wall.host", "203.0.113.10") + "/sdk/" + list).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new JSONArray(bytes.toString("UTF-8"));
    }
}
