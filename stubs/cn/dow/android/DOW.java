/*
 * Stand-in for the Duomeng (DOW) offer-wall SDK, which can't be had: only the members the offer
 * wall calls. Lists come from stubs/server (/sdk/dow_list, /sdk/dow_reopen) on the host of the
 * system property "wall.host".
 */
package cn.dow.android;

import server.SdkFeed;
import android.content.Context;

import cn.dow.android.listener.DLoadListener;
import cn.dow.android.listener.DataListener;
import cn.dow.android.listener.DownloadListener;

import android.os.Handler;
import android.os.Looper;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DOW {
    private static DOW instance;

    private String appId;
    private final List<DownloadListener> downloadListeners = new ArrayList<DownloadListener>();
    private final List<DataListener> missionListeners = new ArrayList<DataListener>();
    private final Handler main = new Handler(Looper.getMainLooper());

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

    /** Called back with the offer's detail once a downloaded offer's app is installed (launchable). */
    public void addMissionListener(Context context, DataListener listener) {
        missionListeners.add(listener);
    }

    public void registerDownLoadListener(DownloadListener listener) {
        downloadListeners.add(listener);
    }

    public void unRegisterDownloadListener(DownloadListener listener) {
        downloadListeners.remove(listener);
    }

    /**
     * Downloads the offer's app: the download listeners hear start and success on the main
     * thread, or failure for an id the offer lists don't hold; then, if the app is installed,
     * the mission listeners hear the offer's detail.
     */
    public void download(final Context context, final int id, String packageName) {
        getAdDetail(context, id, new DataListener() {
            @Override
            public void onResponse(Object... args) {
                for (DownloadListener downloadListener : new ArrayList<DownloadListener>(downloadListeners)) {
                    downloadListener.onDownloadStart(id);
                    downloadListener.onDownloadSuccess(id);
                }
                if (context.getPackageManager().getLaunchIntentForPackage(String.valueOf(((Map) args[0]).get("pack_name"))) != null) {
                    for (DataListener missionListener : new ArrayList<DataListener>(missionListeners)) {
                        missionListener.onResponse(args[0]);
                    }
                }
            }

            @Override
            public void onError(String error) {
                for (DownloadListener downloadListener : new ArrayList<DownloadListener>(downloadListeners)) {
                    downloadListener.onDownloadFailed(id, error);
                }
            }
        });
    }

    /** The offer of either list with this id, as a map, answered on the main thread. */
    public void getAdDetail(Context context, final int id, final DataListener listener) {
        load("dow_list,dow_reopen", new DataListener() {
            @Override
            public void onResponse(Object... args) {
                Map found = null;
                for (Object offer : (List) args[0]) {
                    if (String.valueOf(id).equals(String.valueOf(((Map) offer).get("id")))) {
                        found = (Map) offer;
                    }
                }
                final HashMap detail = found == null ? null : new HashMap(found);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (detail == null) {
                            listener.onError("no ad " + id);
                        } else {
                            listener.onResponse(detail);
                        }
                    }
                });
            }

            @Override
            public void onError(final String error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }
        });
    }

    /** Answers on a worker thread with the lists (comma-separated names) as maps; nested lists stay JSON text. */
    private void load(final String lists, final DataListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List result = new ArrayList();
                try {
                    for (String name : lists.split(",")) {
                        result.addAll(SdkFeed.maps(name + "?appid=" + appId));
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
