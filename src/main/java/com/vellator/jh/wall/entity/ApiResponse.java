/*
 * Parses the server's JSON answer into code, msg and data; malformed or null text never throws but
 * leaves code 0 with the exception message in msg, so isSuccess is false.
 */
package com.vellator.jh.wall.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The offer-wall server's answer: {"code":200,"msg":..,"data":{..}}.
 */
public class ApiResponse {
    private int code;
    private String msg;
    private String data;

    public static ApiResponse parse(String json) {
        ApiResponse response = new ApiResponse();
        try {
            JSONObject object = JSON.parseObject(json);
            response.code = object.getIntValue("code");
            response.msg = object.getString("msg");
            // Keeps the data object as raw JSON text for a later parse such as DevApp.parse.
            response.data = object.getString("data");
        } catch (RuntimeException e) {
            response.msg = String.valueOf(e.getMessage());
        }
        return response;
    }

    public boolean isSuccess() {
        // A 200 answer with no data still counts as a failure.
        return code == 200 && data != null;
    }

    /** The data object as JSON text. */
    public String getData() {
        return data;
    }
}
