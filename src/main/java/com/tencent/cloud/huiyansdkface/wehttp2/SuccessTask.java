/*
 * Runnable that keeps one request and its result and, when run, passes them to onSuccess of the
 * UiCallback inside its DispatchCallback. DispatchCallback posts it when onUiThread is set.
 */
package com.tencent.cloud.huiyansdkface.wehttp2;

public class SuccessTask implements Runnable {

    public DispatchCallback wrapper;
    public Object data;
    public WeReq req;

    public SuccessTask(DispatchCallback wrapper, WeReq req, Object data) {
        this.wrapper = wrapper;
        this.req = req;
        this.data = data;
    }

    @Override
    public void run() {
        wrapper.callback.onSuccess(req, data);
    }

}
