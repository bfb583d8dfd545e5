/*
 * Drives a templated ad card for a third-party feed ad inside a slide detail page. It loads the
 * card through a TKLoadController and wires the ad network's show, click and download callbacks to
 * reporting and to the card's progress display. onCreate finds the container, and onBind caches
 * the ad data and registers page listeners; the card itself is only loaded when the page becomes
 * attached, through initActionBar. A successful load makes the container visible, registers
 * clickable views with the ad network and replays a visibility change that arrived before the card
 * registered its lifecycle handler. The listener fields write shared state (render start time,
 * small-card flag, install flag) that is read when reports are built, and onUnbind and onDestroy
 * undo what onBind and onCreate registered.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.listener.NativeClickListener;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener;
import com.kwai.kmp.sdk.platform.PlatformView;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.PerformClickHandler;
import com.kwai.theater.component.base.core.webview.jshandler.VideoPlayStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterProgressListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler;
import com.kwai.theater.component.base.core.webview.jshandler.UpdateSmallCardHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.VideoPlayStatus;
import com.kwai.theater.component.base.core.webview.zalnedex.listener.AdTkLoadListener;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarNormalData;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.feedAd.util.ThirdUnionFeedAdUtils;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.AdBlockConfig;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.model.response.model.SlidePageData;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.event.ImageAdPlayEvent;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.AppFlavor;
import com.kwai.theater.framework.core.BuildConfig;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListener;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.ad.FeedAd;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.utility.TextUtils;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements TKLoadInterface so that the same instance is handed to TKLoadController.bind in
 * initActionBar and receives the card's handler registrations and load results.
 */
public final class TkCardThirdPresenter extends DetailBasePresenter implements TKLoadInterface {
    /**
     * Optional outside listener told of card load success or failure by template id; when it is
     * null those notifications are skipped.
     */
    @Nullable
    private final AdTkLoadListener mAdTkLoadListener;
    /**
     * Holds the card. It is found in onCreate and cleared in onDestroy, so every use null-checks
     * it.
     */
    @Nullable
    private FrameLayout mContainer;
    @Nullable
    private ThirdAdInfo mThirdAdInfo;
    @Nullable
    private DetailInfo mDetailInfo;
    @Nullable
    private ActionBarNormalData mActionBarNormalData;
    /**
     * Created anew on each attach by initActionBar and unbound on detach and in onDestroy. The
     * download callbacks read it to reach the card's progress handler.
     */
    @Nullable
    private TKLoadController actionBarLoadController;
    /**
     * Set when the card registers its lifecycle handler. Once it is non-null, visibility changes
     * are forwarded directly instead of being deferred.
     */
    @Nullable
    private WebCardRegisterLifecycleListenerHandler mCardLifecycleHandler;

    @NotNull
    private final WebCardSetSmallBarHandler.SmallBarListener mSmallBarListener;
    /**
     * Set by mSmallCardListener; it picks the weak or strong card style written into click and
     * show reports.
     */
    private boolean mIsSmallCardShowing;
    /**
     * Render start time from SystemClock.elapsedRealtime in onBind. The value -1 means no timing
     * is pending, so success is reported with a duration at most once, and never after the page
     * went invisible, detached or failed.
     */
    private long mStartTime;
    /**
     * Records that the page became visible before the card's lifecycle handler existed, so
     * onTkLoadSuccess can replay onPageVisiable.
     */
    private boolean mHasPageVisibleBeforeTKSuccess;
    /**
     * True only after onInstalled; onBackToForeground uses it to resend the installed state to the
     * card.
     */
    private boolean mIsAppInstalled;

    /**
     * Computed in onBind. It is true unless the slide page's AdBlockConfig exists with blockType
     * 0, so a missing config counts as blocked. initActionBar uses it to choose the bottom margin.
     */
    private boolean mIsBlockAd;
    @NotNull
    private final String TAG = "TkCardThirdPresenter";
    @NotNull
    private final String tkTemplateId = "CommercialXifanThirdFeedAdCard";

    /**
     * The start time begins at -1 so that no render-success report can fire before onBind stamps
     * it.
     */
    public TkCardThirdPresenter(@Nullable AdTkLoadListener mAdTkLoadListener, @NotNull WebCardSetSmallBarHandler.SmallBarListener mSmallBarListener) {
        mStartTime = -1L;
        this.mAdTkLoadListener = mAdTkLoadListener;
        this.mSmallBarListener = mSmallBarListener;
    }

    @Override
    @NotNull
    public String getTKReaderScene() {
        return "tk_third_feed_ad_card";
    }

    @Override
    @Nullable
    public FrameLayout getTKContainer() {
        return this.mContainer;
    }

    @Override
    @NotNull
    public String getTkTemplateId() {
        return this.tkTemplateId;
    }

    @Override
    @Nullable
    public TouchCoordsHelper getTouchCoordsView() {
        return null;
    }

    @Override
    public void onAdClicked(@Nullable AdClickData data) {
    }

    /**
     * Reports the container's size in density-independent units, truncated. For example, 1080 x
     * 600 pixels at density 3.0 gives 360 x 200. With no container the limit is left untouched.
     */
    @Override
    public void onGetContainerLimited(@NotNull WebCardGetContainerLimitHandler.ContainerLimit containerLimit) {
        FrameLayout frameLayout = this.mContainer;
        if (frameLayout == null) {
            return;
        }
        Context context = getContext();
        float density = ViewUtils.getDensity(context);
        containerLimit.width = (int) (frameLayout.getWidth() / density);
        containerLimit.height = (int) (frameLayout.getHeight() / density);
    }

    @Override
    public void onOutCallback(@NotNull AdOutCallbackHandler.AdOutCallbackData callbackData) {
    }

