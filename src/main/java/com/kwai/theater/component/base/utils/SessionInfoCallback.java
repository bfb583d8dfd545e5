/*
 * Receives the session-info response queried by TubeRewardHelper.querySessionInfo. On success it
 * schedules a SessionToastTask, which reads this callback's helper and fallback text.
 */
package com.kwai.theater.component.base.utils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.request.report.TaskReportSessionInfoData;
import com.kwai.theater.component.base.request.report.TaskSessionInfoRequest;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.utility.ThreadUtils;

class SessionInfoCallback extends NetworkCallback<TaskSessionInfoRequest, TaskReportSessionInfoData> {
    final TubeRewardHelper helper;
    /**
     * Fallback toast text passed in by querySessionInfo; buildToastText uses it only when the
     * response carries no title of its own.
     */
    final String defaultText;

    public SessionInfoCallback(TubeRewardHelper helper, String defaultText) {
        this.helper = helper;
        this.defaultText = defaultText;
    }

    @Override
    public void onError(@NonNull TaskSessionInfoRequest request, int errorCode, String errorMsg) {
        // Errors go only to the base NetworkCallback handling, so no toast or sound follows.
        super.onError(request, errorCode, errorMsg);
    }

    @Override
    public void onSuccess(@NonNull TaskSessionInfoRequest request, @NonNull TaskReportSessionInfoData result) {
        ThreadUtils.execute(new SessionToastTask(this, result));
    }
}
