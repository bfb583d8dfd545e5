/*
 * Drives a TK-rendered action-bar card for a union feed ad inside a slide detail page. onCreate
 * finds the card container. onBind stores the ad template, the block flag and a render start time,
 * and registers an attach listener. When the page becomes selected, that listener builds a
 * TKLoadController bound to this presenter, which then calls back through the TKLoadInterface
 * methods below: handler registration, container size queries, and load success or failure. Those
 * callbacks show or hide the container, drive the card's lifecycle handler, report to
 * AdFeedMonitor and forward to the optional AdTkLoadListener. mStartTime is shared state: it is
 * set on bind and reset to -1 after a success report, a failure or a detach, so render latency is
 * reported at most once per bind.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.BottomLimitHeightHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.component.base.core.webview.zalnedex.listener.AdTkLoadListener;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts both as the detail-page presenter and as the TKLoadInterface that its own TKLoadController
 * calls back into, so each callback here runs on behalf of the controller created in
 * initActionBar.
 */
public final class TkCardKwaiUnionPresenter extends DetailBasePresenter implements TKLoadInterface {

    /**
     * Fixed in the constructor; used both to load the template and as the template key in every
     * monitor report and listener callback.
     */
    @NotNull
    private final String tkTemplateId;

    /**
     * Looked up in onCreate and stays null if the layout has no such view; every use is
     * null-checked, so the card then silently does nothing visible.
     */
    @Nullable
    private FrameLayout mContainer;

    /**
     * May be null; success and failure are forwarded to it only when present.
     */
    @Nullable
    private final AdTkLoadListener mAdTkLoadListener;

    /**
     * The nested ad template taken from the caller context on each bind; initActionBar builds the
     * controller's AdResultData from it.
     */
    @Nullable
    private AdTemplate mUnionAdTemplate;

    /**
     * Replaced with a new controller on every page selection and unbound on detach.
     */
    @Nullable
    private TKLoadController actionBarLoadController;
    /**
     * Elapsed-realtime millis at bind, or -1 meaning "nothing pending to report"; onTkLoadSuccess
     * reports only when it is positive.
     */
    private long mStartTime;
    /**
     * True when the slide page's ad block config has a non-zero blockType; it only affects the
     * bottom margin chosen in initActionBar.
     */
    private boolean mIsBlockAd;

    /**
     * Set by the TK side through onRegisterLifecycleListener; until then all show and hide
     * notifications are skipped.
     */
    @Nullable
    private WebCardRegisterLifecycleListenerHandler mCardLifecycleHandler;

    /**
     * Added to the caller context's listeners in onBind and removed in onUnbind, so page selection
     * only drives the card while bound.
     */
    @NotNull
    private final AttachChangedListener mAttachChangedListener;

    /**
     * Handed to the WebCardSetSmallBarHandler registered for the card's JS side.
     */
    @NotNull
    private final WebCardSetSmallBarHandler.SmallBarListener mSmallBarListener;