    /**
     * Stores the card's lifecycle handler and immediately signals show start, then show end, in
     * that order. From then on mVisibleListener forwards visibility directly.
     */
    @Override
    public void onRegisterLifecycleListener(@NotNull WebCardRegisterLifecycleListenerHandler cardLifecycleHandler) {
        this.mCardLifecycleHandler = cardLifecycleHandler;
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler = this.mCardLifecycleHandler;
        if (webCardRegisterLifecycleListenerHandler != null) {
            webCardRegisterLifecycleListenerHandler.onShowStart();
        }
        WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler2 = this.mCardLifecycleHandler;
        if (webCardRegisterLifecycleListenerHandler2 != null) {
            webCardRegisterLifecycleListenerHandler2.onShowEnd();
        }
    }

    @Override
    public void onUpdateMuteStatus(@NotNull MuteStatus data) {
    }

    @Override
    public void onRegisterVideoProgressListener(@NotNull JsHandlerRegisterVideoProgressListener jsHandlerRegisterVideoProgressListener, @NotNull VideoPlayStateListener videoPlayStateListener) {
    }

    @Override
    public void onSkipClick(@NotNull SkipVideoData data) {
    }

    @Override
    public void onRegisterVideoMuteStateListener(@NotNull JsHandlerRegisterVideoMuteStateHandler videoMuteStateHandler) {
    }

    @Override
    public void onRegisterSwipeListener(@Nullable WebCardHorizontalSwipeHandler webCardHorizontalSwipeHandler) {
    }

    /**
     * Card close is reported as a user close of the ad for the template. Nothing is reported when
     * the caller context or the template is missing.
     */
    @Override
    public void pageClose(@NotNull WebCloseStatus webCloseStatus) {
        if (this.mCallerContext != null) {
            DetailInfo detailInfo = this.mCallerContext.mAdTemplate;
            if (detailInfo != null) {
                AdFeedMonitor.reportConvertAdUserClose(detailInfo, 4, false);
            }
        }
    }

    @Override
    public void onCloseTKDialogClick() {
    }

    /**
     * Registers the card-side handlers: small bar and small card status, native clicks by view id,
     * and video play status for image ads.
     */
    @Override
    public void onRegisterWebCardHandler(@NotNull WebCardHandlerRegistry jsInterface, @NotNull WebCardInfo jsBridgeContext) {
        jsInterface.registerHandler(new WebCardSetSmallBarHandler(this.mSmallBarListener));
        jsInterface.registerHandler(new UpdateSmallCardHandler(this.mSmallCardListener));
        // The card asks for a native click by id. The first view under the container whose content
        // description contains that id, in traverseViews order, gets performClick. An empty id or
        // no match does nothing.
        jsInterface.registerHandler(new PerformClickHandler(new NativeClickListener() {
            @Override
            public void onClick(@NotNull String nativeId, int i) {
                List<View> views;
                if (TextUtils.isEmpty(nativeId)) {
                    return;
                }
                FrameLayout tKContainer = TkCardThirdPresenter.this.getTKContainer();
                if (tKContainer == null || (views = TkCardThirdPresenter.this.traverseViews(tKContainer, nativeId)) == null) {
                    views = CollectionsKt.emptyList();
                }
                View view = CollectionsKt.firstOrNull(views);
                if (view != null) {
                    view.performClick();
                }
            }
        }));
        // For ads with an empty videoUrl, the card's play start and play end are reposted on the
        // EventBus as ImageAdPlayEvent "start" and "end" carrying the current template.
        jsInterface.registerHandler(new VideoPlayStatusListenerHandler() {
            @Override
            public void onVideoPlayEnd(@NotNull VideoPlayStatus videoPlayStatus) {
                if (TextUtils.isEmpty(TkCardThirdPresenter.this.mCallerContext.mAdTemplate.feedAd.mThirdAdInfo.videoUrl)) {
                    EventBus.getDefault().post(new ImageAdPlayEvent("end", TkCardThirdPresenter.this.mCallerContext.mAdTemplate));
                }
            }

            @Override
            public void onVideoPlayStart(@NotNull VideoPlayStatus videoPlayStatus) {
                if (TextUtils.isEmpty(TkCardThirdPresenter.this.mCallerContext.mAdTemplate.feedAd.mThirdAdInfo.videoUrl)) {
                    EventBus.getDefault().post(new ImageAdPlayEvent("start", TkCardThirdPresenter.this.mCallerContext.mAdTemplate));
                }
            }
        });
    }

    @Override
    public void onRegisterWelfarePopupStatusListener(@NotNull WelfarePopupStatusListenerHandler welfarePopupStatusListenerHandler) {
    }

