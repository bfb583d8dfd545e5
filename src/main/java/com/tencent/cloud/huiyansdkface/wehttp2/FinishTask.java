/*
 * Runnable that, when run, calls onFinish on the UiCallback wrapped by the given DispatchCallback.
 */
package com.tencent.cloud.huiyansdkface.wehttp2;

public class FinishTask implements Runnable {

    public DispatchCallback callback;

    public FinishTask(DispatchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.callback.onFinish();
    }

}
