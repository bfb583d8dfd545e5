/*
 * Shows an ad's templated action bar on a feed detail page through TKRender and reports render
 * start, success, failure, JS events and web close to AdFeedMonitor. onCreate finds the container
 * and onBind resolves the ad info, so onCreate must run first. onBind then shows or hides the
 * container, registers a page listener and stamps the render start time. The page listener renders
 * the template when the page becomes visible and releases it when the page becomes invisible, in
 * both cases only if the ad has action-bar info. The presenter passes itself as the
 * TKViewCallback, so load results come back to onTkLoadSuccess or onTkLoadFailed.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.components.JsInterface;
import com.kwad.sdk.core.webview.JsBridgeHelper;
import com.kwad.sdk.core.webview.jshandler.model.JsEventModel;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.base.core.video.MediaPlayListener;
import com.kwai.theater.component.base.core.webview.jshandler.ActionEventHandler;
import com.kwai.theater.component.base.core.webview.jshandler.CardLifecycleHandler;
import com.kwai.theater.component.base.core.webview.jshandler.ContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.RegisterWelfarePopupStatusHandler;
import com.kwai.theater.component.base.core.webview.jshandler.TKPageEvent;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRender;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.tachikoma.TKViewCallback;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.MuteStateListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.VideoProgressListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.data.EnabledData;
import com.kwai.theater.component.base.core.webview.tachikoma.data.TimingData;
import com.kwai.theater.component.base.core.webview.tachikoma.listener.TKRenderListener;
import com.kwai.theater.component.feedAd.FeedAdViewIds;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.widget.TouchCoordsView;
import com.kwai.theater.utility.ViewUtils2;

public class FeedAdActionPresenter extends DetailPresenter implements TKViewCallback {
    /**
     * Null until onBind; renderTemplate and getTkTemplateId read it, so neither may run before a
     * bind.
     */
    public KwaiAdInfo adInfo;
    public FrameLayout tkContainer;
    /**
     * Replaced by a new instance on every renderTemplate call; onPageInvisible releases whichever
     * instance is current.
     */
    public TKRender tkView;

    /**
     * -1 means no render is being timed; a positive value is the elapsedRealtime at which timing
     * began.
     */
    public long renderStartTime = -1;
    /**
     * May be null, so each use is guarded.
     */
    public final TKRenderListener renderListener;

    public FeedAdActionPresenter(TKRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    /**
     * Added to model.pageListeners in onBind and removed in onUnbind, so it only fires while
     * bound.
     */
    public final PageListener lifecycleListener = new BaseSlideListener() {
        @Override
        public void onPageVisible() {
            super.onPageVisible();
            if (AdInfoHelper.hasActionBarInfo(adInfo)) {
                renderTemplate();
            }
        }

        @Override
        public void onPageInvisible() {
            super.onPageInvisible();
            // Only onBind sets a start time, so a render after the page turns visible again is not
            // timed and its success is not reported.
            renderStartTime = -1;
            if (null != tkView && AdInfoHelper.hasActionBarInfo(adInfo)) {
                tkView.release();
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();

        adInfo = DetailInfoHelper.getKwaiAdInfo(model.adTemplate);
        // With no action-bar info the container stays GONE, because renderTemplate, which would
        // show it, is never called.
        tkContainer.setVisibility(AdInfoHelper.hasActionBarInfo(adInfo) ? View.VISIBLE : View.GONE);
        model.pageListeners.add(lifecycleListener);

        // Stamped even when there is no action-bar info, but then only onPageInvisible ever clears
        // it.
        renderStartTime = SystemClock.elapsedRealtime();
        if (AdInfoHelper.hasActionBarInfo(adInfo)) {
            AdFeedMonitor.reportRenderStart(model.adTemplate, getTkTemplateId(), 4, false);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tkContainer = (FrameLayout) findViewById(FeedAdViewIds.tk_action_container);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        model.pageListeners.remove(lifecycleListener);
    }

    public final void renderTemplate() {

        // Makes the bar views and the container visible and resets alpha to 1 before the template
        // draws into them.
        findViewById(FeedAdViewIds.action_bar_root).setVisibility(View.VISIBLE);
        findViewById(FeedAdViewIds.action_bar_layout).setVisibility(View.VISIBLE);
        findViewById(FeedAdViewIds.tk_action_container).setVisibility(View.VISIBLE);
        findViewById(FeedAdViewIds.tk_action_container).setAlpha(1);

        tkView = new TKRender(getContext());
        // The presenter is the callback, so the result arrives in onTkLoadSuccess or
        // onTkLoadFailed.
        tkView.render(getActivity(), adInfo.createAdResultData(), this);
    }

    @Override
    public String getTkTemplateId() {
        // The chain has no null checks; callers reach it only on paths guarded by
        // hasActionBarInfo.
        return adInfo.adMatrixInfo.adDataV2.xifanActionBarInfo.templateId;
    }

    @Override
    public String getTKReaderScene() {
        return "tk_kwai_feed_ad_action";
    }

    @Override
    public TouchCoordsView getTouchCoordsView() {
        return null;
    }

    @Override
    public FrameLayout getTKContainer() {
        return tkContainer;
    }

    @Override
    public void onTkLoadSuccess() {
        tkContainer.setVisibility(View.VISIBLE);
        // Reports success once per start stamp; clearing it afterwards stops later loads from
        // reporting again.
        if (renderStartTime > 0) {
            AdFeedMonitor.reportRenderSuccess(model.adTemplate, getTkTemplateId(), 4, false,
                    renderStartTime);
            renderStartTime = -1;
        }
        if (renderListener != null) {
            renderListener.onSuccess(getTkTemplateId(), 0, 0, 0);
        }
    }

    @Override
    public void onTkLoadFailed(TKRenderFailReason failReason) {
        // Hides the container on failure and drops any pending timing, so a late success is not
        // reported.
        tkContainer.setVisibility(View.GONE);
        renderStartTime = -1;
        AdFeedMonitor.reportRenderFail(model.adTemplate, getTkTemplateId(), getTKReaderScene(),
                4, false, 0, failReason.toString());
        if (renderListener != null) {
            renderListener.onFailed(getTkTemplateId(), getTKReaderScene());
        }
    }

    @Override
    public void onRegisterJsHandlers(JsInterface jsInterface, JsBridgeHelper jsBridgeHelper) {
    }

    @Override
    public void onJsEvent(@Nullable JsEventModel jsEventModel) {
        // Counts every JS event, whatever its content, including a null model.
        AdFeedMonitor.reportJsEvent(model.adTemplate, 4, false);
    }

    @Override
    public void onActionEvent(ActionEventHandler.ActionEvent event) {

    }

    @Override
    public void onTimingData(TimingData event) {

    }

    @Override
    public void onEnabledData(EnabledData data) {

    }

    @Override
    public void onTkPageEvent(TKPageEvent tkPageEvent) {

    }

    @Override
    public void onRegisterVideoProgressListener(VideoProgressListenerHandler jsBridge, MediaPlayListener videoPlayListener) {

    }

    @Override
    public void onRegisterWelfarePopupStatus(RegisterWelfarePopupStatusHandler jsBridge) {

    }

    @Override
    public void onRegisterCardLifecycle(CardLifecycleHandler jsBridge) {

    }

    @Override
    public void onUpdateContainerLimit(ContainerLimitHandler.ContainerLimit data) {
        // Converts the container size from pixels to density-independent units, truncating. For
        // example, 1081 px at density 3.0 gives 360.
        float density = ViewUtils2.getDensity(getContext());
        data.width = (int) (getTKContainer().getWidth() / density);
        data.height = (int) (getTKContainer().getHeight() / density);
    }

    @Override
    public void onRegisterMuteStateListener(MuteStateListenerHandler jsBridge) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onWebClose(WebCloseStatus webCloseStatus) {
        AdFeedMonitor.reportWebClose(model.adTemplate, 4, false);
    }
}
