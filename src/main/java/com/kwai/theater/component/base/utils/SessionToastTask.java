/*
 * Shows the reward toast for a session-info response and plays the coin sound, but only when the
 * response reports a positive total amount.
 */
package com.kwai.theater.component.base.utils;

import com.kwai.theater.component.base.ToastResources;
import com.kwai.theater.component.base.request.report.TaskReportSessionInfoData;
import com.kwai.theater.framework.core.utils.SoundUtils;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

class SessionToastTask extends TaskRunnable {
    private final SessionInfoCallback owner;
    private final TaskReportSessionInfoData data;

    public SessionToastTask(SessionInfoCallback owner, TaskReportSessionInfoData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void doTask() {
        // A zero or negative totalAmount shows nothing. With totalAmount 50 the toast's amount
        // text is "+50", and its body comes from buildToastText.
        if (data.totalAmount > 0) {
            int toastIcon = ToastResources.toastIcon;
            // The dark theme replaces the default toast icon with the reward icon.
            if (ThemeUtils.isDarkTheme()) {
                toastIcon = ToastResources.rewardToastIcon;
            }
            ToastUtils.show(toastIcon, "+" + data.totalAmount,
                    owner.helper.buildToastText(data, owner.defaultText),
                    0, "");
            SoundUtils.playCoinSound();
        }
    }
}
