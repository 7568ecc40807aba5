// Stand-in for RxEasyHttp's ApiException (library not served): the error handed to CallBack.onError, with a
// readable message and a code (the HTTP status, or ApiException.NETWORK_ERROR / ApiException.BAD_URL).
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    public static final int NETWORK_ERROR = -1;
    public static final int BAD_URL = -2;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
