/*
 * Runnable that holds the arguments of one onError event. When run, it passes them unchanged to
 * the UiCallback held by its DispatchCallback. DispatchCallback.onError creates it when
 * strictFinish is set.
 */
package com.tencent.cloud.huiyansdkface.wehttp2;

import java.io.IOException;

public class ErrorTask implements Runnable {

    public WeReq req;
    public WeReq.ErrType type;
    public int code;
    public String msg;
    public IOException exception;
    public DispatchCallback wrapper;

    public ErrorTask(DispatchCallback wrapper, WeReq req, WeReq.ErrType type,
              int code, String msg, IOException e) {
        this.wrapper = wrapper;
        this.req = req;
        this.type = type;
        this.code = code;
        this.msg = msg;
        this.exception = e;
    }

    @Override
    public void run() {
        wrapper.callback.onError(req, type, code, msg, exception);
    }

}
