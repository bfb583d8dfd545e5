package com.kwai.theater.component.base.core;

/**
 * A failed start, as InitManager.notifyInitFail logs it: an error code and the error text.
 */
public class InitError {
    public final int code;
    public final String msg;

    public InitError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
