package com.cyvilin.xiuxiu.ui.base;

/**
 * The frame of every server reply: code 0 is success, any other code a rejection with its msg.
 */
public class ApiException {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
