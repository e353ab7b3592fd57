/*
 * Sends one form POST with the task id, type, package name and app id, adding the manager's cookie
 * when one is set, and returns at once. OkHttp runs the call on its own threads; each outcome is
 * reposted to the main looper and delivered to the caller's handler as a Message whose what is the
 * result code and obj its payload.
 */
package com.vellator.jh.wall.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellator.jh.wall.manager.JhWallManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports a finished install or sign task of the LB wall to the wall server. The answer reaches
 * handler on the main thread: 200 with the points awarded, -1002 with the package when the task
 * is gone, 400 with the server's message, 500 when the server can't be reached.
 */
public class SignService {
    /**
     * One shared client for every report, so calls reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void report(Context context, int id, String type, final Handler handler, final String packageName,
                              int position, int groupPosition, int childPosition, boolean fromSdk) {
        // String.valueOf turns a null type, package name or app id into the text "null" rather
        // than failing.
        FormBody.Builder form = new FormBody.Builder()
                .add("id", String.valueOf(id))
                .add("type", String.valueOf(type))
                .add("packageName", String.valueOf(packageName))
                .add("appId", String.valueOf(JhWallManager.getAppId(context)));
        Request.Builder request = new Request.Builder().url(JhWallManager.getServer() + "/LbWall/api/v1/adTask/jh/report").post(form.build());
        if (JhWallManager.getCookie() != null) {
            request.header("Cookie", JhWallManager.getCookie());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(500, "connect service error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A missing body, an empty body or non-JSON text throws a RuntimeException,
                    // handled below as a 500.
                    JSONObject answer = JSON.parseObject(response.body().string());
                    int code = answer.getIntValue("code");
                    if (code == 200) {
                        post(200, answer.getString("data"));
                    } else if (code == -1002) {
                        // The payload is the package name given to report, not the server's data,
                        // so the handler knows which task the answer is about.
                        post(-1002, packageName);
                    } else {
                        post(400, answer.getString("msg"));
                    }
                } catch (RuntimeException e) {
                    post(500, String.valueOf(e.getMessage()));
                }
            }

            private void post(final int what, final Object obj) {
                // Callbacks arrive on an OkHttp thread; this runnable runs on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Message.obtain takes a pooled message; what carries the code, obj the
                        // payload.
                        Message.obtain(handler, what, obj).sendToTarget();
                    }
                });
            }
        });
    }
}
