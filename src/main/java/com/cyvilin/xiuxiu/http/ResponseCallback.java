package com.cyvilin.xiuxiu.http;

import com.alibaba.fastjson.JSON;
import com.cyvilin.xiuxiu.ui.base.ApiException;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Splits a server reply: code 0 goes to onSuccess with the whole body, another code to
 * onApiError; a failed request or a body that isn't a reply goes to onError.
 */
public abstract class ResponseCallback extends Callback<String> {

    public abstract void onSuccess(String response);

    public abstract void onError(Request request, Exception e);

    public abstract void onApiError(ApiException e);

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body().string();
        if (JSON.parseObject(body, ApiException.class) == null) {
            throw new IllegalStateException("empty reply");
        }
        return body;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError(call.request(), e);
    }

    @Override
    public void onResponse(String response, int id) {
        ApiException reply = JSON.parseObject(response, ApiException.class);
        if (reply.getCode() == 0) {
            onSuccess(response);
        } else {
            onApiError(reply);
        }
    }
}