    public TkCardKwaiUnionPresenter(
            @Nullable AdTkLoadListener adTkLoadListener, @NotNull WebCardSetSmallBarHandler.SmallBarListener mSmallBarListener) {
        Intrinsics.checkNotNullParameter(mSmallBarListener, "mSmallBarListener");
        this.mAdTkLoadListener = adTkLoadListener;
        this.mSmallBarListener = mSmallBarListener;
        this.tkTemplateId = "CommercialXifanKwaiUnionFeedAdCard";
        // -1 marks no pending render-time report until onBind records a real start time.
        this.mStartTime = -1L;
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                // When PatchProxy reports the call as handled, the rest of the body is skipped;
                // every guarded method here follows the same pattern.
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.becomesAttachedOnPageSelected();
                // Each time the page is selected, the card is loaded again from scratch.
                TkCardKwaiUnionPresenter.this.initActionBar();
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                super.becomesDetachedOnPageSelected();
                // Unbinding the current controller on detach pairs with the fresh bind made on the
                // next selection.
                TKLoadController tKLoadController = TkCardKwaiUnionPresenter.this.actionBarLoadController;
                if (tKLoadController != null) {
                    tKLoadController.unBind();
                }
                // Clearing the start time stops a late success from reporting a render time that
                // spans the detached period.
                TkCardKwaiUnionPresenter.this.mStartTime = -1L;
            }
        };
    }

    /**
     * Builds and binds a new TKLoadController for the union ad, then passes a cardMarginBottom env
     * value chosen by orientation and block state.
     */
    private final void initActionBar() {
        if (PatchProxy.applyVoid(this, TkCardKwaiUnionPresenter.class, "5")) {
            return;
        }
        // Restores visibility and full opacity because a previous load failure sets the container
        // to GONE.
        FrameLayout frameLayout = this.mContainer;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
        }
        FrameLayout frameLayout2 = this.mContainer;
        if (frameLayout2 != null) {
            frameLayout2.setAlpha(1.0f);
        }
        AdResultData createFromAdTemplate = AdResultDataHelper.createFromAdTemplate(this.mUnionAdTemplate);
        // Copies the jump source from the outer template's slide scene so the controller's data
        // carries where the user came from.
        createFromAdTemplate.mJumpSource = this.mCallerContext.mAdTemplate.mSlideLocalScene.jumpSource;
        TKLoadController tKLoadController = new TKLoadController(getContext());
        this.actionBarLoadController = tKLoadController;
        // Binding with this presenter as the interface is what later triggers the register,
        // container-limit and load callbacks.
        tKLoadController.bind(getActivity(), createFromAdTemplate, this);
        DetailCallerContext detailCallerContext = this.mCallerContext;
        // Landscape uses 28 for download-app ads and 16 otherwise. Portrait uses 12, except 0 when
        // the ad is blocked and the slide scene is "REC_SLIDE". For example, a blocked ad in
        // portrait with scene "REC_SLIDE" fails both conditions and keeps 0.
        int cardMarginBottom = 0;
        if (detailCallerContext.mHomePageHelper.mIsLandscape) {
            cardMarginBottom = AdTemplateHelper.isDownloadApp(this.mUnionAdTemplate) ? 28 : 16;
        } else if (!this.mIsBlockAd || !Intrinsics.areEqual(detailCallerContext.mAdTemplate.mSlideLocalScene.mSlideScene, "REC_SLIDE")) {
            cardMarginBottom = 12;
        }
        TKLoadController tKLoadController2 = this.actionBarLoadController;
        // The env value is added after bind, through the controller just stored in the field.
        if (tKLoadController2 != null) {
            tKLoadController2.addCustomEnv("cardMarginBottom", cardMarginBottom);
        }
    }

    @Nullable
    public final WebCardRegisterLifecycleListenerHandler getMCardLifecycleHandler() {
        return this.mCardLifecycleHandler;
    }

    @Override
    @Nullable
    public FrameLayout getTKContainer() {
        // The controller renders the card into this container; it is null if onCreate did not find
        // the view.
        return this.mContainer;
    }

    @Override
    @NotNull
    public String getTKReaderScene() {
        return "tk_kwai_union_feed_ad_card";
    }

    @Override
    @NotNull
    public String getTkTemplateId() {
        return this.tkTemplateId;
    }

    @Override
    @Nullable
    public TouchCoordsHelper getTouchCoordsView() {
        // Returning null supplies no view for touch coordinates.
        return null;
    }

    @Override
    public void onAdClicked(@Nullable AdClickData adClickData) {
        if (PatchProxy.applyVoidOneRefs(adClickData, this, TkCardKwaiUnionPresenter.class, "9")) {
            return;
        }
        // The click is reported against the outer caller-context template, not the nested union
        // template.
        AdFeedMonitor.reportConvertAdUserClicked(this.mCallerContext.mAdTemplate, 4, false);
    }

    /**
     * Order matters: the union template and block flag must be set before the attach listener can
     * fire initActionBar, and the start time is recorded just before the render-start report.
     */
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TkCardKwaiUnionPresenter.class, "2")) {
            return;
        }
        super.onBind();
        DetailCallerContext detailCallerContext = this.mCallerContext;
        this.mUnionAdTemplate = detailCallerContext.mAdTemplate.adTemplate;
        detailCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
        // Any non-zero blockType counts as blocked.
        this.mIsBlockAd = this.mCallerContext.mHomePageHelper.mDataLoader.getSlidePageData().adBlockConfig.blockType != 0;
        // elapsedRealtime is monotonic, so later duration math is unaffected by wall-clock
        // changes.
        this.mStartTime = SystemClock.elapsedRealtime();
        AdFeedMonitor.reportActionBarRenderStart(this.mCallerContext.mAdTemplate, this.tkTemplateId, 4, false);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, TkCardKwaiUnionPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // The container is shown as soon as it is found, before any template has loaded.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.feed_ad_card_container);
        this.mContainer = frameLayout;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, TkCardKwaiUnionPresenter.class, "4")) {
            return;
        }
        super.onDestroy();
    }

    /**
     * Fills the limit with the container's current size converted from pixels to
     * density-independent units. For example, a width of 1080 px at density 3.0 gives 360, and
     * fractions are truncated by the int cast.
     */
    @Override
    public void onGetContainerLimited(@NotNull WebCardGetContainerLimitHandler.ContainerLimit containerLimit) {
        if (PatchProxy.applyVoidOneRefs(containerLimit, this, TkCardKwaiUnionPresenter.class, "10")) {
            return;
        }
        Intrinsics.checkNotNullParameter(containerLimit, "containerLimit");
        FrameLayout frameLayout = this.mContainer;
        // Without a container the limit is left as it was passed in.
        if (frameLayout == null) {
            return;
        }
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        float density = ViewUtils.getDensity(context);
        containerLimit.width = (int) (frameLayout.getWidth() / density);
        containerLimit.height = (int) (frameLayout.getHeight() / density);
    }

    @Override
    public void onRegisterLifecycleListener(@Nullable WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler) {
        // Kept so that load success, failure and page close can drive the card's show and hide
        // phases.
        this.mCardLifecycleHandler = webCardRegisterLifecycleListenerHandler;
    }

    @Override
    public void onRegisterSwipeListener(@Nullable WebCardHorizontalSwipeHandler webCardHorizontalSwipeHandler) {
    }

    @Override
    public void onRegisterVideoMuteStateListener(@Nullable JsHandlerRegisterVideoMuteStateHandler jsHandlerRegisterVideoMuteStateHandler) {
    }

    @Override
    public void onRegisterVideoProgressListener(@Nullable JsHandlerRegisterVideoProgressListener jsHandlerRegisterVideoProgressListener, @Nullable VideoPlayStateListener videoPlayStateListener) {
    }

    @Override
    public void onRegisterWebCardHandler(@NotNull WebCardHandlerRegistry jsInterface, @Nullable WebCardInfo webCardInfo) {
        if (PatchProxy.applyVoidTwoRefs(jsInterface, webCardInfo, this, TkCardKwaiUnionPresenter.class, "8")) {
            return;
        }
        Intrinsics.checkNotNullParameter(jsInterface, "jsInterface");
        // Lets the card's JS side use the small-bar listener supplied at construction.
        jsInterface.registerHandler(new WebCardSetSmallBarHandler(this.mSmallBarListener));
        // The card reserves no extra space at the bottom
        jsInterface.registerHandler(new BottomLimitHeightHandler(() -> 0));
    }

    @Override
    public void onRegisterWelfarePopupStatusListener(@Nullable WelfarePopupStatusListenerHandler welfarePopupStatusListenerHandler) {
    }

    @Override
    public void onSkipClick(@Nullable SkipVideoData skipVideoData) {
    }

    /**
     * Hides the card in response to a render failure: it runs the hide phases, clears the pending
     * start time, collapses the container and reports the reason before notifying the external
     * listener.
     */
    @Override
    public void onTkLoadFailed(@NotNull TKRenderFailReason failReason) {
        if (PatchProxy.applyVoidOneRefs(failReason, this, TkCardKwaiUnionPresenter.class, "6")) {
            return;
        }
        Intrinsics.checkNotNullParameter(failReason, "failReason");
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler = this.mCardLifecycleHandler;
        if (webCardRegisterLifecycleListenerHandler != null) {
            // onHideStart is always sent before onHideEnd, mirroring the show order in
            // onTkLoadSuccess.
            webCardRegisterLifecycleListenerHandler.onHideStart();
        }
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler2 = this.mCardLifecycleHandler;
        if (webCardRegisterLifecycleListenerHandler2 != null) {
            webCardRegisterLifecycleListenerHandler2.onHideEnd();
        }
        this.mStartTime = -1L;
        FrameLayout frameLayout = this.mContainer;
        if (frameLayout != null) {
            // GONE removes the container from layout; initActionBar makes it visible again on the
            // next selection.
            frameLayout.setVisibility(View.GONE);
        }
        // The failure reason is sent as its toString text.
        AdFeedMonitor.reportActionBarRenderFailed(this.mCallerContext.mAdTemplate, this.tkTemplateId, getTKReaderScene(), 4, false, 0, failReason.toString());
        AdTkLoadListener adTkLoadListener = this.mAdTkLoadListener;
        if (adTkLoadListener != null) {
            adTkLoadListener.onTkLoadFailed(this.tkTemplateId, getTKReaderScene());
        }
    }

    /**
     * Runs the show, show-end and page-visible phases in that order, makes the container visible,
     * and reports render time only if a start time is pending.
     */
    @Override
    public void onTkLoadSuccess() {
        if (PatchProxy.applyVoid(this, TkCardKwaiUnionPresenter.class, "7")) {
            return;
        }
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler = this.mCardLifecycleHandler;
        if (webCardRegisterLifecycleListenerHandler != null) {
            webCardRegisterLifecycleListenerHandler.onShowStart();
        }
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler2 = this.mCardLifecycleHandler;
        if (webCardRegisterLifecycleListenerHandler2 != null) {
            webCardRegisterLifecycleListenerHandler2.onShowEnd();
        }
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler3 = this.mCardLifecycleHandler;
        if (webCardRegisterLifecycleListenerHandler3 != null) {
            webCardRegisterLifecycleListenerHandler3.onPageVisiable();
        }
        FrameLayout frameLayout = this.mContainer;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
        }
        long startTime = this.mStartTime;
        // The positive check skips the report after a reset to -1, so a second success within the
        // same bind is not reported.
        if (startTime > 0) {
            AdFeedMonitor.reportActionBarRenderSucceed(this.mCallerContext.mAdTemplate, this.tkTemplateId, 4, false, startTime);
            this.mStartTime = -1L;
        }
        AdTkLoadListener adTkLoadListener = this.mAdTkLoadListener;
        if (adTkLoadListener != null) {
            // Timing arguments are passed as zeros; only the template id carries information.
            adTkLoadListener.onTkLoadSuccess(this.tkTemplateId, 0L, 0L, 0L);
        }
    }

    /**
     * Only the attach listener is removed here; the controller itself is unbound by the detach
     * callback.
     */
    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, TkCardKwaiUnionPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
    }

    @Override
    public void onUpdateMuteStatus(@Nullable MuteStatus muteStatus) {
    }

    /**
     * Reports the user close and runs the hide phases, but leaves the container's visibility
     * unchanged.
     */
    @Override
    public void pageClose(@Nullable WebCloseStatus webCloseStatus) {
        if (PatchProxy.applyVoidOneRefs(webCloseStatus, this, TkCardKwaiUnionPresenter.class, "11")) {
            return;
        }
        AdFeedMonitor.reportConvertAdUserClose(this.mCallerContext.mAdTemplate, 4, false);
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler = this.mCardLifecycleHandler;
        if (webCardRegisterLifecycleListenerHandler != null) {
            webCardRegisterLifecycleListenerHandler.onHideStart();
        }
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler2 = this.mCardLifecycleHandler;
        if (webCardRegisterLifecycleListenerHandler2 != null) {
            webCardRegisterLifecycleListenerHandler2.onHideEnd();
        }
    }

    /**
     * Allows outside code to replace or clear the lifecycle handler that the TK callbacks would
     * otherwise set.
     */
    public final void setMCardLifecycleHandler(@Nullable WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler) {
        this.mCardLifecycleHandler = webCardRegisterLifecycleListenerHandler;
    }

    @Override
    public void onCloseTKDialogClick() {
    }

    @Override
    public void onOutCallback(@Nullable AdOutCallbackHandler.AdOutCallbackData adOutCallbackData) {
    }
}
