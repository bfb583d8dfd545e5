/*
 * Extends BaseReportJsHandler with behaviour for reward ads. Report requests are stamped with a
 * photo id, extra-reward clicks are also passed to ExtraRewardManager as CLICK, and report clicks
 * are also passed to RewardMonitor. The presenter is held weakly, and a constructor photoId serves
 * as the fallback once it is gone.
 */
package com.kwai.theater.component.reward.bridge;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.report.ReportRequest;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.jshandler.listener.JsHandlerListener;
import com.kwad.sdk.core.webview.jshandler.model.JsModel;
import com.kwai.theater.component.base.core.download.helper.DownloadHelper;
import com.kwai.theater.component.base.core.webview.jshandler.BaseReportJsHandler;
import com.kwai.theater.component.reward.reward.RewardPresenter;
import com.kwai.theater.component.reward.reward.extrareward.ExtraRewardManager;
import com.kwai.theater.component.reward.reward.extrareward.ExtraRewardType;
import com.kwai.theater.component.reward.reward.monitor.RewardMonitor;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.lang.ref.WeakReference;

public class ReportAdJsHandler extends BaseReportJsHandler {
    public long fallbackPhotoId;
    /**
     * Weak so the handler does not keep the presenter alive; it stays null when the constructor
     * got no presenter.
     */
    public WeakReference<RewardPresenter> presenterRef;

    public ReportAdJsHandler(@NonNull JsBridgeContext jsBridgeContext, @Nullable DownloadHelper downloadHelper, @Nullable RewardPresenter rewardPresenter, long photoId, @Nullable JsHandlerListener jsHandlerListener, @Nullable DialogInterface.OnDismissListener onDismissListener) {
        super(jsBridgeContext, downloadHelper, jsHandlerListener, onDismissListener);
        this.fallbackPhotoId = -1L;
        this.fallbackPhotoId = photoId;
        if (rewardPresenter != null) {
            this.presenterRef = new WeakReference<>(rewardPresenter);
        }
    }

    @Override
    @NonNull
    public ReportRequest.Builder buildReportRequest(JsModel jsModel, AdTemplate adTemplate) {
        ReportRequest.Builder buildReportRequest = super.buildReportRequest(jsModel, adTemplate);
        WeakReference<RewardPresenter> weakReference = this.presenterRef;
        if (weakReference != null && weakReference.get() != null) {
            buildReportRequest.photoId = this.presenterRef.get().rewardInfo.getPhotoId();
        } else {
            long photoId = this.fallbackPhotoId;
            if (photoId > 0) {
                buildReportRequest.photoId = photoId;
            }
        }
        return buildReportRequest;
    }

    @Override
    public void onExtraRewardClick(JsModel jsModel) {
        super.onExtraRewardClick(jsModel);
        // The base handling has already run, so a null bridge context skips only the
        // ExtraRewardManager step.
        if (jsBridgeContext != null) {
            ExtraRewardManager.getInstance().handleClick(jsBridgeContext.getAdTemplate(), ExtraRewardType.CLICK);
        }
    }

    @Override
    public void onReportClick(JsModel jsModel) {
        super.onReportClick(jsModel);
        // Called after the base click handling, so the monitor records the click whatever the base
        // did.
        RewardMonitor.reportClick(jsModel);
    }
}
