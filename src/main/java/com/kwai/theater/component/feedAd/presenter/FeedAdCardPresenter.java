/*
 * Shows an ad's templated card on a feed detail page through TKRender and feeds video progress to
 * the template through a bridge that the template registers. onCreate finds and shows the
 * container. onBind resolves the ad info, records whether the tab has a block type, stamps the
 * render start time, reports the start and adds a page listener and a video play listener, which
 * onUnbind removes again. The page listener renders on each visible event and releases on
 * invisible. The load callbacks report to AdFeedMonitor and notify renderListener.
 * onRegisterJsHandlers adds the card callback and bottom-limit handlers.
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
import com.kwai.theater.component.base.core.video.VideoPlayListener;
import com.kwai.theater.component.base.core.webview.jshandler.ActionEventHandler;
import com.kwai.theater.component.base.core.webview.jshandler.CardCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.CardLifecycleHandler;
import com.kwai.theater.component.base.core.webview.jshandler.ContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.RegisterWelfarePopupStatusHandler;
import com.kwai.theater.component.base.core.webview.jshandler.TKPageEvent;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRender;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.tachikoma.TKViewCallback;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.BottomLimitHeightHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.MuteStateListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.VideoProgressListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.data.EnabledData;
import com.kwai.theater.component.base.core.webview.tachikoma.data.PlayStateData;
import com.kwai.theater.component.base.core.webview.tachikoma.data.TimingData;
import com.kwai.theater.component.base.core.webview.tachikoma.listener.TKRenderListener;
import com.kwai.theater.component.feedAd.FeedAdViewIds;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.widget.TouchCoordsView;
import com.kwai.theater.utility.ViewUtils2;

public class FeedAdCardPresenter extends DetailPresenter implements TKViewCallback {
    public KwaiAdInfo adInfo;
    public FrameLayout tkContainer;
    public TKRender tkView;

    public long renderStartTime = -1;
    /**
     * Set in onBind when the tab's blockType is non-zero; renderTemplate reads it only to choose
     * the bottom margin.
     */
    public boolean hasBlockType = false;
    /**
     * Null until the template calls onRegisterVideoProgressListener; until then, play events are
     * dropped.
     */
    @Nullable
    public VideoProgressListenerHandler jsBridge;

    public final TKRenderListener renderListener;

    /**
     * Passed into a new CardCallbackHandler each time the template registers its handlers.
     */
    public CardCallbackHandler.Callback jsHandlerRegistrar;

    public FeedAdCardPresenter(TKRenderListener renderListener,
                               CardCallbackHandler.Callback jsHandlerRegistrar) {
        this.renderListener = renderListener;
        this.jsHandlerRegistrar = jsHandlerRegistrar;
    }

    /**
     * Added to videoPlayModule in onBind and removed in onUnbind, so it only forwards while bound.
     */
    public MediaPlayListener videoListener = new VideoPlayListener() {
        @Override
        public void onMediaPlayStart() {
            super.onMediaPlayStart();
            if (null != jsBridge) {
                PlayStateData playStateData = new PlayStateData();
                // At start, only the index is set, to 0; total keeps its default.
                playStateData.index = 0;
                jsBridge.notifyPlayState(playStateData);
            }
        }

        @Override
        public void onMediaPlayProgress(long totalDuration, long playDuration) {
            super.onMediaPlayProgress(totalDuration, playDuration);
            PlayStateData playStateData = new PlayStateData();
            // Turns milliseconds into whole seconds by truncation. For example, playDuration 12345
            // and totalDuration 60000 send index 12 and total 60.
            playStateData.index = (int) (playDuration / 1000f);
            playStateData.total = (int) (totalDuration / 1000f);
            if (null != jsBridge) {
                jsBridge.notifyPlayState(playStateData);
            }
        }
    };

    public final PageListener lifecycleListener = new BaseSlideListener() {
        @Override
        public void onPageVisible() {
            super.onPageVisible();
            // Renders on every visible event without checking the ad data, which differs from the
            // action bar presenter.
            renderTemplate();
        }

        @Override
        public void onPageInvisible() {
            super.onPageInvisible();
            if (null != tkView) {
                tkView.release();
            }
            // Only onBind restarts the timer, so a render after the page turns visible again is
            // not timed.
            renderStartTime = -1;
        }
    };


    @Override
    public void onBind() {
        super.onBind();

        adInfo = DetailInfoHelper.getKwaiAdInfo(model.adTemplate);
        model.pageListeners.add(lifecycleListener);
        // Any non-zero blockType counts as set; the chain has no null checks.
        hasBlockType = model.detailParam.pageParam.getTabInfo().blockInfo.blockType != 0;
        renderStartTime = SystemClock.elapsedRealtime();
        // Unlike the action bar, the start is reported for every bound ad.
        AdFeedMonitor.reportRenderStart(model.adTemplate, getTkTemplateId(), 4, false);
        model.videoPlayModule.addPlayListener(videoListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tkContainer = (FrameLayout) findViewById(FeedAdViewIds.tk_card_container);
        // The container is shown as soon as it is found, before any template has loaded.
        tkContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        model.pageListeners.remove(lifecycleListener);
        model.videoPlayModule.removePlayListener(videoListener);
    }

    /**
     * Resets the container to visible and opaque before rendering, because a failed load leaves it
     * GONE.
     */
    public final void renderTemplate() {
        tkContainer.setVisibility(View.VISIBLE);
        tkContainer.setAlpha(1);
        tkView = new TKRender(getContext());
        tkView.render(getActivity(), adInfo.createAdResultData(), this);
        // No bottom margin on the recommend slide when a block type is set
        int bottomMargin = 12;
        // Calling equals on the constant means a null mSlideScene gives false, not an exception.
        if (hasBlockType && "REC_SLIDE".equals(model.adTemplate.mSlideLocalScene.mSlideScene)) {
            bottomMargin = 0;
        }
        // The template reads this value under the key "cardMarginBottom".
        tkView.setCustomParam("cardMarginBottom", bottomMargin);

    }

    @Override
    public String getTkTemplateId() {
        // Reads the card template id, where the action bar reads its own id; the chain has no null
        // checks.
        return adInfo.adMatrixInfo.adDataV2.xifanCardInfo.templateId;
    }

    @Override
    public String getTKReaderScene() {
        return "tk_kwai_feed_ad_card";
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
        // Reports success only while a start stamp is pending, then clears it, so later loads are
        // not reported.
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
        renderStartTime = -1;
        // Hides the card on failure; the next renderTemplate makes it visible again.
        tkContainer.setVisibility(View.GONE);
        AdFeedMonitor.reportRenderFail(model.adTemplate, getTkTemplateId(), getTKReaderScene(),
                4, false, 0, failReason.toString());
        if (renderListener != null) {
            renderListener.onFailed(getTkTemplateId(), getTKReaderScene());
        }
    }

    @Override
    public void onRegisterJsHandlers(JsInterface jsInterface, JsBridgeHelper jsBridgeHelper) {
        // New handler instances are created for each registration, all sharing the same
        // jsHandlerRegistrar.
        jsInterface.registerHandler(new CardCallbackHandler(jsHandlerRegistrar));
        // The lambda always gives 0 as the bottom limit height.
        jsInterface.registerHandler(new BottomLimitHeightHandler(() -> 0));
    }

    @Override
    public void onJsEvent(@Nullable JsEventModel jsEventModel) {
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
    public void onRegisterVideoProgressListener(VideoProgressListenerHandler jsBridge,
                  MediaPlayListener videoPlayListener) {
        // Keeps only the most recent bridge; the passed videoPlayListener is not kept, and
        // videoListener forwards events instead.
        this.jsBridge = jsBridge;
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
        // example, 1080 px at density 2.75 gives 392.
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
