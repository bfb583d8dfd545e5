/*
 * Drives a splash ad drawn by a TK template inside a FrameLayout. It serves as the callback
 * interface the template loader calls as loading, clicks, skips and close requests happen, and
 * turns those calls into SplashAdListener events and monitoring reports. Shared state sits in
 * mCardLifecycleHandler, which is set when the template registers its lifecycle handler. Load
 * results, app foreground/background switches, pageClose and release each push show, hide or
 * visibility events into that handler. For third-party ads, a successful load hands the views
 * whose content description contains "adClicked" to the matching host feed object, which then
 * reports clicks and exposure. The constructor registers an app lifecycle listener that only
 * release removes, so release must run once the splash is finished.
 */
package com.kwai.theater.component.splash.splashad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.listener.NativeClickListener;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashBiddingInfo;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.PerformClickHandler;
import com.kwai.theater.component.base.core.webview.jshandler.VideoPlayStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.BaseListenerBridge;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.VideoPlayStatus;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.config.config.item.model.splash.SplashInfoConfig;
import com.kwai.theater.framework.core.AppFlavor;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.launch.AppLaunchMonitor;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.report.UnionVideoLogMonitor;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.utils.FrequencyHelper;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.utility.TextUtils;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SplashAdTkLoadInterface implements TKLoadInterface {
    /**
     * Set by the first pageClose call, so later close paths (a click, a skip, a template close) do
     * not dismiss the splash a second time.
     */
    private boolean mHasCalledClose;

    @NotNull
    private final Activity activity;

    @NotNull
    private final FrameLayout container;

    @Nullable
    private final SplashAdListener mSplashAdListener;

    /**
     * Chooses the host feed object in registerViewForInteraction: 3 uses bqtLoadAdClass, 4 uses
     * ylhLoadAdClass, 5 uses csjLoadAdClass. Any other value counts as a non-third-party ad only
     * when SplashAdUtils.isThirdAd says so. It is also passed to every listener and monitor call.
     */
    private final int adType;

    /**
     * Its mThirdAdInfo carries the per-network load objects that are registered for interaction
     * and destroyed in release, plus the data sent with video reports.
     */
    @NotNull
    private final AdResultData adDate;

    /**
     * Passed unchanged to the show-success report.
     */
    @NotNull
    private final List<UnionSplashBiddingInfo> biddingInfos;

    private final boolean isColdLaunchShow;

    /**
     * Null until the template calls onRegisterLifecycleListener, so every use below checks it for
     * null first.
     */
    @Nullable
    private WebCardRegisterLifecycleListenerHandler mCardLifecycleHandler;

    @NotNull
    private final LifecycleListenerAdapter mLifecycleListenerAdapter;

    /**
     * Its daily show count goes up once for each successful template load.
     */
    @NotNull
    private final FrequencyHelper splashLaunchFrequencyHelper;

    /**
     * Its toString text goes into the show-failure report, and its ad config is used to derive the
     * interaction type for the success report.
     */
    @NotNull
    private final SplashInfoConfig splashInfoConfig;

    public SplashAdTkLoadInterface(@NotNull Activity activity, @NotNull FrameLayout container, @Nullable SplashAdListener splashAdListener, int adType, @NotNull AdResultData adDate, boolean isColdLaunchShow, @NotNull List<? extends UnionSplashBiddingInfo> biddingInfos, @NotNull FrequencyHelper splashLaunchFrequencyHelper, @NotNull SplashInfoConfig splashInfoConfig) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(adDate, "adDate");
        Intrinsics.checkNotNullParameter(biddingInfos, "biddingInfos");
        Intrinsics.checkNotNullParameter(splashLaunchFrequencyHelper, "splashLaunchFrequencyHelper");
        Intrinsics.checkNotNullParameter(splashInfoConfig, "splashInfoConfig");
        this.activity = activity;
        this.container = container;
        this.mSplashAdListener = splashAdListener;
        this.adType = adType;
        this.adDate = adDate;
        this.isColdLaunchShow = isColdLaunchShow;
        // Stored by reference without copying, so any later change the caller makes to the list
        // shows up in the success report.
        this.biddingInfos = (List<UnionSplashBiddingInfo>) biddingInfos;
        this.splashLaunchFrequencyHelper = splashLaunchFrequencyHelper;
        this.splashInfoConfig = splashInfoConfig;
        // Forwards app background and foreground switches to the template as page invisible and
        // visible. Before the template has registered a handler, these events are dropped.
        this.mLifecycleListenerAdapter = new LifecycleListenerAdapter() { // from class: com.kwai.theater.component.splash.splashad.SplashAdTkLoadInterface$mLifecycleListenerAdapter$1
            @Override
            public void onBackToBackground() {
                // When PatchProxy reports the call as handled, the method returns without running
                // its own body. The same guard opens the other methods in this class.
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                WebCardRegisterLifecycleListenerHandler mCardLifecycleHandler = SplashAdTkLoadInterface.this.getMCardLifecycleHandler();
                if (mCardLifecycleHandler != null) {
                    mCardLifecycleHandler.onPageInvisiable();
                }
            }

            @Override
            public void onBackToForeground() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                WebCardRegisterLifecycleListenerHandler mCardLifecycleHandler = SplashAdTkLoadInterface.this.getMCardLifecycleHandler();
                if (mCardLifecycleHandler != null) {
                    mCardLifecycleHandler.onPageVisiable();
                }
            }
        };
        // This registration holds a reference to this object until release unregisters it.
        ActivityContext.getInstance().registerLifecycleListener(this.mLifecycleListenerAdapter);
    }

    /**
     * Registers the views tagged "adClicked" with the host feed object chosen by adType. The
     * network's click, error and show callbacks are wired to the splash listener. If adType is not
     * 3, 4 or 5, or ThirdAdInfo or the needed load object is null, the method returns without
     * registering anything.
     */
    private final void registerViewForInteraction(List<? extends View> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, SplashAdTkLoadInterface.class, "3")) {
            return;
        }
        // The second list argument always holds exactly one new View built on the activity, never
        // a view from the container. The tagged views are passed as the third argument.
        List<View> viewList = new ArrayList<>();
        viewList.add(new View(this.activity));
        int adType = this.adType;
        // The nested checks order the branches like this: 5 goes to the csj block, 4 falls to the
        // ylh block after this if, and 3 falls through to the bqt block at the end.
        if (adType != 3) {
            if (adType != 4) {
                if (adType == 5) {
                    ThirdAdInfo thirdAdInfo = this.adDate.mThirdAdInfo;
                    if ((thirdAdInfo != null ? thirdAdInfo.csjLoadAdClass : null) != null) {
                        IHostCsjAdFeed iHostCsjAdFeed = (IHostCsjAdFeed) thirdAdInfo.csjLoadAdClass;
                        FrameLayout frameLayout = this.container;
                        // Each of the three listeners follows the same mapping: a click reports
                        // onADClicked and then closes the page, an error passes errorCode and
                        // errorMsg through, and a show becomes an exposure.
                        iHostCsjAdFeed.registerViewForInteraction(frameLayout, viewList, (List) list, new FeedAdInteractionListener() { // from class: com.kwai.theater.component.splash.splashad.SplashAdTkLoadInterface$registerViewForInteraction$3$1
                            @Override
                            // com.kwai.theater.api.host.ad.FeedAdInteractionListener
                            public void onAdClicked() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                SplashAdListener mSplashAdListener = SplashAdTkLoadInterface.this.getMSplashAdListener();
                                if (mSplashAdListener != null) {
                                    mSplashAdListener.onADClicked(SplashAdTkLoadInterface.this.getAdType());
                                }
                                // Closes the splash after the click is reported. The
                                // mHasCalledClose guard keeps this from dismissing twice if
                                // another close path has already run.
                                SplashAdTkLoadInterface.this.pageClose(null);
                            }

                            @Override
                            // com.kwai.theater.api.host.ad.FeedAdInteractionListener
                            public void onAdError(int errorCode, @Nullable String errorMsg) {
                                if (PatchProxy.applyVoidIntObject(getClass(), "3", this, errorCode, errorMsg)) {
                                    return;
                                }
                                SplashAdListener mSplashAdListener = SplashAdTkLoadInterface.this.getMSplashAdListener();
                                if (mSplashAdListener != null) {
                                    mSplashAdListener.onADError(SplashAdTkLoadInterface.this.getAdType(), errorCode, errorMsg);
                                }
                            }

                            @Override
                            // com.kwai.theater.api.host.ad.FeedAdInteractionListener
                            public void onAdShow() {
                                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                                    return;
                                }
                                SplashAdListener mSplashAdListener = SplashAdTkLoadInterface.this.getMSplashAdListener();
                                if (mSplashAdListener != null) {
                                    mSplashAdListener.onADExposure(SplashAdTkLoadInterface.this.getAdType());
                                }
                            }
                        }, null);
                        return;
                    }
                    return;
                }
                return;
            }
            // Reached only when adType is 4.
            ThirdAdInfo thirdAdInfo2 = this.adDate.mThirdAdInfo;
            if ((thirdAdInfo2 != null ? thirdAdInfo2.ylhLoadAdClass : null) == null) {
                return;
            }
            IHostGdtAdFeed iHostGdtAdFeed = (IHostGdtAdFeed) thirdAdInfo2.ylhLoadAdClass;
            iHostGdtAdFeed.registerViewForInteraction(this.container, this.activity, viewList, (List) list, new FeedAdInteractionListener() { // from class: com.kwai.theater.component.splash.splashad.SplashAdTkLoadInterface$registerViewForInteraction$1$1
                @Override
                // com.kwai.theater.api.host.ad.FeedAdInteractionListener
                public void onAdClicked() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    // Only the adType 4 click path turns off automatic background handling before
                    // it reports the click.
                    AppFlavor.disableBackgroundAuto(true);
                    SplashAdListener mSplashAdListener = SplashAdTkLoadInterface.this.getMSplashAdListener();
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onADClicked(SplashAdTkLoadInterface.this.getAdType());
                    }
                    SplashAdTkLoadInterface.this.pageClose(null);
                }

                @Override
                // com.kwai.theater.api.host.ad.FeedAdInteractionListener
                public void onAdError(int errorCode, @Nullable String errorMsg) {
                    if (PatchProxy.applyVoidIntObject(getClass(), "3", this, errorCode, errorMsg)) {
                        return;
                    }
                    SplashAdListener mSplashAdListener = SplashAdTkLoadInterface.this.getMSplashAdListener();
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onADError(SplashAdTkLoadInterface.this.getAdType(), errorCode, errorMsg);
                    }
                }

                @Override
                // com.kwai.theater.api.host.ad.FeedAdInteractionListener
                public void onAdShow() {
                    if (PatchProxy.applyVoid(this, getClass(), "2")) {
                        return;
                    }
                    SplashAdListener mSplashAdListener = SplashAdTkLoadInterface.this.getMSplashAdListener();
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onADExposure(SplashAdTkLoadInterface.this.getAdType());
                    }
                }
            }, null);
            return;
        }
        // Reached only when adType is 3.
        ThirdAdInfo thirdAdInfo3 = this.adDate.mThirdAdInfo;
        if ((thirdAdInfo3 != null ? thirdAdInfo3.bqtLoadAdClass : null) != null) {
            ((IHostBdAdFeed) thirdAdInfo3.bqtLoadAdClass).registerViewForInteraction(this.container, viewList, (List) list, new FeedAdInteractionListener() { // from class: com.kwai.theater.component.splash.splashad.SplashAdTkLoadInterface$registerViewForInteraction$2$1
                @Override
                // com.kwai.theater.api.host.ad.FeedAdInteractionListener
                public void onAdClicked() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    SplashAdListener mSplashAdListener = SplashAdTkLoadInterface.this.getMSplashAdListener();
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onADClicked(SplashAdTkLoadInterface.this.getAdType());
                    }
                    SplashAdTkLoadInterface.this.pageClose(null);
                }

                @Override
                // com.kwai.theater.api.host.ad.FeedAdInteractionListener
                public void onAdError(int errorCode, @Nullable String errorMsg) {
                    if (PatchProxy.applyVoidIntObject(getClass(), "3", this, errorCode, errorMsg)) {
                        return;
                    }
                    SplashAdListener mSplashAdListener = SplashAdTkLoadInterface.this.getMSplashAdListener();
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onADError(SplashAdTkLoadInterface.this.getAdType(), errorCode, errorMsg);
                    }
                }

                @Override
                // com.kwai.theater.api.host.ad.FeedAdInteractionListener
                public void onAdShow() {
                    if (PatchProxy.applyVoid(this, getClass(), "2")) {
                        return;
                    }
                    SplashAdListener mSplashAdListener = SplashAdTkLoadInterface.this.getMSplashAdListener();
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onADExposure(SplashAdTkLoadInterface.this.getAdType());
                    }
                }
            }, null);
        }
    }

    /**
     * Collects, depth first, every descendant of view whose content description contains keyword,
     * with case-sensitive matching. A parent comes before its own descendants in the result. The
     * view passed in is never tested itself, and a view that is not a ViewGroup yields an empty
     * list. Example: container → A("adClicked_btn") → B("adClicked") gives [A, B].
     */
    private final List<View> traverseViews(View view, String keyword) {
        Object result = PatchProxy.applyTwoRefs(view, keyword, this, SplashAdTkLoadInterface.class, "9");
        // A result other than the PatchProxyResult.class marker means a patch supplied the list,
        // and it is returned as is.
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        ArrayList arrayList = new ArrayList();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                // A child with no content description is skipped for matching, but the search
                // still descends into its subtree.
                if (childAt.getContentDescription() != null && StringsKt.contains(childAt.getContentDescription().toString(), keyword, false)) {
                    Intrinsics.checkNotNullExpressionValue(childAt, "child");
                    arrayList.add(childAt);
                }
                Intrinsics.checkNotNullExpressionValue(childAt, "child");
                // The recursion runs whether or not the child matched, so matches nested inside a
                // matching view are also collected.
                arrayList.addAll(traverseViews(childAt, keyword));
            }
        }
        return arrayList;
    }

    @NotNull
    public final Activity getActivity() {
        return this.activity;
    }

    @NotNull
    public final AdResultData getAdDate() {
        return this.adDate;
    }

    public final int getAdType() {
        return this.adType;
    }

    @NotNull
    public final List<UnionSplashBiddingInfo> getBiddingInfos() {
        return this.biddingInfos;
    }

    @NotNull
    public final FrameLayout getContainer() {
        return this.container;
    }

    @Nullable
    public final WebCardRegisterLifecycleListenerHandler getMCardLifecycleHandler() {
        return this.mCardLifecycleHandler;
    }

    public final boolean getMHasCalledClose() {
        return this.mHasCalledClose;
    }

    @NotNull
    public final LifecycleListenerAdapter getMLifecycleListenerAdapter() {
        return this.mLifecycleListenerAdapter;
    }

    @Nullable
    public final SplashAdListener getMSplashAdListener() {
        return this.mSplashAdListener;
    }

    @NotNull
    public final SplashInfoConfig getSplashInfoConfig() {
        return this.splashInfoConfig;
    }

    @NotNull
    public final FrequencyHelper getSplashLaunchFrequencyHelper() {
        return this.splashLaunchFrequencyHelper;
    }

    @Override
    @Nullable
    public String getTKReaderScene() {
        // Fixed scene name reported to the TK loader for this splash.
        return "tk_splash_ad";
    }

    @Override
    @Nullable
    public FrameLayout getTKContainer() {
        return this.container;
    }

    @Override
    @Nullable
    public String getTkTemplateId() {
        // Fixed template id that the loader renders into getTKContainer.
        return "CommercialXifanSplashAd";
    }

    @Override
    @Nullable
    public TouchCoordsHelper getTouchCoordsView() {
        // No touch-coordinate helper is supplied to the loader.
        return null;
    }

    public final boolean isColdLaunchShow() {
        return this.isColdLaunchShow;
    }

    /**
     * Click path raised from inside the template. It reports the click and then dismisses the
     * splash through the same one-shot pageClose used by the host feed listeners.
     */
    @Override
    public void onAdClicked(@Nullable AdClickData adClickData) {
        if (PatchProxy.applyVoidOneRefs(adClickData, this, SplashAdTkLoadInterface.class, "5")) {
            return;
        }
        SplashAdListener splashAdListener = this.mSplashAdListener;
        if (splashAdListener != null) {
            splashAdListener.onADClicked(this.adType);
        }
        pageClose(null);
    }

    @Override
    public void onCloseTKDialogClick() {
    }

    /**
     * Fills the template's size limit with the container's size in density-independent units,
     * taken from its current pixel size. Example: a 1080×2340 px container at density 3.0 gives
     * width 360 and height 780. Fractions are cut off by the int cast.
     */
    @Override
    public void onGetContainerLimited(@Nullable WebCardGetContainerLimitHandler.ContainerLimit containerLimit) {
        if (PatchProxy.applyVoidOneRefs(containerLimit, this, SplashAdTkLoadInterface.class, "6")) {
            return;
        }
        float density = ViewUtils.getDensity(this.container.getContext());
        // A null containerLimit throws here instead of being ignored.
        Intrinsics.checkNotNull(containerLimit);
        FrameLayout tkContainer = getTKContainer();
        Intrinsics.checkNotNull(tkContainer);
        // If the container has not been laid out yet, getWidth and getHeight return 0, so the
        // limits come out as 0.
        containerLimit.width = (int) (tkContainer.getWidth() / density);
        FrameLayout tkContainer2 = getTKContainer();
        Intrinsics.checkNotNull(tkContainer2);
        containerLimit.height = (int) (tkContainer2.getHeight() / density);
    }

    @Override
    public void onOutCallback(@Nullable AdOutCallbackHandler.AdOutCallbackData adOutCallbackData) {
    }

    /**
     * Replaces any earlier handler. Passing null turns every later lifecycle forward into a no-op.
     */
    @Override
    public void onRegisterLifecycleListener(@Nullable WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler) {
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
    public void onRegisterWelfarePopupStatusListener(@Nullable WelfarePopupStatusListenerHandler welfarePopupStatusListenerHandler) {
    }

    /**
     * Adds two JS handlers to the template registry. One sends the template's video start, end and
     * error events to the union video log. The other lets the template trigger a click on a native
     * view chosen by content description. A null registry registers nothing.
     */
    @Override
    public void onRegisterWebCardHandler(@Nullable WebCardHandlerRegistry webCardHandlerRegistry, @Nullable WebCardInfo webCardInfo) {
        if (PatchProxy.applyVoidTwoRefs(webCardHandlerRegistry, webCardInfo, this, SplashAdTkLoadInterface.class, "4")) {
            return;
        }
        if (webCardHandlerRegistry != null) {
            webCardHandlerRegistry.registerHandler(new VideoPlayStatusListenerHandler() { // from class: com.kwai.theater.component.splash.splashad.SplashAdTkLoadInterface$onRegisterWebCardHandler$1
                @Override // com.kwai.theater.component.base.core.webview.jshandler.VideoPlayStatusListenerHandler
                public void onVideoPlayEnd(@NotNull VideoPlayStatus videoPlayStatus) {
                    if (PatchProxy.applyVoidOneRefs(videoPlayStatus, this, getClass(), "2")) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(videoPlayStatus, "videoPlayStatus");
                    // Video reports need ThirdAdInfo, so first-party ads produce no video log
                    // entries.
                    ThirdAdInfo thirdAdInfo = SplashAdTkLoadInterface.this.getAdDate().mThirdAdInfo;
                    if (thirdAdInfo != null) {
                        UnionVideoLogMonitor.reportVideoCompleted(thirdAdInfo);
                    }
                }

                @Override // com.kwai.theater.component.base.core.webview.jshandler.VideoPlayStatusListenerHandler
                public void onVideoPlayError(@NotNull VideoPlayStatus videoPlayStatus) {
                    if (PatchProxy.applyVoidOneRefs(videoPlayStatus, this, getClass(), "3")) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(videoPlayStatus, "videoPlayStatus");
                    ThirdAdInfo thirdAdInfo = SplashAdTkLoadInterface.this.getAdDate().mThirdAdInfo;
                    if (thirdAdInfo != null) {
                        // The error report includes the ad's own videoDuration along with the
                        // template's error code and extra data.
                        UnionVideoLogMonitor.reportVideoError(thirdAdInfo, (long) thirdAdInfo.videoDuration, videoPlayStatus.errorCode, videoPlayStatus.getExtra());
                    }
                }

                @Override // com.kwai.theater.component.base.core.webview.jshandler.VideoPlayStatusListenerHandler
                public void onVideoPlayStart(@NotNull VideoPlayStatus videoPlayStatus) {
                    if (PatchProxy.applyVoidOneRefs(videoPlayStatus, this, getClass(), "1")) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(videoPlayStatus, "videoPlayStatus");
                    ThirdAdInfo thirdAdInfo = SplashAdTkLoadInterface.this.getAdDate().mThirdAdInfo;
                    if (thirdAdInfo != null) {
                        UnionVideoLogMonitor.reportVideoStart(thirdAdInfo);
                    }
                }
            });
        }
        if (webCardHandlerRegistry != null) {
            webCardHandlerRegistry.registerHandler(new PerformClickHandler(new NativeClickListener() { // from class: com.kwai.theater.component.splash.splashad.SplashAdTkLoadInterface$onRegisterWebCardHandler$2
                @Override // com.kwad.sdk.core.webview.jshandler.listener.NativeClickListener
                public void onClick(@NotNull String nativeId, int type) {
                    if (PatchProxy.applyVoidObjectInt(getClass(), "1", this, nativeId, type)) {
                        return;
                    }
                    Intrinsics.checkNotNullParameter(nativeId, "nativeId");
                    // An empty nativeId would match every view that has any content description,
                    // because every string contains the empty string. It is rejected so that no
                    // arbitrary view gets clicked.
                    if (TextUtils.isEmpty(nativeId)) {
                        return;
                    }
                    List<View> traverseViews = SplashAdTkLoadInterface.this.traverseViews(SplashAdTkLoadInterface.this.getContainer(), nativeId);
                    if (!traverseViews.isEmpty()) {
                        // Only the first match in depth-first order is clicked. Any other views
                        // that match are ignored.
                        traverseViews.get(0).performClick();
                    }
                }
            }));
        }
    }

    /**
     * A skip is handled as a plain close. No separate skip event reaches the listener.
     */
    @Override
    public void onSkipClick(@Nullable SkipVideoData skipVideoData) {
        if (PatchProxy.applyVoidOneRefs(skipVideoData, this, SplashAdTkLoadInterface.class, "7")) {
            return;
        }
        pageClose(null);
    }

    /**
     * Load failure: the template's handler gets a hide start/end pair, then the failure goes to
     * both the listener and the monitor under code 106. A null reason turns into the text "null"
     * through String.valueOf.
     */
    @Override
    public void onTkLoadFailed(@Nullable TKRenderFailReason tKRenderFailReason) {
        if (PatchProxy.applyVoidOneRefs(tKRenderFailReason, this, SplashAdTkLoadInterface.class, "1")) {
            return;
        }
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler = this.mCardLifecycleHandler;
        if (webCardRegisterLifecycleListenerHandler != null) {
            webCardRegisterLifecycleListenerHandler.onHideStart();
        }
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler2 = this.mCardLifecycleHandler;
        if (webCardRegisterLifecycleListenerHandler2 != null) {
            webCardRegisterLifecycleListenerHandler2.onHideEnd();
        }
        SplashAdListener splashAdListener = this.mSplashAdListener;
        if (splashAdListener != null) {
            splashAdListener.onADError(this.adType, 106, String.valueOf(tKRenderFailReason));
        }
        UnionSplashMonitor.reportSplashShowFail(this.splashInfoConfig.toString(), this.adType, 106, String.valueOf(tKRenderFailReason), this.isColdLaunchShow);
    }

    /**
     * Load success: the template's handler gets show start, show end and page visible in that
     * order. The daily show count is incremented, exposure is handled, the cold-launch timing may
     * be reported, and a show-success report is sent.
     */
    @Override
    public void onTkLoadSuccess() {
        if (PatchProxy.applyVoid(this, SplashAdTkLoadInterface.class, "2")) {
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
        // Counted on every successful load, even if the ad is never clicked or closed.
        this.splashLaunchFrequencyHelper.increaseDailyShowCount(this.container.getContext());
        SplashAdUtils.Companion companion = SplashAdUtils.Companion;
        // Third-party ads do not report exposure here. Their exposure comes from the network's
        // onAdShow callback after registration, which needs the template to have already laid out
        // its "adClicked" views.
        if (companion.isThirdAd(this.adType)) {
            registerViewForInteraction(traverseViews(this.container, "adClicked"));
        } else {
            // First-party ads report exposure as soon as the template has loaded.
            SplashAdListener splashAdListener = this.mSplashAdListener;
            if (splashAdListener != null) {
                splashAdListener.onADExposure(this.adType);
            }
        }
        AppLaunchMonitor.Companion companion2 = AppLaunchMonitor.Companion;
        // The first-frame time is recorded and the cold launch info reported only when
        // AppLaunchMonitor's show page equals 1.
        if (companion2.getShowPage() == 1) {
            companion2.setFirstFragmentFrameAvailableTime();
            companion2.reportColdLaunchMonitorInfo();
        }
        // Always reported as self-rendered. The interaction type is derived from adType and the
        // config's ad settings.
        UnionSplashMonitor.reportSplashShowSuccess(this.adType, this.biddingInfos, this.isColdLaunchShow, RenderType.SELF_RENDER.getValue(), companion.getInteractionType(this.adType, this.splashInfoConfig.getAdConfig()));
    }

    @Override
    public void onUpdateMuteStatus(@Nullable MuteStatus muteStatus) {
    }

    /**
     * One-shot dismissal. The first call notifies onADDismissed and sends the template a hide
     * start/end pair. Every later call returns at once until setMHasCalledClose(false) resets the
     * flag. The close status argument is not read.
     */
    @Override
    public void pageClose(@Nullable WebCloseStatus webCloseStatus) {
        if (PatchProxy.applyVoidOneRefs(webCloseStatus, this, SplashAdTkLoadInterface.class, "8") || this.mHasCalledClose) {
            return;
        }
        // The flag is set before any callback runs, so a re-entrant pageClose made from
        // onADDismissed returns early.
        this.mHasCalledClose = true;
        SplashAdListener splashAdListener = this.mSplashAdListener;
        if (splashAdListener != null) {
            splashAdListener.onADDismissed(this.adType);
        }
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
     * Tears down the splash. It unregisters the app lifecycle listener, destroys every non-null
     * host feed object whatever the adType, sends the template a hide start/end pair, and finally
     * destroys the lifecycle handler. The hide pair is sent even if pageClose already sent one.
     */
    public final void release() {
        if (PatchProxy.applyVoid(this, SplashAdTkLoadInterface.class, "10")) {
            return;
        }
        // Without this step, the ActivityContext listener registered in the constructor would keep
        // this object reachable.
        ActivityContext.getInstance().unRegisterLifecycleListener(this.mLifecycleListenerAdapter);
        ThirdAdInfo thirdAdInfo = this.adDate.mThirdAdInfo;
        if (thirdAdInfo != null) {
            if (thirdAdInfo.bqtLoadAdClass != null) {
                ((IHostBdAdFeed) thirdAdInfo.bqtLoadAdClass).destroy();
            }
        }
        ThirdAdInfo thirdAdInfo2 = this.adDate.mThirdAdInfo;
        if (thirdAdInfo2 != null) {
            if (thirdAdInfo2.csjLoadAdClass != null) {
                ((IHostCsjAdFeed) thirdAdInfo2.csjLoadAdClass).destroy();
            }
        }
        ThirdAdInfo thirdAdInfo3 = this.adDate.mThirdAdInfo;
        if (thirdAdInfo3 != null) {
            if (thirdAdInfo3.ylhLoadAdClass != null) {
                ((IHostGdtAdFeed) thirdAdInfo3.ylhLoadAdClass).destroy();
            }
        }
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler = this.mCardLifecycleHandler;
        if (webCardRegisterLifecycleListenerHandler != null) {
            webCardRegisterLifecycleListenerHandler.onHideStart();
        }
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler2 = this.mCardLifecycleHandler;
        if (webCardRegisterLifecycleListenerHandler2 != null) {
            webCardRegisterLifecycleListenerHandler2.onHideEnd();
        }
        // Destroying the handler comes last so the hide events above are still delivered first.
        BaseListenerBridge jsSendDataHandler = this.mCardLifecycleHandler;
        if (jsSendDataHandler != null) {
            jsSendDataHandler.onDestroy();
        }
    }

    /**
     * Does the same as onRegisterLifecycleListener.
     */
    public final void setMCardLifecycleHandler(@Nullable WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler) {
        this.mCardLifecycleHandler = webCardRegisterLifecycleListenerHandler;
    }

    /**
     * Passing false lets the next pageClose dismiss the splash again.
     */
    public final void setMHasCalledClose(boolean mHasCalledClose) {
        this.mHasCalledClose = mHasCalledClose;
    }
}
