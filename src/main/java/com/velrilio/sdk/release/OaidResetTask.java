/*
 * Runnable that answers an OAID request with an empty string and clears the pending handler.
 */
package com.velrilio.sdk.release;

import android.os.Handler;

import com.obbezo.devicehelper.DeviceHelper;

public final class OaidResetTask implements Runnable {
    public final OaidCallback callback;

    public OaidResetTask(OaidCallback cb) {
        callback = cb;
    }

    // Reports an empty OAID and drops the pending handler when DeviceHelper.c is set
    @Override
    public final void run() {
        if (DeviceHelper.c != null) {
            DeviceHelper.d = 11;
            if (callback != null) {
                callback.onOaid("");
            }
            // Removing every callback and message and then nulling the field stops any further
            // work queued on that handler.
            Handler handler = DeviceHelper.b;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                DeviceHelper.b = null;
            }
        }
    }

}
