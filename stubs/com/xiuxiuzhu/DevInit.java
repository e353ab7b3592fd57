/*
 * Stand-in for the Dianle offer-wall SDK (com.xiuxiuzhu), which can't be had: only the members
 * the offer wall calls. Offer and sign lists come from stubs/server (/sdk/dianle_list,
 * /sdk/dianle_tasks), on the host of the system property "wall.host".
 */
package com.xiuxiuzhu;

import server.SdkFeed;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;


import java.util.ArrayList;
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

    /**
     * Starts the offer or sign task named by key (an offer's name, a sign task's task_id). The
     * points are added once its app is installed: the listener hears on the main thread.
     */
    public static void download(final Activity activity, final String key, final AdType type, final OnAddPointsListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = "no task " + key;
                Map task = null;
                try {
                    for (Object item : fetch(type == AdType.ADLIST ? "dianle_list" : "dianle_tasks")) {
                        Map map = (Map) item;
                        if (key.equals(String.valueOf(map.get("name"))) || key.equals(String.valueOf(map.get("task_id")))) {
                            task = map;
                        }
                    }
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final Map found = task;
                final String failure = found == null ? error : "not installed";
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (found != null && activity.getPackageManager().getLaunchIntentForPackage(String.valueOf(found.get("pack_name"))) != null) {
                            listener.addPointsSucceeded(String.valueOf(found.get("name")), String.valueOf(found.get("text")),
                                    (int) Double.parseDouble(String.valueOf(found.get("number"))));
                        } else {
                            listener.addPointsFailed(failure);
                        }
                    }
                });
            }
        }).start();
    }

    /** The list as maps of plain values; nested lists and objects stay JSON text. */
    private static List fetch(String list) throws Exception {
        return SdkFeed.maps(list + "?appid=" + appId + "&uid=" + userId);
    }
}
