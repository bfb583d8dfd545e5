package com.kwai.theater.component.base.utils;

import com.kwai.theater.component.base.request.report.TaskReportSessionInfoData;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.ThreadUtils;

/**
 * The reward session's totals came (SessionInfoCallback): the toast tells the reward, in the
 * server's title, else the caller's text, else the number of rewards.
 */
class SessionToastTask extends TaskRunnable {
    private final SessionInfoCallback callback;
    private final TaskReportSessionInfoData result;

    SessionToastTask(SessionInfoCallback callback, TaskReportSessionInfoData result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void doTask() {
        final String text = callback.helper.buildToastText(result, callback.defaultText);
        ThreadUtils.runOnUiThread(() -> ToastUtils.showToast(text));
    }
}
