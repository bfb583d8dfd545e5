/*
 * Shows an interstitial ad inside the novel reader by rendering a fixed template into a container
 * that is full screen width and 560dp tall. loadTKView builds the container and stores the ad data
 * in a WebCardInfo. It then hands the reader skin and ad type to a TKLoadController as custom
 * environment values, binds the controller, and starts watching the container's visibility. The
 * controller calls back through TKLoadInterface: the template asks for its size limit, registers a
 * lifecycle handler, and then reports success or failure. Visibility changes and render results
 * are passed to that handler and to an optional status listener, and each result is reported to
 * NovelMonitor.
 */
package com.kwai.theater.component.novel.read.ad.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kuaishou.athena.reader_core.utils.DensityUtil;
import com.kuaishou.novel.read.utils.ViewExtensionsKt;
import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.novel.monitor.NovelMonitor;
import com.kwai.theater.component.feedAd.banner.view.IBannerRenderStatusListener;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.utility.ViewUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KSTKInterstitialAdView extends FrameLayout implements TKLoadInterface {

    /**
     * Template name returned by getTkTemplateId. It is also sent with every render success or
     * failure report.
     */
    @NotNull
    private final String TEMPLATE_ID;

    /**
     * Holds the ad result data set in loadTKView. bind later reads the data back from here, so it
     * must be set before binding.
     */
    @NotNull
    private WebCardInfo mJsBridgeContext;
    /**
     * Ad type given to loadTKView. It is reused as a custom environment value and in the
     * NovelMonitor reports.
     */
    private int mNovelAdType;

    /**
     * Created anew on each loadTKView call. It watches the container and drives the page visible
     * and invisible listener.
     */
    @Nullable
    private ViewVisibleHelper mVisibleHelper;

    /**
     * Inner container added by loadTKView. It is handed to the template as its host and is shown
     * or hidden according to render results. It stays null until loadTKView runs.
     */
    @Nullable
    private FrameLayout mBannerAdContainer;

    /**
     * Created on the first loadTKView call and reused by later loads. unBind releases the binding
     * but keeps this instance.
     */
    @Nullable
    private TKLoadController mInterstitialController;

    @Nullable
    private Activity mActivity;

    /**
     * Optional listener, set through setLoadStatusListener, that is told whether rendering
     * succeeded or failed.
     */
    @Nullable
    private IBannerRenderStatusListener mRenderListener;

    /**
     * Supplied by the template through onRegisterLifecycleListener. Until then, visibility and
     * show or hide events are dropped.
     */
    @Nullable
    private WebCardRegisterLifecycleListenerHandler mTKLifeCycleHandler;

    @NotNull
    private PageVisibleListenerAdapter listener;

    public KSTKInterstitialAdView(@NotNull Context context) {
        super(context);
        this.TEMPLATE_ID = "CommercialXifanNovelAdInterstitial";
        this.mJsBridgeContext = new WebCardInfo();
        // Passes the container visibility seen by mVisibleHelper on to the template's lifecycle
        // handler, once one has been registered.
        this.listener = new PageVisibleListenerAdapter() {
            @Override
            public void onPageInvisible() {
                // If PatchProxy handles the call it returns true, and the rest of the body is
                // skipped. Every PatchProxy.applyVoid check in this file works the same way.
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                super.onPageInvisible();
                if (mTKLifeCycleHandler != null) {
                    mTKLifeCycleHandler.onPageInvisiable();
                }
            }

            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.onPageVisible();
                if (mTKLifeCycleHandler != null) {
                    mTKLifeCycleHandler.onPageVisiable();
                }
            }
        };
    }

    @Override
    @Nullable
    public FrameLayout getTKContainer() {
        return this.mBannerAdContainer;
    }

    @Override
    @NotNull
    public String getTkTemplateId() {
        return this.TEMPLATE_ID;
    }

    public final void loadTKView(@NotNull Activity activity, @Nullable AdResultData adResultData,
            int novelAdType) {
        if (PatchProxy.applyVoidObjectObjectInt(KSTKInterstitialAdView.class, "1", this, activity,
                adResultData, novelAdType)) {
            return;
        }
        // The container is built with the application context from ServiceProvider, not with the
        // activity passed in.
        FrameLayout frameLayout = new FrameLayout(ServiceProvider.getContext());
        this.mNovelAdType = novelAdType;

        DensityUtil densityUtil = DensityUtil.INSTANCE;
        Context context = ServiceProvider.getContext();
        // The size set here, full screen width by 560dp, is the same size that
        // onGetContainerLimited reports in dp.
        int width = densityUtil.getScreenWidth(context);
        int height = densityUtil.dip2px(560f);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        addView(frameLayout);
        this.mActivity = activity;
        this.mBannerAdContainer = frameLayout;
        // The ad data must be stored before bind below, which reads it back through
        // getAdResultData.
        this.mJsBridgeContext.setAdResultData(adResultData);
        FrameLayout frameLayout2 = this.mBannerAdContainer;
        if (frameLayout2 != null) {
            com.kuaishou.novel.read.utils.ViewExtensionsKt.visible(frameLayout2);
        }
        // Only the first call creates the controller. Later calls reuse it and add the new
        // environment values.
        if (this.mInterstitialController == null) {
            this.mInterstitialController = new TKLoadController(this.mActivity, 15000, 0);
        }
        TKLoadController tKLoadController = this.mInterstitialController;
        if (tKLoadController != null) {
            // Passes the reader's current skin setting so the template can match its colours.
            tKLoadController.addCustomEnv("novelSkinColorType",
                    ReaderSharedPrefUtils.Companion.getInstance().getSkin());
        }
        TKLoadController tKLoadController2 = this.mInterstitialController;
        if (tKLoadController2 != null) {
            tKLoadController2.addCustomEnv("novelAdType", novelAdType);
        }
        TKLoadController tKLoadController3 = this.mInterstitialController;
        if (tKLoadController3 != null) {
            // bind receives this view as the TKLoadInterface, so the render and registration
            // callbacks below arrive here. getTKContainer then gives the template
            // mBannerAdContainer as its host.
            tKLoadController3.bind(this.mActivity, this.mJsBridgeContext.getAdResultData(), this);
        }
        // Visibility watching starts only after binding. The listener has no effect until the
        // template has registered its lifecycle handler.
        ViewVisibleHelper viewVisibleHelper = new ViewVisibleHelper(this.mBannerAdContainer, 70);
        this.mVisibleHelper = viewVisibleHelper;
        viewVisibleHelper.startObserveViewVisible();
        ViewVisibleHelper viewVisibleHelper2 = this.mVisibleHelper;
        if (viewVisibleHelper2 != null) {
            viewVisibleHelper2.registerListener(this.listener);
        }
    }

    @Override
    public void onGetContainerLimited(
            @NotNull WebCardGetContainerLimitHandler.ContainerLimit containerLimit) {
        if (PatchProxy.applyVoidOneRefs(containerLimit, this, KSTKInterstitialAdView.class, "7")) {
            return;
        }
        // Converts the pixel size back to dp, rounding to the nearest value. For example, at
        // density 3.0 a 1080px screen gives 1080/3+0.5=360.5, which becomes 360. The 560dp height
        // is 1680px, which gives 560.5 and becomes 560. This relies on loadTKView having already
        // set mBannerAdContainer.
        float density = ViewUtils.getDensity(ServiceProvider.getContext());
        DensityUtil densityUtil = DensityUtil.INSTANCE;
        int screenWidth = densityUtil.getScreenWidth(this.mBannerAdContainer.getContext());
        int dip2px = densityUtil.dip2px(this.mBannerAdContainer.getContext(), 560f);
        containerLimit.width = (int) ((screenWidth / density) + 0.5f);
        containerLimit.height = (int) ((dip2px / density) + 0.5f);
    }

    @Override
    public void onRegisterLifecycleListener(
            @NotNull WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler) {
        if (PatchProxy.applyVoidOneRefs(webCardRegisterLifecycleListenerHandler, this,
                KSTKInterstitialAdView.class, "8")) {
            return;
        }
        // Kept so that later visibility and show or hide events can be sent to the template. A
        // later registration replaces the earlier handler.
        this.mTKLifeCycleHandler = webCardRegisterLifecycleListenerHandler;
    }

    @Override
    public void onRegisterWebCardHandler(@NotNull WebCardHandlerRegistry webCardHandlerRegistry,
            @Nullable WebCardInfo webCardInfo) {
        // No extra handlers are added here. The only step is the PatchProxy check.
        if (PatchProxy.applyVoidTwoRefs(webCardHandlerRegistry, webCardInfo, this,
                KSTKInterstitialAdView.class, "6")) {
            return;
        }
    }

    @Override
    public void onTkLoadFailed(@Nullable TKRenderFailReason reason) {
        if (PatchProxy.applyVoidOneRefs(reason, this, KSTKInterstitialAdView.class, "3")) {
            return;
        }
        // Failure order: notify the status listener, send onHideStart then onHideEnd, release the
        // controller binding, hide the container, and finally report to NovelMonitor.
        IBannerRenderStatusListener iBannerRenderStatusListener = this.mRenderListener;
        if (iBannerRenderStatusListener != null) {
            iBannerRenderStatusListener.onRenderFailed();
        }
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler =
                this.mTKLifeCycleHandler;
        if (webCardRegisterLifecycleListenerHandler != null) {
            webCardRegisterLifecycleListenerHandler.onHideStart();
        }
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler2 =
                this.mTKLifeCycleHandler;
        if (webCardRegisterLifecycleListenerHandler2 != null) {
            webCardRegisterLifecycleListenerHandler2.onHideEnd();
        }
        TKLoadController tKLoadController = this.mInterstitialController;
        if (tKLoadController != null) {
            tKLoadController.unBind();
        }
        FrameLayout frameLayout = this.mBannerAdContainer;
        if (frameLayout != null) {
            com.kuaishou.novel.read.utils.ViewExtensionsKt.gone(frameLayout);
        }
        // A null reason is reported as an empty string. Otherwise the name of the enum constant is
        // sent.
        NovelMonitor.reportNovelRenderFailed(this.mNovelAdType, getTkTemplateId(),
                reason == null ? "" : reason.name());
    }

    @Override
    public void onTkLoadSuccess() {
        if (PatchProxy.applyVoid(this, KSTKInterstitialAdView.class, "5")) {
            return;
        }
        // Success mirrors the failure path: notify the listener, send onShowStart then onShowEnd,
        // make the container visible, and report to NovelMonitor.
        if (this.mRenderListener != null) {
            this.mRenderListener.onRenderSuccess();
        }
        if (this.mTKLifeCycleHandler != null) {
            this.mTKLifeCycleHandler.onShowStart();
        }
        if (this.mTKLifeCycleHandler != null) {
            this.mTKLifeCycleHandler.onShowEnd();
        }
        FrameLayout frameLayout = this.mBannerAdContainer;
        if (frameLayout != null) {
            com.kuaishou.novel.read.utils.ViewExtensionsKt.visible(frameLayout);
        }
        NovelMonitor.reportNovelRenderSuccess(this.mNovelAdType, getTkTemplateId());
    }

    public final void setLoadStatusListener(
            @NotNull IBannerRenderStatusListener iBannerRenderStatusListener) {
        if (PatchProxy.applyVoidOneRefs(iBannerRenderStatusListener, this,
                KSTKInterstitialAdView.class, "4")) {
            return;
        }
        this.mRenderListener = iBannerRenderStatusListener;
    }

    public final void unBind() {
        if (PatchProxy.applyVoid(this, KSTKInterstitialAdView.class, "2")) {
            return;
        }
        // Ends the controller binding and sends only onHideEnd to the template. The container's
        // visibility and the visibility helper are left as they are.
        if (this.mInterstitialController != null) {
            this.mInterstitialController.unBind();
        }
        if (this.mTKLifeCycleHandler != null) {
            this.mTKLifeCycleHandler.onHideEnd();
        }
    }

    @Override
    @NotNull
    public String getTKReaderScene() {
        // Scene name returned to the TKLoadController for this interstitial.
        return "tk_novel_tk_interstitial";
    }

    @Override
    @Nullable
    public TouchCoordsHelper getTouchCoordsView() {
        // No touch coordinate helper is provided.
        return null;
    }

    /**
     * This callback and all the ones after it are empty, so these template events have no effect
     * in this view.
     */
    @Override
    public void onAdClicked(@Nullable AdClickData adClickData) {}

    @Override
    public void onCloseTKDialogClick() {}

    @Override
    public void onOutCallback(@Nullable AdOutCallbackHandler.AdOutCallbackData adOutCallbackData) {}

    @Override
    public void onRegisterSwipeListener(@Nullable WebCardHorizontalSwipeHandler webCardHorizontalSwipeHandler) {}

    @Override
    public void onRegisterVideoMuteStateListener(@Nullable JsHandlerRegisterVideoMuteStateHandler jsHandlerRegisterVideoMuteStateHandler) {}

    @Override
    public void onRegisterVideoProgressListener(@Nullable JsHandlerRegisterVideoProgressListener jsHandlerRegisterVideoProgressListener, @Nullable VideoPlayStateListener videoPlayStateListener) {}

    @Override
    public void onRegisterWelfarePopupStatusListener(@Nullable WelfarePopupStatusListenerHandler welfarePopupStatusListenerHandler) {}

    @Override
    public void onSkipClick(@Nullable SkipVideoData skipVideoData) {}

    @Override
    public void onUpdateMuteStatus(@Nullable MuteStatus muteStatus) {}

    @Override
    public void pageClose(@Nullable WebCloseStatus webCloseStatus) {}
}
