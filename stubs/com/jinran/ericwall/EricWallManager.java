/*
 * Stand-in for the Eric wall SDK (com.jinran.ericwall), which can't be had: its sign and install
 * task lists come from stubs/server (routes /ericwall/signList and /ericwall/adList; base URL by
 * the system property "ericwall.api"); the point model set is applied to the loaded tasks and the
 * user tag is sent with each list request.
 */
package com.jinran.ericwall;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jinran.ericwall.bean.WallDataBean;
import com.jinran.ericwall.listener.WallDataCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class EricWallManager {
    private static EricWallManager instance;
    private int pointModel;
    private float pointValue;
    private String param = "";

    public static synchronized EricWallManager getInstance(Context context) {
        if (instance == null) {
            instance = new EricWallManager();
        }
        return instance;
    }

    /** Nothing to prepare here: the lists are fetched when asked for. */
    public void loadingWallInit() {
    }

    /** Drops the instance with its settings. */
    public void destroyWall() {
        instance = null;
    }

    /** Model 1: each task's points times the ratio; model 2: a fixed point amount (the tasks' unit) for each. */
    public void setPointModel(int model, float value) {
        pointModel = model;
        pointValue = value;
    }

    /** The user tag the wall reports with ("userId-type-value"). */
    public void setParam(String param) {
        this.param = param;
    }

    public void loadAdSignList(int page, int size, WallDataCallBack callBack) {
        load("signList", page, size, callBack);
    }

    public void loadAdList(int page, int size, WallDataCallBack callBack) {
        load("adList", page, size, callBack);
    }

    /** Success with the page, fail with the server's message, error when the request fails. */
    private void load(String list, int page, int size, final WallDataCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        params.put("param", param);
        OkHttpUtils.get().url(System.getProperty("ericwall.api", "http://127.0.0.1:8080/ericwall/") + list)
                .params(params).build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String body, int id) {
                        JSONObject json = JSON.parseObject(body);
                        if (json.getIntValue("code") == 0) {
                            List<WallDataBean> tasks = json.getJSONArray("data").toJavaList(WallDataBean.class);
                            for (WallDataBean task : tasks) {
                                if (pointModel == 1) {
                                    task.setSignPoint(Math.round(task.getSignPoint() * pointValue));
                                    task.setTaskTotalPoint(task.getTaskTotalPoint() * pointValue);
                                } else if (pointModel == 2) {
                                    task.setSignPoint((int) pointValue);
                                    task.setTaskTotalPoint(pointValue);
                                }
                            }
                            callBack.loadSuccess(tasks);
                        } else {
                            callBack.loadFail(json.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.loadError(String.valueOf(e.getMessage()));
                    }
                });
    }
}
