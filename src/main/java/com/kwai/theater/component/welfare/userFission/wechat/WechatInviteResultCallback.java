/*
 * Receives the WeChat invite response and, on success, schedules a task that checks the data and
 * opens a WechatInvitePopup for the activity captured by the loader.
 */
package com.kwai.theater.component.welfare.userFission.wechat;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.theater.component.welfare.userFission.request.UserFissionRequest;
import com.kwai.theater.component.welfare.userFission.request.UserFissionResultData;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ThreadUtils;

public class WechatInviteResultCallback extends RequestListenerAdapter<UserFissionRequest, UserFissionResultData> {
    final Activity activity;

    WechatInviteResultCallback(WechatInviteLoader loader, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@NonNull UserFissionRequest request, @NonNull UserFissionResultData data) {
        super.onSuccess(request, data);
        // Parent success handling runs before the show task is handed to ThreadUtils.execute.
        ThreadUtils.execute(new WechatInviteShowTask(this, data));
    }

    private class WechatInviteShowTask extends DelayedTask {
        /**
         * Explicit reference to the outer callback, read in doTask for its activity.
         */
        private final WechatInviteResultCallback callback;
        private final UserFissionResultData data;

        public WechatInviteShowTask(WechatInviteResultCallback callback, UserFissionResultData data) {
            this.callback = callback;
            this.data = data;
        }

        @Override
        public void doTask() {
            // Share text and poster URL must both be non-empty, or no popup appears. btnImgUrl is
            // passed on without a check here.
            if (StringUtils2.isEmpty(data.shareText) || StringUtils2.isEmpty(data.posterUrl)) {
                return;
            }
            new WechatInvitePopup().show(callback.activity, data.shareText, data.posterUrl, data.btnImgUrl);
        }
    }

}
