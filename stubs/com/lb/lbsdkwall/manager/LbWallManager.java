/*
 * Stand-in for the LB offer-wall SDK (com.lb.lbsdkwall), which can't be had: only the members the
 * offer wall and the app call, under the names they call. Lists come from stubs/server (/sdk/lb_list,
 * /sdk/lb_sign) on the host of the system property "wall.host".
 */
package com.lb.lbsdkwall.manager;

import server.SdkFeed;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lb.lbsdkwall.data.LbDataManager;
import com.lb.lbsdkwall.model.DownloadMessage;

import com.lb.lbsdkwall.entity.AdTaskApp;
import com.lb.lbsdkwall.entity.AdTaskSignData;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.ArrayList;
import java.util.List;

public class LbWallManager {
    private static int toastType;
    private static int toastColor;
    private static String parameter;

    public static void setToastType(int type) {
        toastType = type;
    }

    public static void setmToastViewBColor(int color) {
        toastColor = color;
    }

    /** The user tag the wall reports with ("userId-type-value"). */
    public static void setParameter(Context context, String value) {
        parameter = value;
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

    private static final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Downloads the offer's app from url on a worker thread. handler hears what=0 messages:
     * progress as "done,total" bytes, then completion with the app id; what=500 with the error.
     */
    public static void downAppStart(final String appId, final String url, final String packageName, int type,
                                    Activity activity, final Handler handler, int position) {
        cancelled.remove(appId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    java.net.URLConnection connection = new URL(url).openConnection();
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        if (cancelled.contains(appId)) {
                            in.close();
                            return;
                        }
                        done += n;
                        send(handler, 0, new DownloadMessage(DownloadMessage.TYPE_PROGRESS, 0, done + "," + Math.max(total, done), -1, packageName, (short) 14));
                    }
                    in.close();
                    send(handler, 0, new DownloadMessage(DownloadMessage.TYPE_COMPLETE, 0, appId, -1, packageName, (short) 14));
                } catch (Exception e) {
                    send(handler, 500, String.valueOf(e));
                }
            }
        }).start();
    }

    /** downAppStart for a sign task. */
    public static void downAppStartBySign(String name, int taskId, String appId, String url, String packageName, int type,
                                          Activity activity, Handler handler, int position) {
        downAppStart(appId, url, packageName, type, activity, handler, position);
    }

    public static void downAppCanel(String appId, Context context) {
        cancelled.add(appId);
    }

    /** Hands the downloaded app to the system installer; the stand-in keeps no file, so nothing opens. */
    public static void startInstall(int appId, Activity activity, int position) {
    }

    public static void startSign(String appId, Activity activity, int groupPosition, int childPosition) {
    }

    /** Forgets the apps the user came back from (see LbDataManager). */
    public static void removeCache(Context context) {
        LbDataManager.getInstance(context).clear();
    }

    /** "true" once the SDK has seen the install task done, "old" once it has expired. */
    public static String getInstallFinishState(Context context, String appId) {
        return LbDataManager.getInstance(context).getState("install" + appId);
    }

    public static boolean getSignFinishState(Context context, String appId) {
        return "true".equals(LbDataManager.getInstance(context).getState("sign" + appId));
    }

    private static void send(Handler handler, int what, Object obj) {
        Message.obtain(handler, what, obj).sendToTarget();
    }

    private static JSONArray fetch(String list) throws Exception {
        return SdkFeed.array(list);
    }
}
