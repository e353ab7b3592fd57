/*
 * Replacement for xUtils 2's HttpUtils (com.lidroid.xutils), which can't be had: send() only,
 * handing the request to okhttp 3. Callbacks run on the main looper.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, unlike xUtils 2, whose send returns an HttpHandler that can cancel the
     * request; it also never calls onLoading, so the callback gets no progress.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
        HttpUrl.Builder target = HttpUrl.get(url).newBuilder();
        for (String[] pair : params.query) {
            target.addQueryParameter(pair[0], pair[1]);
        }
        callBack.onStart();
        client.newCall(new Request.Builder().url(target.build()).method(method.name(), null).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String text = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code >= 300) {
                            callBack.onFailure(new HttpException(text), text);
                        } else {
                            callBack.onSuccess(new ResponseInfo<String>(text));
                        }
                    }
                });
            }
        });
    }
}
