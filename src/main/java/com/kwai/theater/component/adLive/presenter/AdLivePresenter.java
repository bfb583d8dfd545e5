/*
 * Shows a live ad as a TK card inside a slide detail page and reports the card's life to the feed
 * ad service. onBind takes the ad info and the service, subscribes to the panel's visibility, then
 * calls renderTkView. The card answers through the TkCardCallback methods, chiefly onTkShown or
 * onRenderFailed. The CardLifecycleHandler arrives later through setTkBridge, so a visible event
 * that comes first is held in pendingResume and replayed in onTkShown. renderStartTime carries the
 * render start to one show report and is cleared on show, failure or hide. The callbacks use
 * tkContainer, so onCreateView must run before the card reports back.
 */
package com.kwai.theater.component.adLive.presenter;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.components.AdJsBridge;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.jshandler.model.JsModel;
import com.kwai.theater.component.adLive.LiveDetailLayoutIds;
import com.kwai.theater.component.api.feedAd.FeedAdView;
import com.kwai.theater.component.api.home.loader.HomeTabLoader;
import com.kwai.theater.component.base.core.video.VideoListener;
import com.kwai.theater.component.base.core.webview.jshandler.CardLifecycleHandler;
import com.kwai.theater.component.base.core.webview.jshandler.ContainerSizeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.TkBridge;
import com.kwai.theater.component.base.core.webview.jshandler.TkCommandHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.tachikoma.TkCardCallback;
import com.kwai.theater.component.base.core.webview.tachikoma.TkCardView;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.BottomLimitHeightBridge;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.RegisterMuteStateBridge;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.RegisterVideoProgressBridge;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.RemoveFeedAdBridge;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStateData;
import com.kwai.theater.component.base.core.webview.tachikoma.data.TkResultData;
import com.kwai.theater.component.base.event.CreativeRemovedEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.SlideDetailPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.visible.VisibleListener;
import com.kwai.theater.framework.core.widget.TouchCoordsView;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

public class AdLivePresenter extends SlideDetailPresenter implements TkCardCallback {

    /**
     * Caller context, cast in onBind; gives the detail info used for the page name and the
     * visibility controller this presenter listens to.
     */
    public AdLiveVisibilityPresenter panelPresenter;
    public FrameLayout tkContainer;
    /**
     * Set by the card through setTkBridge and null until then, which is why each use checks it
     * first.
     */
    public CardLifecycleHandler tkBridge;
    public FeedAdView feedAdService;
    public KwaiAdInfo adInfo;
    public TkCardView tkView;
    /**
     * Set when the page becomes visible before tkBridge exists; onTkShown sends the held
     * notifyVisible and clears it, and onInvisible drops it.
     */
    public boolean pendingResume = false;
    /**
     * Holds -1 when no show report is due; onTkShown reports only while the value is above zero.
     */
    public long renderStartTime = -1L;//渲染开始的时间

    @Override
    public TouchCoordsView getTouchCoordsView() {
        return null;
    }

    @Override
    public String getTKReaderScene() {
        return "tk_kwai_live_ad_action";
    }

    // Block code reported to the card on the hot tube tab when the page data sets a block type
    private int getBlockCode() {
        HomePageHelper homePageHelper = model.homePageHelper;
        int val = 0;
        if (homePageHelper != null) {
            HomeTabLoader tabLoader = homePageHelper.tabLoader;
            // All checks must hold for the non-zero code: the loader and page data exist, the page
            // name is TUBE_HOT and blockType is non-zero. A TUBE_HOT page with blockType 0, or any
            // other page, yields 0.
            if (tabLoader != null && tabLoader.getPageData() != null
                    && TextUtils.equals(SlideLogHelper.getPageName(panelPresenter.detailInfo), "TUBE_HOT")
                    && model.homePageHelper.tabLoader.getPageData().tabInfo.blockType != 0) {
                val = 46;
            }
        }
        return val;
    }

    /**
     * Announces removal of this ad's creative, keyed by its id as a string, so listeners drop it
     * after a failed render.
     */
    private void postAdEvent() {
        EventBus.getDefault().post(new CreativeRemovedEvent(String.valueOf(AdInfoHelper.getCreativeId(adInfo))));
    }

    /**
     * Each call builds a new card view, and the outcome comes back through onTkShown or
     * onRenderFailed. The start time is stamped only when the service exists, since without the
     * service there is nothing to report.
     */
    public final void renderTkView() {
        tkView = new TkCardView(getContext());
        tkView.render(getActivity(), adInfo.createAdResultData(), this);

        if (feedAdService != null) {
            renderStartTime = SystemClock.elapsedRealtime();
            feedAdService.onAdStart(model.detailInfo, getTkTemplateId(), 7, false);
        }
    }

    @Override
    public void onRegisterMuteStateBridge(RegisterMuteStateBridge bridge) {
    }

    @Override
    public void onWebClosed(WebCloseStatus status) {
        // Closing the card's web page hands playback back to the service.
        if (feedAdService != null) {
            feedAdService.handleAdPlay(model.detailInfo, 7, false);
        }
    }

    @Override
    public void onTkDataReceived(MuteStateData muteStateData) {
    }

    @Override
    public void onTkEvent(RegisterVideoProgressBridge bridge, VideoListener listener) {
    }

    @Override
    public void onTkMessage(final TkBridge tkBridge) {
    }

    @Override
    public void onTkPrepared() {
    }

