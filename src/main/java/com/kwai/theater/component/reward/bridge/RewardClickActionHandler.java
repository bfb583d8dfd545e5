/*
 * Web-card click handler for reward ads. It writes the played duration into click report
 * parameters, resets the extra-reward status after an ad click, and logs click actions to the
 * reward monitor. Like the log handler, it keeps the caller context in a weak reference and falls
 * back to a duration given at construction.
 */
package com.kwai.theater.component.reward.bridge;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.report.ReportRequest;
import com.kwad.sdk.core.webview.a_2;
import com.kwad.sdk.core.webview.jshandler.listener.b_2;
import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardClickActionHandler;
import com.kwai.theater.component.reward.reward.RewardCallerContext;
import com.kwai.theater.component.reward.reward.extrareward.CurrentExtraRewardHolder;
import com.kwai.theater.component.reward.reward.extrareward.KsExtraReward;
import com.kwai.theater.component.reward.reward.monitor.RewardAdMonitor;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.lang.ref.WeakReference;

public class RewardClickActionHandler extends WebCardClickActionHandler {

    /**
     * -1 marks that no duration was supplied.
     */
    private long playedDuration = -1L;
    private WeakReference<RewardCallerContext> mCallerContext;

    public RewardClickActionHandler(@NonNull a_2 context,
                                    @Nullable ApkDownloadHelper apkDownloadHelper,
                                    @Nullable RewardCallerContext callerContext, long playedDuration,
                                    @Nullable b_2 jsClickListener,
                                    @Nullable DialogInterface.OnDismissListener onDismissListener) {
        super(context, apkDownloadHelper, jsClickListener, onDismissListener);
        this.playedDuration = playedDuration;
        // A null callerContext leaves mCallerContext null, so getClientParams can only use the
        // stored duration.
        if (callerContext != null) {
            mCallerContext = new WeakReference<>(callerContext);
        }
    }

    @Override
    @NonNull
    public ReportRequest.ClientParams getClientParams(
            com.kwad.sdk.core.webview.jshandler.model.AdClickData bridgeContext,
            AdTemplate adTemplate) {
        // The parent builds the params first; this method only overwrites playedDuration.
        ReportRequest.ClientParams clientParams = super.getClientParams(
                bridgeContext, adTemplate);
        // Prefers the live play duration; e.g. a stored duration of -1 leaves playedDuration as
        // set by the parent.
        if (mCallerContext != null && mCallerContext.get() != null) {
            clientParams.playedDuration =
                    mCallerContext.get().mRewardPlayModuleProxy.getPlayDuration();
        } else if (playedDuration > 0) {
            clientParams.playedDuration = playedDuration;
        }
        return clientParams;
    }

    @Override
    public void onAdClickListen(com.kwad.sdk.core.webview.jshandler.model.AdClickData paramsModel) {
        super.onAdClickListen(paramsModel);
        // After the parent handles the click, the current extra-reward status is set to
        // STATUS_NONE; with no bridge context, nothing is reset.
        if (mBridgeContext != null) {
            CurrentExtraRewardHolder.getInstance()
                    .updateExtraStatus(mBridgeContext.b(),
                            KsExtraReward.STATUS_NONE);
        }
    }

    @Override
    public void onClickActionCall(com.kwad.sdk.core.webview.jshandler.model.AdClickData paramsModel) {
        super.onClickActionCall(paramsModel);
        // Logged after the parent has handled the same click data.
        RewardAdMonitor.logAdClickAction(paramsModel);
    }

}
