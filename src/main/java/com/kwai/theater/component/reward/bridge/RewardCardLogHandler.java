/*
 * Web-card log handler for reward ads. It intercepts one kind of H5 log, a call impression on the
 * play-detail element, and reports it through the caller context after a delay instead of the
 * default path. It also stamps play duration onto click reports and routes impression reports to
 * the reward report proxy. The caller context is held weakly; once it is gone, the handler uses
 * the default log path and the duration passed in at construction.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.report.j_2;
import com.kwad.sdk.core.webview.a_2;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardLogHandler;
import com.kwai.theater.component.reward.reward.RewardCallerContext;
import com.kwai.theater.component.reward.reward.monitor.RewardAdMonitor;
import com.kwai.theater.component.reward.reward.report.RewardAdReportProxy;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RewardCardLogHandler extends WebCardLogHandler {

    /**
     * -1 means no duration was supplied; only values above zero are used.
     */
    private long outerPlayedDuration = -1L;
    private String mTemplateId;
    private WeakReference<RewardCallerContext> mRewardCallerContext;

    public RewardCardLogHandler(@Nullable RewardCallerContext callerContext, String templateId, long playedDuration,
                                a_2 context) {
        super(context);
        mTemplateId = templateId;
        outerPlayedDuration = playedDuration;

        if (callerContext != null) {
            mRewardCallerContext = new WeakReference<>(callerContext);
        }
    }

    /**
     * Returns true only when the payload parses as JSON with elementType 18; a malformed or null
     * payload throws inside the try and yields false.
     */
    private boolean isPlayDetailCallImpression(String payload) {
        try {
            JSONObject payloadJson = new JSONObject(payload);
            return payloadJson.optInt("elementType") == 18;
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Returns true when it has taken over the log, which requires action type 140, ad track
     * logging enabled, a play-detail payload, and a caller context that is still alive.
     */
    private boolean rewardLog(WebCardLog webCardLog) {
        if (webCardLog.getActionType() == 140
                && SdkConfigManager.enableAdTrackLog()
                && isPlayDetailCallImpression(webCardLog.getPayload())) {
            if (null != mRewardCallerContext && mRewardCallerContext.get() != null) {
                // Held in a local so the delayed runnable keeps a strong reference through the
                // 1500 ms wait.
                final RewardCallerContext callerContext = mRewardCallerContext.get();
                // 延迟 1.5 秒后再上报 call_impression
                Utils.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        callerContext.logPlayDetailCallImpression(mTemplateId);
                    }
                }, 1500);

                return true;
            }
        }
        return false;
    }

    @Override
    public void handleH5Log(@NonNull WebCardLog webCardLog) {
        if (!rewardLog(webCardLog)) {
            super.handleH5Log(webCardLog);
        }
        // The monitor logs every H5 log, whether or not it was intercepted.
        RewardAdMonitor.logAdImpression(webCardLog);
    }


    @Override
    public void onBeforeLogAdClick(j_2 clientExtParams) {
        super.onBeforeLogAdClick(clientExtParams);
        if (mRewardCallerContext != null && mRewardCallerContext.get() != null) {
            // A live caller context wins over the stored duration; with neither, the parent's
            // params are left unchanged.
            clientExtParams.q(mRewardCallerContext.get().mRewardPlayModuleProxy.getPlayDuration());
        } else if (outerPlayedDuration > 0) {
            clientExtParams.q(outerPlayedDuration);
        }
    }

    @Override
    public void onProcessAdImpression(boolean isFeed, AdTemplate adTemplate, @Nullable JSONObject payload,
                                      @Nullable j_2 extraData) {
        RewardAdReportProxy.reportAdPV(isFeed, adTemplate, payload, extraData);
    }

}
