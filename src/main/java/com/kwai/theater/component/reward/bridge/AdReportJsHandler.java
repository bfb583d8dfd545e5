/*
 * Routes report calls from a web page's JS bridge into reward reporting, holding the reward
 * presenter only weakly. handleReport first asks interceptElementClick whether to divert the call.
 * A call with code 140 on an element of type 18 is diverted when the intercept config is on and
 * the presenter is still alive: the normal report is skipped, and the presenter's onReportTag
 * receives this handler's tag 1.5 seconds later. Every call, diverted or not, then goes to
 * RewardMonitor. Reports that do proceed are sent through RewardReporter, and fillReportInfo
 * stamps them with the live presenter's photo id, or with the constructor's photoId when that is
 * positive.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.report.ReportInfo;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwai.theater.component.base.core.webview.jshandler.ReportBaseJsHandler;
import com.kwai.theater.component.reward.reward.RewardPresenter;
import com.kwai.theater.component.reward.reward.monitor.RewardMonitor;
import com.kwai.theater.component.reward.reward.report.RewardReporter;
import com.kwai.theater.framework.config.config.ConfigManager;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.ThreadUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdReportJsHandler extends ReportBaseJsHandler {
    public long fallbackPhotoId;
    /**
     * Weak so the bridge does not keep the presenter alive; it stays null when the constructor got
     * no presenter, and every use checks for that.
     */
    public WeakReference<RewardPresenter> presenterRef;
    public String reportTag;

    public AdReportJsHandler(RewardPresenter rewardPresenter, String str, long photoId, JsBridgeContext jsBridgeContext) {
        super(jsBridgeContext);
        this.fallbackPhotoId = -1L;
        this.reportTag = str;
        this.fallbackPhotoId = photoId;
        if (rewardPresenter != null) {
            this.presenterRef = new WeakReference<>(rewardPresenter);
        }
    }

    public static String getReportTag(AdReportJsHandler handler) {
        return handler.reportTag;
    }

    /**
     * Returns true only when the payload parses and its elementType is 18; a missing key reads as
     * 0 through optInt, and malformed or null input lands in the catch, so both give false.
     */
    public final boolean hasRewardElement(String str) {
        try {
            if (new JSONObject(str).optInt("elementType") == 18) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public final boolean interceptElementClick(ReportBaseJsHandler.ReportCallData reportCallData) {
        // Any one failing condition returns false, which lets handleReport send the call through
        // normal reporting.
        if (reportCallData.getCode() != 140 || !ConfigManager.isInterceptEnabled() || !hasRewardElement(reportCallData.getJsonData())) {
            return false;
        }
        WeakReference<RewardPresenter> weakReference = this.presenterRef;
        // Once the presenter has been collected, the click is no longer diverted and is reported
        // normally.
        if (weakReference == null || weakReference.get() == null) {
            return false;
        }
        final RewardPresenter rewardPresenter = this.presenterRef.get();
        // The runnable captures a strong local reference, so the presenter stays reachable until
        // the 1500 ms delay has run.
        ThreadUtils.postDelayed(new Runnable() { // from class: com.kwai.theater.component.reward.bridge.AdReportJsHandler.1
            @Override // java.lang.Runnable
            public void run() {
                rewardPresenter.onReportTag(AdReportJsHandler.getReportTag(AdReportJsHandler.this));
            }
        }, 1500L);
        return true;
    }

    @Override
    public void doReport(boolean flag, AdTemplate adTemplate, @Nullable JSONObject json, @Nullable ReportInfo reportInfo) {
        RewardReporter.report(flag, adTemplate, json, reportInfo);
    }

    @Override
    public void fillReportInfo(ReportInfo reportInfo) {
        super.fillReportInfo(reportInfo);
        WeakReference<RewardPresenter> weakReference = this.presenterRef;
        if (weakReference != null && weakReference.get() != null) {
            // A live presenter's reward-info photo id wins, and the constructor's fallback is then
            // ignored.
            reportInfo.setPhotoId(this.presenterRef.get().rewardInfo.getPhotoId());
            return;
        }
        long photoId = this.fallbackPhotoId;
        // A fallback of 0 or less, including the -1 default, leaves whatever super.fillReportInfo
        // set.
        if (photoId > 0) {
            reportInfo.setPhotoId(photoId);
        }
    }

    @Override
    public void handleReport(@NonNull ReportBaseJsHandler.ReportCallData reportCallData) {
        if (!interceptElementClick(reportCallData)) {
            super.handleReport(reportCallData);
        }
        // Runs after the interception decision, so the monitor sees diverted clicks too.
        RewardMonitor.reportCall(reportCallData);
    }
}
