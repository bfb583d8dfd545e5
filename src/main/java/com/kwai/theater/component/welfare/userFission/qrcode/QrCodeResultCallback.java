/*
 * Receives the QR-code fission response and, on success, schedules a task that opens a new
 * QrCodePopup with the parsed data. Only the activity from the loader is kept. The popup falls
 * back to other activities when that one is unusable.
 */
package com.kwai.theater.component.welfare.userFission.qrcode;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.theater.component.welfare.userFission.request.UserFissionRequest;
import com.kwai.theater.component.welfare.userFission.request.UserFissionResultData;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ThreadUtils;

public class QrCodeResultCallback extends RequestListenerAdapter<UserFissionRequest, UserFissionResultData> {
    final Activity activity;

    QrCodeResultCallback(QrCodeFissionLoader loader, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@NonNull UserFissionRequest request, @NonNull UserFissionResultData data) {
        // Parent handling runs first, and the popup is then opened through ThreadUtils.execute
        // rather than directly in this callback. Other outcomes are left to
        // RequestListenerAdapter.
        super.onSuccess(request, data);
        ThreadUtils.execute(new QrCodeShowTask(this, data));
    }

    private class QrCodeShowTask extends DelayedTask {
        private final QrCodeResultCallback callback;
        private final UserFissionResultData data;

        public QrCodeShowTask(QrCodeResultCallback callback, UserFissionResultData data) {
            this.callback = callback;
            this.data = data;
        }

        @Override
        public void doTask() {
            new QrCodePopup().show(callback.activity, data);
        }
    }
}
