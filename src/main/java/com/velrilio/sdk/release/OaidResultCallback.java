/*
 * Receives the OAID result for an OaidFetchTask, stores it in DeviceHelper.a, forwards it to the
 * task's callback and then clears the pending handler.
 */
package com.velrilio.sdk.release;

import android.os.Handler;

import com.obbezo.devicehelper.DeviceHelper;

public final class OaidResultCallback implements OaidCallback {

    public final OaidFetchTask task;

    /* oaid获取结果回调 */
    public OaidResultCallback(OaidFetchTask task) {
        this.task = task;
    }

    @Override
    public final void onOaid(String oaid) {
        DeviceHelper.a = oaid;
        OaidCallback callback = task.callback;
        if (callback != null) {
            callback.onOaid(oaid);
        }
        // The handler is cleared even when the task has no callback.
        Handler handler = DeviceHelper.b;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            DeviceHelper.b = null;
        }
    }

}
