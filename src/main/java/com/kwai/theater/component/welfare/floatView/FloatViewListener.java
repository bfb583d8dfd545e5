/*
 * Reacts to the draggable pendant's show, hide and edge-snap callbacks by driving the shared
 * WelfareFloatView owner through its static accessors. Showing sets the owner's task-finished
 * flag. Hiding picks one of three follow-ups by stage status and experiment group. Snapping either
 * refetches coin data, or reports the saved stage and hands the reply to a ReportResultListener,
 * which refetches afterwards.
 */
package com.kwai.theater.component.welfare.floatView;

import android.app.Activity;

import com.kwai.theater.component.base.home.WatchTubeCountDownTimer;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.welfare.scheme.WelfareCoinScheme;
import com.kwai.theater.framework.core.LoginManager;

public class FloatViewListener implements DraggableFloatView.OnFloatStatusListener {

    /**
     * Activity the pendant was created in; ReportResultListener reads it to show the login toast.
     */
    public final Activity activity;
    public final WelfareFloatView owner;

    public FloatViewListener(WelfareFloatView owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFloatShow() {
        WelfareFloatView.setTaskFinished(owner, true);
    }

    @Override
    public void onFloatHide() {
        if (WelfareFloatView.getDetailInfo(owner) == null) {
            return;
        }
        // Status 15 on the saved stage only resets the watch timer threshold to 30. Otherwise
        // logged-in users in group "exp1" fetch the next stage, and everyone else reports the
        // saved stage.
        if (WelfareFloatView.getNextStage(owner).taskStatus == 15) {
            WatchTubeCountDownTimer.getInstance().updateThreshold(30, false);
        } else if ("exp1".equals(WelfareFloatView.getCoinResult(owner).exp) && LoginManager.getInstance().isLoggedIn()) {
            WelfareFloatView.fetchStageTask(owner);
        } else {
            WelfareFloatView.reportTaskFinished(owner);
        }
    }

    @Override
    public void onAdsorb(boolean isLeft) {
        // A right-side snap, or a coin result with status 1, only refetches coin data for the
        // current detail. Only a left-side snap with any other status reaches the report below.
        if (!isLeft || WelfareFloatView.getCoinResult(owner).taskStatus == 1) {
            if (WelfareFloatView.getDetailInfo(owner) != null) {
                owner.requestWelfareCoin(DetailInfoHelper.getId(WelfareFloatView.getDetailInfo(owner)), false);
            }
            return;
        }
        // Reports the saved stage's task id, token and cd with the last requested pendant id and
        // the current detail id. isLeft is always true at this point, so the follow-up refetch
        // runs with showToast true.
        WelfareCoinScheme.INSTANCE
                .reportWelfareTaskChecked(
                        WelfareFloatView.getNextStage(owner).taskId,
                        WelfareFloatView.getNextStage(owner).taskToken,
                        System.currentTimeMillis(),
                        WelfareFloatView.getNextStage(owner).cd,
                        WelfareFloatView.getPendantId(owner),
                        DetailInfoHelper.getId(WelfareFloatView.getDetailInfo(owner)),
                        new ReportResultListener(FloatViewListener.this, isLeft));
    }
}
