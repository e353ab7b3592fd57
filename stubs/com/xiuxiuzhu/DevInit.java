/*
 * Stand-in for the Dianle offer-wall SDK (com.xiuxiuzhu), which can't be had: only the members
 * the offer wall calls. Offer and sign lists come from stubs/server (/sdk/dianle_list,
 * /sdk/dianle_tasks), on the host of the system property "wall.host".
 */
package com.xiuxiuzhu;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DevInit {
    private static String appId;
    private static String userId;

    public static void initGoogleContext(Activity activity, String id) {
        appId = id;
    }

    public static void setCurrentUserID(Activity activity, String id) {
        userId = id;
    }

    /** Offers from the offset on, at most size of them; answers on a worker thread. */
    public static void getList(Context context, final int offset, final int size, final GetAdListListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List all = fetch("dianle_list");
                    listener.getAdListSucceeded(new ArrayList(all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size()))));
                } catch (Exception e) {
                    listener.getAdListFailed(String.valueOf(e));
                }
            }
        }).start();
    }

    public static void getTaskAdList(Context context, final GetAdTaskListListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.getAdListSucceeded(fetch("dianle_tasks"));
                } catch (Exception e) {
                    listener.getAdListFailed(String.valueOf(e));
                }
            }
        }).start();
    }

    /** The list as maps of plain values; nested lists and objects stay JSON text. */
    private static List fetch(String list) throws Exception {
        URL url = new URL("http://" + System.getProperty("wall.host", "203.0.113.10") + "/sdk/" + list
                + "?appid=" + appId + "&uid=" + userId);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        JSONArray array = new JSONArray(bytes.toString("UTF-8"));
        List result = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Map map = new HashMap();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                map.put(key, value instanceof JSONArray || value instanceof JSONObject ? value.toString() : value);
            }
            result.add(map);
        }
        return result;
    }
}
