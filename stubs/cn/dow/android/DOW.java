/*
 * Stand-in for the Duomeng (DOW) offer-wall SDK, which can't be had: only the members the offer
 * wall calls. Lists come from stubs/server (/sdk/dow_list, /sdk/dow_reopen) on the host of the
 * system property "wall.host".
 */
package cn.dow.android;

import android.content.Context;

import cn.dow.android.listener.DLoadListener;
import cn.dow.android.listener.DataListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DOW {
    private static DOW instance;

    private String appId;

    public static synchronized DOW getInstance(Context context) {
        if (instance == null) {
            instance = new DOW();
        }
        return instance;
    }

    public void onAOWLaunch() {
    }

    public void init(String appId, DLoadListener listener) {
        this.appId = appId;
        listener.onStart();
        listener.onSuccess();
    }

    public void getNormalAdList(Context context, int page, DataListener listener) {
        load("dow_list", listener);
    }

    public void getReopenAdList(Context context, int page, DataListener listener) {
        load("dow_reopen", listener);
    }

    /** Answers on a worker thread with the list as maps; nested lists stay JSON text. */
    private void load(final String list, final DataListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List result = new ArrayList();
                try {
                    InputStream in = new URL("http://" + System.getProperty("wall.host", "203.0.113.10")
                            + "/sdk/" + list + "?appid=" + appId).openStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    JSONArray array = new JSONArray(bytes.toString("UTF-8"));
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
                } catch (Exception e) {
                    listener.onError(String.valueOf(e));
                    return;
                }
                listener.onResponse(result);
            }
        }).start();
    }
}