    /**
     * Called when the card renders. It shows the container, reports render success once, notifies
     * the outside listener, then registers views with the ad network and replays any deferred
     * visibility.
     */
    @Override
    public void onTkLoadSuccess() {
        List<View> traverseViews;
        List<View> emptyList;
        FrameLayout container = this.mContainer;
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        this.mIsAppInstalled = false;
        // Only a positive start time is reported. Resetting it to -1 afterwards keeps a repeated
        // success from reporting a second time.
        if (this.mStartTime > 0) {
            if (this.mCallerContext != null) {
                DetailInfo detailInfo = this.mCallerContext.mAdTemplate;
                if (detailInfo != null) {
                    AdFeedMonitor.reportActionBarRenderSucceed(detailInfo, this.tkTemplateId, 4, false, this.mStartTime);
                }
            }
            this.mStartTime = -1L;
        }
        // An empty template id becomes null and suppresses the listener call; otherwise the
        // listener receives tkTemplateId with zero timings.
        String templateId = this.tkTemplateId;
        boolean hasTemplateId = true;
        if (templateId.length() <= 0) {
            hasTemplateId = false;
        }
        if (!hasTemplateId) {
            templateId = null;
        }
        if (templateId != null) {
            AdTkLoadListener adTkLoadListener = this.mAdTkLoadListener;
            if (adTkLoadListener != null) {
                adTkLoadListener.onTkLoadSuccess(templateId, 0L, 0L, 0L);
            }
        }
        FrameLayout frameLayout = this.mContainer;
        // Views whose content description contains "adClicked" become the click targets. With no
        // container or no match, the list is empty.
        if (frameLayout == null || (traverseViews = traverseViews(frameLayout, "adClicked")) == null) {
            emptyList = CollectionsKt.emptyList();
        } else {
            emptyList = traverseViews;
        }
        // A one-element list holding a fresh View built on the activity; it is passed only to
        // showThirdUnionFeedAd.
        final ArrayList arrayList = new ArrayList();
        Activity activity = getActivity();
        arrayList.add(new View(activity));
        View view = this.mCallerContext.mKsFragment.getView();
        // Without a fragment root view the method returns here. No views are registered, and a
        // deferred visibility stays pending.
        if (view == null) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        final FeedAdInteractionListener feedAdInteractionListener = getFeedAdInteractionListener();
        FeedAdDownloadListener feedAdDownloadListener = getFeedAdDownloadListener();
        ActionBarNormalData actionBarNormalData = this.mActionBarNormalData;
        // Registration needs both the action bar data and the detail info. Ads carrying a nativeAd
        // then register directly; all others go through ThirdUnionFeedAdUtils.
        if (actionBarNormalData != null && this.mDetailInfo != null) {
            ThirdAdInfo thirdAdInfo = this.mThirdAdInfo;
            if ((thirdAdInfo != null ? thirdAdInfo.nativeAd : null) != null) {
                ThirdAdInfo thirdAdInfo2 = this.mThirdAdInfo;
                if (thirdAdInfo2 != null) {
                    // The same click views are wrapped into two separate PlatformView lists for
                    // the two list arguments, while the fragment root serves as the container.
                    ArrayList arrayList2 = new ArrayList();
                    for (View it : emptyList) {
                        arrayList2.add(new PlatformView(it));
                    }
                    ArrayList arrayList3 = new ArrayList();
                    for (View it2 : emptyList) {
                        arrayList3.add(new PlatformView(it2));
                    }
                    // The ad network's show, click and error callbacks are forwarded to the
                    // presenter's FeedAdInteractionListener, which does the reporting. The
                    // download listener may be null for non-download ads.
                    thirdAdInfo2.nativeAd.registerViewForInteraction(new PlatformView(group), arrayList2, arrayList3, new INativeAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            String tag;
                            tag = TkCardThirdPresenter.this.TAG;
                            Logger.d(tag, "third ad clicked");
                            feedAdInteractionListener.onAdClicked();
                        }

                        @Override
                        public void onAdError(int errorCode, @Nullable String errorMsg) {
                            feedAdInteractionListener.onAdError(errorCode, errorMsg);
                        }

                        @Override
                        public void onAdShow() {
                            String tag;
                            tag = TkCardThirdPresenter.this.TAG;
                            Logger.d(tag, "third ad show");
                            feedAdInteractionListener.onAdShow();
                        }
                    }, new TkCardThirdPresenterOnTkLoadSuccessClosure4x1x1x4(feedAdDownloadListener));
                }
            } else {
                ThirdUnionFeedAdUtils.Companion.showThirdUnionFeedAd(actionBarNormalData, this.mDetailInfo, group, arrayList, emptyList, feedAdInteractionListener, feedAdDownloadListener);
            }
        }
        // Replays a page-visible event that arrived before the lifecycle handler existed. If the
        // handler is still null, the flag stays set for a later call.
        if (this.mHasPageVisibleBeforeTKSuccess) {
            WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler = this.mCardLifecycleHandler;
            if (webCardRegisterLifecycleListenerHandler != null) {
                if (webCardRegisterLifecycleListenerHandler != null) {
                    webCardRegisterLifecycleListenerHandler.onPageVisiable();
                }
                if (TextUtils.isEmpty(this.mCallerContext.mAdTemplate.feedAd.mThirdAdInfo.videoUrl)) {
                    EventBus.getDefault().post(new ImageAdPlayEvent("resume", this.mCallerContext.mAdTemplate));
                }
                this.mHasPageVisibleBeforeTKSuccess = false;
            }
        }
    }

    /**
     * Resets the start time so that no later success reports timing, and hides the container. It
     * then reports the failure with the reason's string form and notifies the outside listener
     * with the template id and scene.
     */
    @Override
    public void onTkLoadFailed(@NotNull TKRenderFailReason failReason) {
        this.mStartTime = -1L;
        FrameLayout frameLayout = this.mContainer;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
        this.mIsAppInstalled = false;
        if (this.mCallerContext != null) {
            DetailInfo detailInfo = this.mCallerContext.mAdTemplate;
            if (detailInfo != null) {
                AdFeedMonitor.reportActionBarRenderFailed(detailInfo, this.tkTemplateId, getTKReaderScene(), 4, false, 0, failReason.toString());
            }
        }
        String templateId = this.tkTemplateId;
        boolean hasTemplateId = true;
        if (templateId.length() <= 0) {
            hasTemplateId = false;
        }
        if (!hasTemplateId) {
            templateId = null;
        }
        if (templateId != null) {
            AdTkLoadListener adTkLoadListener = this.mAdTkLoadListener;
            if (adTkLoadListener != null) {
                adTkLoadListener.onTkLoadFailed(templateId, getTKReaderScene());
            }
        }
    }

    /**
     * Caches the template, its third ad info and the action bar data from the caller context. It
     * then derives mIsBlockAd, starts render timing and registers page listeners; loading the card
     * waits for the attach callback.
     */
    @Override
    public void onBind() {
        super.onBind();
        DetailCallerContext detailCallerContext = this.mCallerContext;
        DetailInfo detailInfo2 = detailCallerContext == null ? null : detailCallerContext.mAdTemplate;
        this.mDetailInfo = detailInfo2;
        FeedAd feedAd;
        if (detailInfo2 != null && (feedAd = detailInfo2.feedAd) != null) {
            this.mThirdAdInfo = feedAd.mThirdAdInfo;
        } else {
            this.mThirdAdInfo = null;
        }
        // Action bar data is built only when a template exists.
        this.mActionBarNormalData = detailInfo2 != null ? ActionBarNormalData.createFromThirdAd(detailInfo2) : null;
        AdBlockConfig adBlockConfig = null;
        DetailCallerContext detailCallerContext1 = this.mCallerContext;
        if (detailCallerContext1 != null) {
            HomePageHelper homePageHelper = detailCallerContext1.mHomePageHelper;
            if (homePageHelper != null) {
                DataLoader dataLoader = homePageHelper.mDataLoader;
                if (dataLoader != null) {
                    SlidePageData slidePageData = dataLoader.getSlidePageData();
                    if (slidePageData != null) {
                        adBlockConfig = slidePageData.adBlockConfig;
                    }
                }
            }
        }
        // Example: blockType 0 gives false. Any other blockType, or a null anywhere along the
        // chain from caller context to config, gives true.
        this.mIsBlockAd = !(adBlockConfig != null && adBlockConfig.blockType == 0);
        if (this.mCallerContext != null && this.mCallerContext.mAttachChangedListeners != null) {
            this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
        }
        // Timing starts at bind, not at attach, so the reported success duration also covers the
        // wait until the page is attached.
        this.mStartTime = SystemClock.elapsedRealtime();
        if (this.mCallerContext != null) {
            DetailInfo detailInfo3 = this.mCallerContext.mAdTemplate;
            if (detailInfo3 != null) {
                AdFeedMonitor.reportActionBarRenderStart(detailInfo3, this.tkTemplateId, 4, false);
            }
        }
        // Registered here and removed in onUnbind. The caller context and its home page helper
        // must be non-null at this point.
        this.mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.registerListener(this.mVisibleListener);
    }

    /**
     * Finds the card container in the presenter's view and registers the app lifecycle listener;
     * onDestroy undoes both.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.mContainer = (FrameLayout) findViewById(R.id.feed_ad_card_container);
        ActivityContext.getInstance().registerLifecycleListener(this.mLifecycleListener);
    }

    /**
     * Unbinds any loaded card, drops the container reference and unregisters the lifecycle
     * listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TKLoadController tKLoadController = this.actionBarLoadController;
        if (tKLoadController != null) {
            tKLoadController.unBind();
        }
        this.actionBarLoadController = null;
        this.mContainer = null;
        ActivityContext.getInstance().unRegisterLifecycleListener(this.mLifecycleListener);
    }

    /**
     * Unregisters the ad's views the same way they were registered: directly on the nativeAd when
     * present, otherwise through ThirdUnionFeedAdUtils. It then removes the attach and visibility
     * listeners added in onBind.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        DetailInfo detailInfo = this.mDetailInfo;
        if (detailInfo != null) {
            if ((detailInfo.feedAd.mThirdAdInfo == null ? null : detailInfo.feedAd.mThirdAdInfo.nativeAd) != null) {
                IBaseNativeAd iBaseNativeAd = detailInfo.feedAd.mThirdAdInfo.nativeAd;
                if (iBaseNativeAd != null) {
                    iBaseNativeAd.unregisterView();
                }
            } else {
                ThirdUnionFeedAdUtils.Companion.unregisterViewForInteraction(detailInfo);
            }
        }
        if (this.mCallerContext != null && this.mCallerContext.mAttachChangedListeners != null) {
            this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
        }
        this.mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.unRegisterListener(this.mVisibleListener);
    }

    /**
     * Depth-first search of a view's descendants, excluding the view itself. It collects each
     * child whose content description contains text, compared case-sensitively, and a match comes
     * before its own descendants. A view that is not a ViewGroup yields an empty list, and each
     * call returns a new list.
     */
    private final List<View> traverseViews(View view, String text) {
        String description;
        ArrayList arrayList = new ArrayList();
        if (!(view instanceof ViewGroup)) {
            return arrayList;
        }
        int childCount = ((ViewGroup) view).getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup = (ViewGroup) view;
            View child = viewGroup.getChildAt(i);
            CharSequence contentDescription = child.getContentDescription();
            if (contentDescription != null) {
                description = contentDescription.toString();
            } else {
                description = null;
            }
            if (description != null && StringsKt.contains(description, text, false)) {
                arrayList.add(viewGroup.getChildAt(i));
            }
            arrayList.addAll(traverseViews(child, text));
        }
        return arrayList;
    }

    /**
     * Builds the interaction listener used for ad network registration. It reads mThirdAdInfo,
     * mDetailInfo and mIsSmallCardShowing when a callback fires, not when the listener is created.
     */
    private final FeedAdInteractionListener getFeedAdInteractionListener() {
        return new FeedAdInteractionListener() {
            // A show failure is reported with the ad type, error code, message and session id.
            // Nothing is reported without third ad info.
            @Override
            public void onAdError(int errorCode, @Nullable String errorMsg) {
                String sessionId;
                ThirdAdInfo mThirdAdInfo = TkCardThirdPresenter.this.mThirdAdInfo;
                if (mThirdAdInfo != null) {
                    int adType = mThirdAdInfo.adType;
                    ThirdAdInfo mThirdAdInfo2 = TkCardThirdPresenter.this.mThirdAdInfo;
                    if (mThirdAdInfo2 != null) {
                        sessionId = mThirdAdInfo2.sessionId;
                    } else {
                        sessionId = null;
                    }
                    ThirdUnionFeedAdMonitor.reportFeedAdShowFail(adType, errorCode, errorMsg, sessionId);
                }
            }

            // Click reporting sends a monitor click event with the action bar data's ad type and
            // the bidding list. It then sends a third-party click report with source, position id,
            // ecpm, session, tube id, loss info, card style, advertising id and discount factor.
            @Override
            public void onAdClicked() {
                FeedAd feedAd;
                FeedAd feedAd2;
                ThirdAdInfo thirdAdInfo;
                List<FeedAdBiddingInfo> list;
                String posId;
                HomePageHelper homePageHelper;
                String slidePage;
                DetailInfo detailInfo3;
                TubeInfo tubeInfo;
                String slideTubeId;
                // Runs before the null check, so it happens even when no third ad info is present.
                AppFlavor.disableBackgroundAuto(true);
                DetailInfo detailInfo = TkCardThirdPresenter.this.mDetailInfo;
                if (detailInfo != null && (feedAd = detailInfo.feedAd) != null) {
                    thirdAdInfo = feedAd.mThirdAdInfo;
                } else {
                    thirdAdInfo = null;
                }
                if (thirdAdInfo == null) {
                    return;
                }
                int adType = thirdAdInfo.adType;
                DetailInfo detailInfo2 = TkCardThirdPresenter.this.mDetailInfo;
                if (detailInfo2 != null && (feedAd2 = detailInfo2.feedAd) != null) {
                    list = feedAd2.biddingInfos;
                } else {
                    list = null;
                }
                // A missing bidding list becomes empty, so getLossAdInfo and the monitor always
                // receive a list.
                if (list == null) {
                    list = CollectionsKt.emptyList();
                }
                ActionBarNormalData actionBarNormalData = TkCardThirdPresenter.this.mActionBarNormalData;
                if (actionBarNormalData != null) {
                    ThirdUnionFeedAdMonitor.reportFeedAdClick(actionBarNormalData.adType, list, thirdAdInfo.sessionId);
                }
                ThirdUnionFeedAdUtils.Companion companion = ThirdUnionFeedAdUtils.Companion;
                String adSource = companion.getAdSource(adType);
                String thirdPosId = thirdAdInfo.posId;
                // The ad's own posId wins; only a null posId falls back to the default id for the
                // ad type.
                if (thirdPosId != null) {
                    posId = thirdPosId;
                } else {
                    posId = companion.getFeedPosId(adType);
                }
                // The builder chain starts with source, position id and ecpm, and each later call
                // adds one field. The discount factor is applied to the built params, not the
                // builder.
                AdThirdReportManager.AdReportParamsBuilder sessionId = AdThirdReportManager.createReportParamsBuilder(adSource, posId, thirdAdInfo.ecpm).sessionId(thirdAdInfo.sessionId);
                DetailCallerContext detailCallerContext = TkCardThirdPresenter.this.mCallerContext;
                if (detailCallerContext != null && (homePageHelper = detailCallerContext.mHomePageHelper) != null) {
                    slidePage = homePageHelper.mSlidePage;
                } else {
                    slidePage = null;
                }
                // The tube id is reported only on the "EPISODE_SLIDE" page; every other page sends
                // null.
                if ("EPISODE_SLIDE".equals(slidePage) && (detailInfo3 = TkCardThirdPresenter.this.mDetailInfo) != null
                        && (tubeInfo = detailInfo3.tubeInfo) != null) {
                    slideTubeId = tubeInfo.tubeId;
                } else {
                    slideTubeId = null;
                }
                AdThirdReportManager.AdReportParamsBuilder failedEcpm = sessionId.tubeId(slideTubeId).failedEcpm(companion.getLossAdInfo(list));
                // Strong style by default; weak while the small card is showing, as set by
                // mSmallCardListener.
                String cardType = "ELEMENT_CARD_STRONG_STYLE";
                if (TkCardThirdPresenter.this.mIsSmallCardShowing) {
                    cardType = "ELEMENT_CARD_WEAK_STYLE";
                }
                AdThirdReportManager.AdReportParamsBuilder commonCardType = failedEcpm.commonCardType(cardType);
                AdThirdReportManager.reportAdClickEvent(commonCardType.setRequestExternalAdvertisingId(thirdAdInfo.requestExternalAdvertisingId).build().setDiscountFactor(thirdAdInfo.discountFactor));
                String tag = TkCardThirdPresenter.this.TAG;
                StringBuilder sb = new StringBuilder();
                sb.append("onAdClicked: ");
                ActionBarNormalData actionBarNormalData2 = TkCardThirdPresenter.this.mActionBarNormalData;
                sb.append(actionBarNormalData2 == null ? null : actionBarNormalData2.actionBarTitle);
                Logger.d(tag, sb.toString());
            }

            // Show reporting mirrors click reporting, but it uses the third ad's own ad type for
            // the monitor and adds the template's jump and select sources.
            @Override
            public void onAdShow() {
                FeedAd feedAd;
                FeedAd feedAd2;
                ThirdAdInfo thirdAdInfo;
                List<FeedAdBiddingInfo> list;
                String posId;
                HomePageHelper homePageHelper;
                String slidePage;
                DetailInfo detailInfo3;
                TubeInfo tubeInfo;
                String slideTubeId;
                DetailInfo detailInfo = TkCardThirdPresenter.this.mDetailInfo;
                if (detailInfo != null && (feedAd = detailInfo.feedAd) != null) {
                    thirdAdInfo = feedAd.mThirdAdInfo;
                } else {
                    thirdAdInfo = null;
                }
                if (thirdAdInfo == null) {
                    return;
                }
                DetailInfo detailInfo2 = TkCardThirdPresenter.this.mDetailInfo;
                if (detailInfo2 != null && (feedAd2 = detailInfo2.feedAd) != null) {
                    list = feedAd2.biddingInfos;
                } else {
                    list = null;
                }
                if (list == null) {
                    list = CollectionsKt.emptyList();
                }
                int adType = thirdAdInfo.adType;
                ThirdUnionFeedAdMonitor.reportAdUnionFeedAdShowSuccess(adType, list, thirdAdInfo.sessionId);
                ThirdUnionFeedAdUtils.Companion companion = ThirdUnionFeedAdUtils.Companion;
                String adSource = companion.getAdSource(adType);
                String thirdPosId = thirdAdInfo.posId;
                if (thirdPosId != null) {
                    posId = thirdPosId;
                } else {
                    posId = companion.getFeedPosId(adType);
                }
                AdThirdReportManager.AdReportParamsBuilder sessionId = AdThirdReportManager.createReportParamsBuilder(adSource, posId, thirdAdInfo.ecpm).sessionId(thirdAdInfo.sessionId);
                DetailCallerContext detailCallerContext = TkCardThirdPresenter.this.mCallerContext;
                if (detailCallerContext != null && (homePageHelper = detailCallerContext.mHomePageHelper) != null) {
                    slidePage = homePageHelper.mSlidePage;
                } else {
                    slidePage = null;
                }
                if ("EPISODE_SLIDE".equals(slidePage) && (detailInfo3 = TkCardThirdPresenter.this.mDetailInfo) != null
                        && (tubeInfo = detailInfo3.tubeInfo) != null) {
                    slideTubeId = tubeInfo.tubeId;
                } else {
                    slideTubeId = null;
                }
                AdThirdReportManager.AdReportParamsBuilder tubeId = sessionId.tubeId(slideTubeId);
                String lossAdInfo = companion.getLossAdInfo(list);
                String cardType = "ELEMENT_CARD_STRONG_STYLE";
                if (TkCardThirdPresenter.this.mIsSmallCardShowing) {
                    cardType = "ELEMENT_CARD_WEAK_STYLE";
                }
                AdThirdReportManager.AdReportParamsBuilder commonCardType = tubeId.failedEcpm(lossAdInfo).commonCardType(cardType);
                AdThirdReportManager.AdReportParamsBuilder jumpSource = commonCardType.jumpSource(TkCardThirdPresenter.this.mCallerContext.mAdTemplate.mSlideLocalScene.jumpSource);
                AdThirdReportManager.AdReportParamsBuilder selectSource = jumpSource.selectSource(TkCardThirdPresenter.this.mCallerContext.mAdTemplate.mSelectSourceType);
                AdThirdReportManager.reportAdShowEvent(selectSource.setRequestExternalAdvertisingId(thirdAdInfo.requestExternalAdvertisingId).build().setDiscountFactor(thirdAdInfo.discountFactor));
                // The select source type is reset to -1 after one show is reported. Later shows of
                // the same template send -1 unless something sets it again.
                TkCardThirdPresenter.this.mCallerContext.mAdTemplate.mSelectSourceType = -1;
                // Debug log only in develop builds. The position is printed 1-based (mPosition 0
                // prints 1), followed by the ecpm and each bidding entry, comma-separated in
                // brackets.
                if (BuildConfig.isDevelopEnable) {
                    String tag = TkCardThirdPresenter.this.TAG;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("onAdShow ---> ");
                    DetailCallerContext detailCallerContext2 = TkCardThirdPresenter.this.mCallerContext;
                    sb2.append(detailCallerContext2 != null ? Integer.valueOf(detailCallerContext2.mPosition + 1) : null);
                    sb2.append(", title: ");
                    sb2.append(TkCardThirdPresenter.this.mThirdAdInfo);
                    sb2.append(", ecpm: ");
                    DetailInfo detailInfo4 = TkCardThirdPresenter.this.mDetailInfo;
                    sb2.append(detailInfo4 != null ? Long.valueOf(DetailInfoHelper.getEcpm(detailInfo4)) : null);
                    sb2.append("[");
                    int index = 0;
                    for (FeedAdBiddingInfo feedAdBiddingInfo : list) {
                        int nextIndex = index + 1;
                        if (index > 0) {
                            sb2.append(", ");
                        }
                        sb2.append(feedAdBiddingInfo.toString());
                        index = nextIndex;
                    }
                    sb2.append("]");
                    Logger.d(tag, sb2.toString());
                }
            }
        };
    }

    /**
     * Returns null unless the third ad is a download ad. Otherwise each download callback updates
     * mIsAppInstalled and forwards a status code and fraction to the card's progress handler on
     * the UI thread.
     */
    private final FeedAdDownloadListener getFeedAdDownloadListener() {
        boolean isDownloadAd;
        ThirdAdInfo thirdAdInfo = this.mThirdAdInfo;
        if (thirdAdInfo != null && thirdAdInfo.isDownloadAd) {
            isDownloadAd = true;
        } else {
            isDownloadAd = false;
        }
        if (!isDownloadAd) {
            return null;
        }
        return new FeedAdDownloadListener() {
            @Override
            public void onDownloadStarted() {
                // Every callback except onInstalled clears the installed flag, so returning to the
                // foreground does not resend the installed state.
                TkCardThirdPresenter.this.mIsAppInstalled = false;
                // The lambda reads actionBarLoadController when it runs on the UI thread, not when
                // it is posted. If the card is not loaded or has no progress handler, the update
                // is dropped.
                Utils.runOnUiThread(() -> {
                    TKLoadController tKLoadController;
                    WebCardRegisterProgressListenerHandler progressListenerHandler;
                    TKLoadController tKLoadController2 = TkCardThirdPresenter.this.actionBarLoadController;
                    if ((tKLoadController2 == null ? null : tKLoadController2.getProgressListenerHandler()) != null && (tKLoadController = TkCardThirdPresenter.this.actionBarLoadController) != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                        progressListenerHandler.notifyDownloadProgress(1, 0.0f);
                    }
                });
            }

            @Override
            public void onIdle() {
                TkCardThirdPresenter.this.mIsAppInstalled = false;
                Utils.runOnUiThread(() -> {
                    TKLoadController tKLoadController;
                    WebCardRegisterProgressListenerHandler progressListenerHandler;
                    TKLoadController tKLoadController2 = TkCardThirdPresenter.this.actionBarLoadController;
                    if ((tKLoadController2 == null ? null : tKLoadController2.getProgressListenerHandler()) != null && (tKLoadController = TkCardThirdPresenter.this.actionBarLoadController) != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                        progressListenerHandler.notifyDownloadProgress(1, 0.0f);
                    }
                });
            }

            @Override
            public void onDownloadProgress(int progress) {
                TkCardThirdPresenter.this.mIsAppInstalled = false;
                Utils.runOnUiThread(() -> {
                    TKLoadController tKLoadController;
                    WebCardRegisterProgressListenerHandler progressListenerHandler;
                    TKLoadController tKLoadController2 = TkCardThirdPresenter.this.actionBarLoadController;
                    if ((tKLoadController2 == null ? null : tKLoadController2.getProgressListenerHandler()) != null && (tKLoadController = TkCardThirdPresenter.this.actionBarLoadController) != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                        // The percent becomes a fraction; for example, progress 45 is sent as 0.45
                        // with status 2.
                        progressListenerHandler.notifyDownloadProgress(2, (progress * 1.0f) / 100);
                    }
                });
            }

            @Override
            public void onDownloadPaused(int progress) {
                TkCardThirdPresenter.this.mIsAppInstalled = false;
                Utils.runOnUiThread(() -> {
                    TKLoadController tKLoadController;
                    WebCardRegisterProgressListenerHandler progressListenerHandler;
                    TKLoadController tKLoadController2 = TkCardThirdPresenter.this.actionBarLoadController;
                    if ((tKLoadController2 == null ? null : tKLoadController2.getProgressListenerHandler()) != null && (tKLoadController = TkCardThirdPresenter.this.actionBarLoadController) != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                        // Paused uses status 3 with the same conversion; for example, 80 becomes
                        // 0.8.
                        progressListenerHandler.notifyDownloadProgress(3, (progress * 1.0f) / 100);
                    }
                });
            }

            @Override
            public void onDownloadFinished() {
                // Download completion calls AppFlavor.disableBackground(true) before updating the
                // card with status 5 and a full fraction of 1.0.
                AppFlavor.disableBackground(true);
                TkCardThirdPresenter.this.mIsAppInstalled = false;
                Utils.runOnUiThread(() -> {
                    TKLoadController tKLoadController;
                    WebCardRegisterProgressListenerHandler progressListenerHandler;
                    TKLoadController tKLoadController2 = TkCardThirdPresenter.this.actionBarLoadController;
                    if ((tKLoadController2 == null ? null : tKLoadController2.getProgressListenerHandler()) != null && (tKLoadController = TkCardThirdPresenter.this.actionBarLoadController) != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                        progressListenerHandler.notifyDownloadProgress(5, 1.0f);
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                TkCardThirdPresenter.this.mIsAppInstalled = false;
                Utils.runOnUiThread(() -> {
                    TKLoadController tKLoadController;
                    WebCardRegisterProgressListenerHandler progressListenerHandler;
                    TKLoadController tKLoadController2 = TkCardThirdPresenter.this.actionBarLoadController;
                    if ((tKLoadController2 == null ? null : tKLoadController2.getProgressListenerHandler()) != null && (tKLoadController = TkCardThirdPresenter.this.actionBarLoadController) != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                        progressListenerHandler.notifyDownloadProgress(4, 0.0f);
                    }
                });
            }

            @Override
            public void onInstalled() {
                // The only place the flag becomes true; onBackToForeground reads it.
                TkCardThirdPresenter.this.mIsAppInstalled = true;
                Utils.runOnUiThread(() -> {
                    TKLoadController tKLoadController;
                    WebCardRegisterProgressListenerHandler progressListenerHandler;
                    TKLoadController tKLoadController2 = TkCardThirdPresenter.this.actionBarLoadController;
                    if ((tKLoadController2 == null ? null : tKLoadController2.getProgressListenerHandler()) != null && (tKLoadController = TkCardThirdPresenter.this.actionBarLoadController) != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                        progressListenerHandler.notifyDownloadProgress(6, 1.0f);
                    }
                });
            }
        };
    }

    /**
     * Loads the card when the page is attached. It shows the container at full opacity, binds a
     * new TKLoadController with the third ad's result data and this presenter, and sets the
     * "cardMarginBottom" environment value. It does nothing without a container or third ad info.
     */
    private final void initActionBar() {
        FrameLayout frameLayout = this.mContainer;
        if (frameLayout == null) {
            return;
        }
        ThirdAdInfo thirdAdInfo = this.mThirdAdInfo;
        if (thirdAdInfo == null) {
            return;
        }
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.setAlpha(1.0f);
        TKLoadController tKLoadController = new TKLoadController(getContext());
        tKLoadController.bind(getActivity(), thirdAdInfo.createAdResultData(), this);
        DetailCallerContext mCallerContext = this.mCallerContext;
        int i = 0;
        DetailInfo detailInfo = mCallerContext == null ? null : mCallerContext.mAdTemplate;
        SlideLocalScene slideLocalScene = detailInfo == null ? null : detailInfo.mSlideLocalScene;
        String slideScene = slideLocalScene == null ? null : slideLocalScene.mSlideScene;
        // Margin: landscape uses 28 for download ads and 16 otherwise. Portrait uses 12, unless
        // the ad is blocked and the scene is "REC_SLIDE", in which case it stays 0.
        if (this.mCallerContext.mHomePageHelper.mIsLandscape) {
            i = thirdAdInfo.isDownloadAd ? 28 : 16;
        } else if (!this.mIsBlockAd || !"REC_SLIDE".equals(slideScene)) {
            i = 12;
        }
        tKLoadController.addCustomEnv("cardMarginBottom", i);
        // The controller is stored only after the custom environment value is added.
        this.actionBarLoadController = tKLoadController;
    }

    /**
     * Forwards page visibility to the card. For image-ad events, the template's empty videoUrl
     * marks an image ad.
     */
    private final PageVisibleListener mVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageVisible() {
            if (TkCardThirdPresenter.this.mCardLifecycleHandler != null) {
                WebCardRegisterLifecycleListenerHandler mCardLifecycleHandler = TkCardThirdPresenter.this.mCardLifecycleHandler;
                if (mCardLifecycleHandler != null) {
                    mCardLifecycleHandler.onPageVisiable();
                }
                if (TextUtils.isEmpty(TkCardThirdPresenter.this.mCallerContext.mAdTemplate.feedAd.mThirdAdInfo.videoUrl)) {
                    EventBus.getDefault().post(new ImageAdPlayEvent("resume", TkCardThirdPresenter.this.mCallerContext.mAdTemplate));
                }
                TkCardThirdPresenter.this.mHasPageVisibleBeforeTKSuccess = false;
                return;
            }
            // The card has not registered yet, so the visible event is deferred for
            // onTkLoadSuccess to replay.
            TkCardThirdPresenter.this.mHasPageVisibleBeforeTKSuccess = true;
        }

        // The pause event is posted even before the card registers. The start time is cleared, so
        // a load that finishes while the page is hidden reports no render timing.
        @Override
        public void onPageInvisible() {
            if (TkCardThirdPresenter.this.mCardLifecycleHandler != null) {
                WebCardRegisterLifecycleListenerHandler mCardLifecycleHandler = TkCardThirdPresenter.this.mCardLifecycleHandler;
                if (mCardLifecycleHandler != null) {
                    mCardLifecycleHandler.onPageInvisiable();
                }
            }
            if (TextUtils.isEmpty(TkCardThirdPresenter.this.mCallerContext.mAdTemplate.feedAd.mThirdAdInfo.videoUrl)) {
                EventBus.getDefault().post(new ImageAdPlayEvent("pause", TkCardThirdPresenter.this.mCallerContext.mAdTemplate));
            }
            TkCardThirdPresenter.this.mStartTime = -1L;
        }
    };
    /**
     * On return to the foreground, resends the installed status 6 to the card when the install
     * flag is set and the ad is a download ad.
     */
    private final LifecycleListener mLifecycleListener = new LifecycleListenerAdapter() {
        @Override
        public void onBackToForeground() {
            boolean isDownloadAd;
            ThirdAdInfo thirdAdInfo;
            super.onBackToForeground();
            if (TkCardThirdPresenter.this.mIsAppInstalled) {
                thirdAdInfo = TkCardThirdPresenter.this.mThirdAdInfo;
                if (thirdAdInfo == null) {
                    isDownloadAd = false;
                } else {
                    isDownloadAd = thirdAdInfo.isDownloadAd;
                }
                if (isDownloadAd) {
                    final TkCardThirdPresenter tkCardThirdPresenter = TkCardThirdPresenter.this;
                    // The posted lambda reads the controller field when it runs on the UI thread,
                    // so it sees whatever controller is current at that moment.
                    Utils.runOnUiThread(() -> {
                        TKLoadController tKLoadController2;
                        WebCardRegisterProgressListenerHandler progressListenerHandler;
                        TKLoadController tKLoadController = tkCardThirdPresenter.actionBarLoadController;
                        if ((tKLoadController == null ? null : tKLoadController.getProgressListenerHandler()) != null) {
                            tKLoadController2 = tkCardThirdPresenter.actionBarLoadController;
                            if (tKLoadController2 != null && (progressListenerHandler = tKLoadController2.getProgressListenerHandler()) != null) {
                                progressListenerHandler.notifyDownloadProgress(6, 1.0f);
                            }
                        }
                    });
                }
            }
        }
    };
    /**
     * Loads the card when the page becomes attached. On detach, it tells the card the page is
     * invisible, unbinds the controller and stops timing.
     */
    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();
            TkCardThirdPresenter.this.initActionBar();
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected();
            // The invisible signal reaches the card only when it has registered a lifecycle
            // handler.
            if (TkCardThirdPresenter.this.mCardLifecycleHandler != null) {
                WebCardRegisterLifecycleListenerHandler mCardLifecycleHandler = TkCardThirdPresenter.this.mCardLifecycleHandler;
                if (mCardLifecycleHandler != null) {
                    mCardLifecycleHandler.onPageInvisiable();
                }
            }
            // The controller field is kept after unBind; the next attach replaces it in
            // initActionBar.
            if (TkCardThirdPresenter.this.actionBarLoadController != null) {
                TKLoadController tKLoadController = TkCardThirdPresenter.this.actionBarLoadController;
                if (tKLoadController != null) {
                    tKLoadController.unBind();
                }
            }
            TkCardThirdPresenter.this.mStartTime = -1L;
        }
    };

    /**
     * A value of exactly 1 means the small card is showing; null data or any other value means it
     * is not. The result feeds the card style in later click and show reports.
     */
    private final UpdateSmallCardHandler.SmallCardListener mSmallCardListener = smallCardData -> {
        boolean isShowing;
        if (smallCardData != null && smallCardData.value == 1) {
            isShowing = true;
        } else {
            isShowing = false;
        }
        TkCardThirdPresenter.this.mIsSmallCardShowing = isShowing;
        Logger.d(TkCardThirdPresenter.this.TAG, "updateHeaderBarStatus: " + TkCardThirdPresenter.this.mIsSmallCardShowing);
    };
}
