/* Replacement for xUtils 2's HttpException (see com.lidroid.xutils.HttpUtils). */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(String message) {
        super(message);
    }
}
