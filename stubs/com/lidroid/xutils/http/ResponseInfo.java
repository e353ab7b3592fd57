/* Replacement for xUtils 2's ResponseInfo (see com.lidroid.xutils.HttpUtils). */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