    @Override
    public void onTkShown() {
        // Both show notifications go out together once the card reports that it is shown.
        if (tkBridge != null) {
            tkBridge.notifyShowStart();
            tkBridge.notifyShowEnd();
        }
        // Replays a visible event that came before the handler was set, then clears the flag so it
        // is not sent twice.
        if (pendingResume && tkBridge != null) {
            tkBridge.notifyVisible();
            pendingResume = false;
        }
        tkContainer.setVisibility(View.VISIBLE);
        // Resetting to -1 after reporting keeps a later onTkShown for the same render from
        // reporting again.
        if (feedAdService != null && renderStartTime > 0) {
            feedAdService.onAdDetailShow(model.detailInfo, getTkTemplateId(), 7, false, renderStartTime);
            renderStartTime = -1L;
        }
    }

    @Override
    public void onRenderFailed(TKRenderFailReason failReason) {
        // A failure is handled like a hide: the handler gets hide notifications, the container
        // leaves the layout, and the failure reason string is reported before the creative is
        // announced as removed.
        if (tkBridge != null) {
            tkBridge.notifyHideStart();
            tkBridge.notifyHideEnd();
        }
        tkContainer.setVisibility(View.GONE);
        if (feedAdService != null) {
            feedAdService.reportAdClick(model.detailInfo, getTkTemplateId(), getTKReaderScene(), 7, false, 0, failReason.toString());
            renderStartTime = -1L;
        }
        // The removal event is posted through the UI thread helper.
        ThreadUtils.runOnUiThread(this::postAdEvent);

    }

    @Override
    public void registerJsHandlers(AdJsBridge bridge, JsBridgeContext bridgeContext) {
        // The removal bridge relays creative ids sent by the card as removal events on the UI
        // thread. The height bridge gets getBlockCode as a supplier, so the code is worked out
        // when the card asks for it, not at registration.
        bridge.registerHandler(new RemoveFeedAdBridge(new RemoveFeedAdBridge.FeedAdRemovalListener() {

            private void postEvent(String creativeId) {
                EventBus.getDefault().post(new CreativeRemovedEvent(creativeId));
            }

            @Override
            public void onCreativeIdRemoved(String creativeId) {
                ThreadUtils.runOnUiThread(() -> postEvent(creativeId));
            }
        }));
        bridge.registerHandler(new BottomLimitHeightBridge(this::getBlockCode));
    }

    @Override
    public void onTkCommand(TkCommandHandler.Command command) {
    }

    @Override
    public void setTkBridge(CardLifecycleHandler handler) {
        this.tkBridge = handler;
    }

    @Override
    public FrameLayout getTKContainer() {
        return tkContainer;
    }

    @Override
    public String getTkTemplateId() {
        // Reads through several nested objects; adInfo and each link down to the card info must be
        // non-null.
        return adInfo.adMatrixInfo.adDataV2.xifanCardInfo.templateId;
    }

    @Override
    public void onTkPageUnload(@Nullable JsModel jsModel) {
        if (feedAdService != null) {
            feedAdService.onAdPlayEnd(model.detailInfo, 7, false);
        }
    }

    @Override
    public void onTkDataUpdated(TkResultData data) {
    }


    @Override
    public void measureTkContainer(ContainerSizeHandler.ContainerLimit limit) {
        // Reports the container size in density-independent units, truncated. For example, a view
        // 1080 px wide at density 3.0 gives 360.
        float density = ScreenUtils.getDensity(getContext());
        limit.width = (int) (getTKContainer().getWidth() / density);
        limit.height = (int) (getTKContainer().getHeight() / density);
    }

    /**
     * Registered in onBind and removed in onUnbind; it passes page visibility on to the card
     * handler.
     */
    public VisibleListener lifecycleListener = new VisibleListener() {

        @Override
        public void onVisible() {
            if (tkBridge != null) {
                tkBridge.notifyVisible();
            } else {
                pendingResume = true;
            }
        }

        @Override
        public void onInvisible() {
            if (tkBridge != null) {
                tkBridge.notifyInvisible();
            }
            // Hiding cancels any pending show report and any held resume, so a later show neither
            // uses a stale start time nor replays an old visible event.
            renderStartTime = -1L;
            pendingResume = false;
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // The caller context must be an AdLiveVisibilityPresenter, or this cast throws.
        panelPresenter = (AdLiveVisibilityPresenter) getCallerContext();
        DetailInfo detailInfo = model.detailInfo;
        feedAdService = ComponentManager.get(FeedAdView.class);
        adInfo = DetailInfoHelper.getKwaiAdInfo(detailInfo);
        // checkVisibility runs right after registering, so the current state is checked with the
        // listener already in place; if the page is visible before any handler exists,
        // pendingResume is set.
        panelPresenter.visibilityHelper.addListener(lifecycleListener);
        panelPresenter.visibilityHelper.checkVisibility();
        // Rendering comes last because it reads adInfo and feedAdService, which are resolved
        // above.
        renderTkView();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // The container starts visible here; onRenderFailed hides it and onTkShown shows it again.
        tkContainer = (FrameLayout) findViewById(LiveDetailLayoutIds.liveDetailLayoutId);
        tkContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Teardown removes the listener first and nulls the service, so later card callbacks skip
        // reporting. It then releases the card view and sends hide notifications to the handler.
        panelPresenter.visibilityHelper.removeListener(lifecycleListener);
        feedAdService = null;
        if (tkView != null) {
            tkView.release();
        }
        if (tkBridge != null) {
            tkBridge.notifyHideStart();
            tkBridge.notifyHideEnd();
        }
    }
}
