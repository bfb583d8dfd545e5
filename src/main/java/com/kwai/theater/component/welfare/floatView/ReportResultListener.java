/*
 * Handles the reply to a stage report started by a left-edge snap of the pendant. On success it
 * shows any server toast, and shows the welfare pendant toast once if a login was pending. On
 * success or error it refetches coin data for the current detail, passing the stored adsorbed flag
 * as showToast.
 */
package com.kwai.theater.component.welfare.floatView;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData;
import com.kwai.theater.component.welfare.scheme.listeners.ReportWelfareTaskFinishedListener;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

public class ReportResultListener implements ReportWelfareTaskFinishedListener {
    public final FloatViewListener listener;
    /**
     * Forwarded as showToast to requestWelfareCoin; when the refetched result has an empty task
     * token, true makes that call stop early and re-arm the first-show fetch.
     */
    public final boolean adsorbed;

    public ReportResultListener(FloatViewListener listener, boolean adsorbed) {
        this.listener = listener;
        this.adsorbed = adsorbed;
    }

    @Override
    public void onFinished(@NonNull final ReportWelfareTaskFinishedResultData result) {
        // Skips an empty toast and also the literal text "null".
        if (!TextUtils.isEmpty(result.toast) && !TextUtils.equals("null", result.toast)) {
            ToastUtils.show(result.toast);
        }
        // Status code 0 with a login started from a pendant click shows the task toast; clearing
        // the flag keeps later reports from showing it again.
        if (result.statusCode == 0 && WelfareFloatView.getTaskService(listener.owner) != null && WelfareFloatView.isLoginPendingOf(listener.owner)) {
            WelfareFloatView.getTaskService(listener.owner).showToast(listener.activity, "welfare_pendant", WelfareFloatView.getNextStage(listener.owner).taskStatus == 15);
            WelfareFloatView.setLoginPending(listener.owner, false);
        }

        if (WelfareFloatView.getDetailInfo(listener.owner) != null) {
            listener.owner.requestWelfareCoin(DetailInfoHelper.getId(WelfareFloatView.getDetailInfo(listener.owner)), adsorbed);
        }
    }

    @Override
    public void onError(int errorCode, @NonNull String errorMsg) {
        if (WelfareFloatView.getDetailInfo(listener.owner) != null) {
            listener.owner.requestWelfareCoin(DetailInfoHelper.getId(WelfareFloatView.getDetailInfo(listener.owner)), adsorbed);
        }
    }
}
