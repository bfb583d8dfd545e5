/*
 * Drives a reward-ad page whose UI is a TK card. onCreate builds a TKLoadController and finds the
 * card container, and onBind binds that controller to the caller context's ad data with this
 * presenter as its TKLoadInterface. Once the card renders, the presenter reports the impression,
 * finds card views by content description and registers them either with the ad's native object or
 * with a host feed object. Click, show and download callbacks from those SDKs go to reporting and
 * back to the card. JS handlers registered on the card pass reward, close, video and back events
 * to CommonRewardListenerHelper or the caller context, and mHasUnbind drops load callbacks that
 * arrive after onUnbind has reversed the bind-time registrations.
 */
package com.kwai.theater.component.reward.common.page;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.listener.NativeClickListener;
import com.kwad.sdk.core.webview.jshandler.listener.SeeOneMoreListener;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwad.yoga.YogaNodeJNIBase;
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener;
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener;
import com.kwai.kmp.sdk.platform.PlatformView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.sigmob.IHostSigmobAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.ad.union.log.AdReportParams;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.PerformClickHandler;
import com.kwai.theater.component.base.core.webview.jshandler.RewardGetSeeAgainHandler;
import com.kwai.theater.component.base.core.webview.jshandler.VideoPlayStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterProgressListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSeeOneMoreHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerGetTubeRewardInfoHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRefreshThirdAdClickEvent;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterThirdAdClickCallback;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.RegisterBackPressedHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.VideoPlayStatus;
import com.kwai.theater.component.reward.bridge.JsHandlerCloseVideo;
import com.kwai.theater.component.reward.bridge.JsHandlerHasReward;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.AppFlavor;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.DevelopMangerComponents;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.report.UnionVideoLogMonitor;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.TextUtils;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kp.CustomPlayerContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each method starts with a PatchProxy check. When the hook reports the call as handled, the
 * method returns early with the hook's result, so the body below the check runs only when no hook
 * answers.
 */
public final class CommonRewardTKPagePresenter extends Presenter implements TKLoadInterface {
    @NotNull
    private static final String TAG = "TkRewardPagePresenter";

    /**
     * Shared instance of a holder class that has no members.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Set in onBind from getCallerContext(). It stays null when the caller context is not a
     * CommonRewardCallerContext, and then every path that needs ad data, the fragment or page life
     * does nothing. onUnbind does not clear it.
     */
    @Nullable
    private CommonRewardCallerContext mCallerContext;
    /**
     * Created in onCreate, added as a page-life listener in onBind and removed in onUnbind. It
     * receives the card's lifecycle handler and the outcome of the TK load.
     */
    @Nullable
    private CommonRewardTKPageLifecycle mKSRewardTkPageLifecycleHelper;
    /**
     * Copied from the caller context in onBind. It receives reward, impression, click and video
     * events from the card and from SDK callbacks; each use checks it for null first.
     */
    @Nullable
    private CommonRewardListenerHelper mRewardListenerHelper;
    /**
     * Created in onCreate and bound in onBind. Its JS handlers (the third-ad click callback and
     * the download progress handler) are looked up only when SDK callbacks fire, so those
     * notifications are skipped while it or the handler is null.
     */
    @Nullable
    private TKLoadController mTKLoadController;
    /**
     * Card host view found in onCreate. Its pixel size feeds onGetContainerLimited, and the debug
     * label is inflated into it.
     */
    @Nullable
    private FrameLayout mTKViewContainer;
    /**
     * Views whose content description contains "adClicked", refilled by registerClickEvent. The
     * "adClicked" native click simulates a touch on the first one, and the whole list goes to the
     * ad SDK as creative or extra views.
     */
    @NotNull
    private List<View> mTKCovertViews;
    /**
     * Set when a native click of type 0 finds a target. The next click report from the feed
     * listener consumes it, labels that click "shake" and resets it to false.
     */
    private boolean mShakeConvertFlag;
    /**
     * Created when handlers are registered on the card. Until then mBackPressable has nothing to
     * forward to, and presses reach no card handler.
     */
    @Nullable
    private RegisterBackPressedHandler mRegisterBackPressedHandler;
    /**
     * False between onBind and onUnbind. Load callbacks that arrive while it is true return
     * without touching the page.
     */
    private boolean mHasUnbind;
    /**
     * Built lazily by getFeedAdInteractionListener and reused on later calls.
     */
    @Nullable
    private FeedAdInteractionListener mFeedAdInteractionListener;
    /**
     * Built lazily by getFeedAdDownloadListener for download ads only. For other ads it is reset
     * to null, so each call for them checks the ad data again.
     */
    @Nullable
    private FeedAdDownloadListener mFeedAdDownloadListener;

    /**
     * Added to the reward fragment in onBind and removed in onUnbind, so presses reach the card
     * only while the presenter is bound.
     */
    @NotNull
    private BackPressable mBackPressable;

    public CommonRewardTKPagePresenter() {
        // When the hook handles construction, the list and back handler below are not created by
        // this constructor.
        if (PatchProxy.applyVoid(this, CommonRewardTKPagePresenter.class, "1")) {
            return;
        }
        // Starts empty so that the native click handler and registerClickEvent can read it before
        // the card has rendered.
        this.mTKCovertViews = new ArrayList<View>();
        this.mBackPressable = new BackPressable() {
            @Override
            public boolean onBackPressed() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                // Reads the field at press time, so a handler registered on the card after bind is
                // still reached.
                RegisterBackPressedHandler registerBackPressedHandler = CommonRewardTKPagePresenter.this.mRegisterBackPressedHandler;
                if (registerBackPressedHandler != null) {
                    registerBackPressedHandler.sendBackPressed();
                }
                // Returns true even when no card handler has been registered yet.
                return true;
            }
        };
    }

    /**
     * Debug-only label showing which ad source filled the page. It needs AppEnv.DEBUG and the
     * developer switch KEY_TK_LOCAL_DEBUG_VERSION set to true; otherwise nothing is inflated.
     */
    private final void addDebugView(ViewGroup viewGroup) {
        TextView textView;
        Integer valueOf = null;
        if (PatchProxy.applyVoidOneRefs(viewGroup, this, CommonRewardTKPagePresenter.class, "10")) {
            return;
        }
        if (AppEnv.DEBUG) {
            // ComponentsManager may return no component, and the value may be missing, null or
            // false. Each of these cases ends the method without inflating anything.
            DevelopMangerComponents developMangerComponents = ComponentsManager.get(DevelopMangerComponents.class);
            DevelopMangerComponents.DevelopValue value = developMangerComponents != null ? developMangerComponents.getValue("KEY_TK_LOCAL_DEBUG_VERSION") : null;
            if (value != null) {
                Boolean enabled = (Boolean) value.getValue();
                if (enabled != null && enabled.booleanValue()) {
                    // With a non-null root, View.inflate attaches the layout to viewGroup and
                    // returns viewGroup itself, so the lookup below searches the whole container.
                    // With a null root it returns the new layout's own root.
                    View inflate = View.inflate(WrapperUtils.wrapContextIfNeed(getActivity()), R.layout.tk_debug_layout, viewGroup);
                    ViewGroup view = inflate instanceof ViewGroup ? (ViewGroup) inflate : null;
                    if (view != null) {
                        textView = (TextView) view.findViewById(R.id.ad_description);
                    } else {
                        textView = null;
                    }
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    // valueOf stays null when there is no caller context or ad data, and that case
                    // falls through to the "UNKNOWN" label.
                    CommonRewardCallerContext commonRewardCallerContext = this.mCallerContext;
                    if (commonRewardCallerContext != null) {
                        AdResultData adResultData = commonRewardCallerContext.mAdResultData;
                        if (adResultData != null) {
                            valueOf = Integer.valueOf(adResultData.adType);
                        }
                    }
                    // Each known adType (4, 5, 3, 2, 1, 102, 103, 100, 101, 104, 6) gets its own
                    // fixed label. For example, adType 6 fails ten tests before it matches, while
                    // adType 7 or a missing value ends with "UNKNOWN". Every branch returns, so
                    // only one label is ever written.
                    if (valueOf != null && valueOf.intValue() == 4) {
                        if (textView != null) {
                            textView.setText("腾讯广告");
                            return;
                        }
                        return;
                    } else if (valueOf != null && valueOf.intValue() == 5) {
                        if (textView != null) {
                            textView.setText("穿山甲广告");
                            return;
                        }
                        return;
                    } else if (valueOf != null && valueOf.intValue() == 3) {
                        if (textView != null) {
                            textView.setText("百度广告");
                            return;
                        }
                        return;
                    } else if (valueOf != null && valueOf.intValue() == 2) {
                        if (textView != null) {
                            textView.setText("快手广告");
                            return;
                        }
                        return;
                    } else if (valueOf != null && valueOf.intValue() == 1) {
                        if (textView != null) {
                            textView.setText("快手联盟广告");
                            return;
                        }
                        return;
                    } else if (valueOf != null && valueOf.intValue() == 102) {
                        if (textView != null) {
                            textView.setText("OPPO广告");
                            return;
                        }
                        return;
                    } else if (valueOf != null && valueOf.intValue() == 103) {
                        if (textView != null) {
                            textView.setText("VIVO广告");
                            return;
                        }
                        return;
                    } else if (valueOf != null && valueOf.intValue() == 100) {
                        if (textView != null) {
                            textView.setText("华为广告");
                            return;
                        }
                        return;
                    } else if (valueOf != null && valueOf.intValue() == 101) {
                        if (textView != null) {
                            textView.setText("小米广告");
                            return;
                        }
                        return;
                    } else if (valueOf != null && valueOf.intValue() == 104) {
                        if (textView != null) {
                            textView.setText("荣耀广告");
                            return;
                        }
                        return;
                    } else if (valueOf != null && valueOf.intValue() == 6) {
                        if (textView != null) {
                            textView.setText("sigmob广告");
                            return;
                        }
                        return;
                    } else if (textView != null) {
                        textView.setText("UNKNOWN");
                        return;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Used when the ad data carries an IBaseNativeAd. It registers the fragment's root view with
     * that ad and adds the card's collected views as extra views, so the SDK tracks clicks and
     * shows on them.
     */
    private final void bindActionForNativeAd(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, CommonRewardTKPagePresenter.class, "9")) {
            return;
        }
        IBaseNativeAd nativeAd = getNativeAd();
        if (nativeAd != null) {
            // Null entries in mTKCovertViews are skipped, and each remaining view is wrapped in a
            // PlatformView for the SDK. An empty list is still passed when the card has no
            // "adClicked" views.
            List list = new ArrayList();
            for (View covertView : this.mTKCovertViews) {
                if (covertView != null) {
                    list.add(new PlatformView(covertView));
                }
            }
            // Passed as the third view list; nothing is added to it here.
            ArrayList arrayList = new ArrayList();
            PlatformView platformView = new PlatformView(view);
            // Adapts the SDK's native callbacks to the same FeedAdInteractionListener that host
            // feed ads use, so click and show reporting is shared by both paths.
            INativeAdInteractionListener iNativeAdInteractionListener = new INativeAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    Logger.d("TkRewardPagePresenter", "third ad clicked");
                    // The shared listener sends the click report first. The card's third-ad click
                    // callback is told afterwards and is skipped when no controller or callback
                    // exists.
                    FeedAdInteractionListener feedAdInteractionListener = CommonRewardTKPagePresenter.this.getFeedAdInteractionListener();
                    if (feedAdInteractionListener != null) {
                        feedAdInteractionListener.onAdClicked();
                    }
                    TKLoadController tKLoadController = CommonRewardTKPagePresenter.this.mTKLoadController;
                    if (tKLoadController != null) {
                        JsHandlerRegisterThirdAdClickCallback clickCallback = tKLoadController.getJsHandlerRegisterThirdAdClickCallback();
                        if (clickCallback != null) {
                            clickCallback.onClick();
                        }
                    }
                }

                @Override
                public void onAdError(int errorCode, @Nullable String msg) {
                    if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, msg)) {
                        return;
                    }
                    // Forwarded as-is; the listener built by getFeedAdInteractionListener ignores
                    // errors.
                    FeedAdInteractionListener feedAdInteractionListener = CommonRewardTKPagePresenter.this.getFeedAdInteractionListener();
                    if (feedAdInteractionListener != null) {
                        feedAdInteractionListener.onAdError(errorCode, msg);
                    }
                }

                @Override
                public void onAdShow() {
                    if (PatchProxy.applyVoid(this, getClass(), "3")) {
                        return;
                    }
                    Logger.d("TkRewardPagePresenter", "third ad show");
                    // The show report itself is built in the shared listener's onAdShow.
                    FeedAdInteractionListener feedAdInteractionListener = CommonRewardTKPagePresenter.this.getFeedAdInteractionListener();
                    if (feedAdInteractionListener != null) {
                        feedAdInteractionListener.onAdShow();
                    }
                }
            };
            // Each callback forwards to getFeedAdDownloadListener(), which is null unless the ad
            // is a download ad, so for other ads these events are dropped.
            INativeAdDownloadListener iNativeAdDownloadListener = new INativeAdDownloadListener() {
                @Override
                public void onIdle() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    FeedAdDownloadListener feedAdDownloadListener = CommonRewardTKPagePresenter.this.getFeedAdDownloadListener();
                    if (feedAdDownloadListener != null) {
                        feedAdDownloadListener.onIdle();
                    }
                }

                @Override
                public void onDownloadStarted() {
                    if (PatchProxy.applyVoid(this, getClass(), "2")) {
                        return;
                    }
                    FeedAdDownloadListener feedAdDownloadListener = CommonRewardTKPagePresenter.this.getFeedAdDownloadListener();
                    if (feedAdDownloadListener != null) {
                        feedAdDownloadListener.onDownloadStarted();
                    }
                }

                @Override
                public void onDownloadProgress(int i) {
                    if (PatchProxy.applyVoidInt(getClass(), "3", this, i)) {
                        return;
                    }
                    FeedAdDownloadListener feedAdDownloadListener = CommonRewardTKPagePresenter.this.getFeedAdDownloadListener();
                    if (feedAdDownloadListener != null) {
                        // Progress arrives as an integer percentage and is passed on unchanged;
                        // the download listener scales it to a fraction.
                        feedAdDownloadListener.onDownloadProgress(i);
                    }
                }

                @Override
                public void onDownloadPaused(int i) {
                    if (PatchProxy.applyVoidInt(getClass(), "4", this, i)) {
                        return;
                    }
                    FeedAdDownloadListener feedAdDownloadListener = CommonRewardTKPagePresenter.this.getFeedAdDownloadListener();
                    if (feedAdDownloadListener != null) {
                        feedAdDownloadListener.onDownloadPaused(i);
                    }
                }

                @Override
                public void onDownloadFinished() {
                    if (PatchProxy.applyVoid(this, getClass(), "5")) {
                        return;
                    }
                    FeedAdDownloadListener feedAdDownloadListener = CommonRewardTKPagePresenter.this.getFeedAdDownloadListener();
                    if (feedAdDownloadListener != null) {
                        feedAdDownloadListener.onDownloadFinished();
                    }
                }

                @Override
                public void onDownloadFailed() {
                    if (PatchProxy.applyVoid(this, getClass(), "6")) {
                        return;
                    }
                    FeedAdDownloadListener feedAdDownloadListener = CommonRewardTKPagePresenter.this.getFeedAdDownloadListener();
                    if (feedAdDownloadListener != null) {
                        feedAdDownloadListener.onDownloadFailed();
                    }
                }

                @Override
                public void onInstalled() {
                    if (PatchProxy.applyVoid(this, getClass(), "7")) {
                        return;
                    }
                    FeedAdDownloadListener feedAdDownloadListener = CommonRewardTKPagePresenter.this.getFeedAdDownloadListener();
                    if (feedAdDownloadListener != null) {
                        feedAdDownloadListener.onInstalled();
                    }
                }
            };
            // Registration runs each time registerClickEvent takes the native path, including
            // refreshes requested by the card.
            nativeAd.registerViewForInteraction(platformView, list, arrayList, iNativeAdInteractionListener, iNativeAdDownloadListener);
        }
    }

    // Depth-first search for the first descendant whose content description contains the given text.
    private final View findTargetView(View view, String text) {
        Object result = PatchProxy.applyTwoRefs(view, text, this, CommonRewardTKPagePresenter.class, "15");
        if (result != PatchProxyResult.class) {
            return (View) result;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt.getContentDescription() != null && StringsKt.contains(childAt.getContentDescription().toString(), text, false)) {
                    return childAt;
                }
                View findTargetView = findTargetView(childAt, text);
                if (findTargetView != null) {
                    return findTargetView;
                }
            }
            // Null when no descendant matches, and also for a leaf or a null view, since neither
            // is a ViewGroup.
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns the cached listener if one exists. Otherwise it builds one only for ads whose
     * ThirdAdInfo has isDownloadAd set and whose adType is neither 1 nor 2, and returns null for
     * all other ads.
     */
    private final FeedAdDownloadListener getFeedAdDownloadListener() {
        Object result = PatchProxy.apply(this, CommonRewardTKPagePresenter.class, "5");
        if (result != PatchProxyResult.class) {
            return (FeedAdDownloadListener) result;
        }
        FeedAdDownloadListener feedAdDownloadListener = this.mFeedAdDownloadListener;
        if (feedAdDownloadListener != null) {
            return feedAdDownloadListener;
        }
        CommonRewardCallerContext commonRewardCallerContext = this.mCallerContext;
        AdResultData adResultData;
        ThirdAdInfo thirdAdInfo;
        // Each test re-reads the caller context and ad data, so a missing value makes the test
        // false instead of throwing.
        boolean isAdType1 = commonRewardCallerContext != null && (adResultData = commonRewardCallerContext.mAdResultData) != null
                && adResultData.adType == 1;
        if (!isAdType1) {
            boolean isAdType2 = commonRewardCallerContext != null && (adResultData = commonRewardCallerContext.mAdResultData) != null
                    && adResultData.adType == 2;
            if (!isAdType2) {
                // A null getThirdAdInfo() also counts as not a download ad.
                boolean isDownloadAd = commonRewardCallerContext != null && (adResultData = commonRewardCallerContext.mAdResultData) != null
                        && (thirdAdInfo = adResultData.getThirdAdInfo()) != null && thirdAdInfo.isDownloadAd;
                if (isDownloadAd) {
                    // Translates SDK download events into calls to the card's progress handler,
                    // each with a status code and a fraction from 0 to 1. The codes are passed
                    // through exactly as the handler receives them.
                    this.mFeedAdDownloadListener = new FeedAdDownloadListener() {
                        @Override
                        public void onIdle() {
                            WebCardRegisterProgressListenerHandler progressListenerHandler;
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            TKLoadController tKLoadController = CommonRewardTKPagePresenter.this.mTKLoadController;
                            if (tKLoadController != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                                // Idle reports status 1 with no progress.
                                progressListenerHandler.notifyDownloadProgress(1, 0.0f);
                            }
                        }

                        @Override
                        public void onDownloadStarted() {
                            WebCardRegisterProgressListenerHandler progressListenerHandler;
                            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                                return;
                            }
                            TKLoadController tKLoadController = CommonRewardTKPagePresenter.this.mTKLoadController;
                            if (tKLoadController != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                                progressListenerHandler.notifyDownloadProgress(2, 0.0f);
                            }
                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                            WebCardRegisterProgressListenerHandler progressListenerHandler;
                            if (PatchProxy.applyVoidInt(getClass(), "3", this, progress)) {
                                return;
                            }
                            TKLoadController tKLoadController = CommonRewardTKPagePresenter.this.mTKLoadController;
                            if (tKLoadController != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                                // Converts the integer percent to a float fraction: 37 becomes
                                // 37.0f / 100 = 0.37f. Multiplying by 1.0f first avoids integer
                                // division, which would turn 37 / 100 into 0.
                                progressListenerHandler.notifyDownloadProgress(2, (progress * 1.0f) / 100);
                            }
                        }

                        @Override
                        public void onDownloadPaused(int progress) {
                            WebCardRegisterProgressListenerHandler progressListenerHandler;
                            if (PatchProxy.applyVoidInt(getClass(), "4", this, progress)) {
                                return;
                            }
                            TKLoadController tKLoadController = CommonRewardTKPagePresenter.this.mTKLoadController;
                            if (tKLoadController != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                                // A pause reports the same status 2 as running progress, together
                                // with the fraction reached so far.
                                progressListenerHandler.notifyDownloadProgress(2, (progress * 1.0f) / 100);
                            }
                        }

                        @Override
                        public void onDownloadFinished() {
                            WebCardRegisterProgressListenerHandler progressListenerHandler;
                            if (PatchProxy.applyVoid(this, getClass(), "5")) {
                                return;
                            }
                            // Called before the card is notified, and called even when no
                            // controller or progress handler exists.
                            AppFlavor.disableBackground(true);
                            TKLoadController tKLoadController = CommonRewardTKPagePresenter.this.mTKLoadController;
                            if (tKLoadController != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                                // Finished reports status 5 at full progress. Failure uses status
                                // 4 at zero, and install uses status 6 at full.
                                progressListenerHandler.notifyDownloadProgress(5, 1.0f);
                            }
                        }

                        @Override
                        public void onDownloadFailed() {
                            WebCardRegisterProgressListenerHandler progressListenerHandler;
                            if (PatchProxy.applyVoid(this, getClass(), "6")) {
                                return;
                            }
                            TKLoadController tKLoadController = CommonRewardTKPagePresenter.this.mTKLoadController;
                            if (tKLoadController != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                                progressListenerHandler.notifyDownloadProgress(4, 0.0f);
                            }
                        }

                        @Override
                        public void onInstalled() {
                            WebCardRegisterProgressListenerHandler progressListenerHandler;
                            if (PatchProxy.applyVoid(this, getClass(), "7")) {
                                return;
                            }
                            TKLoadController tKLoadController = CommonRewardTKPagePresenter.this.mTKLoadController;
                            if (tKLoadController != null && (progressListenerHandler = tKLoadController.getProgressListenerHandler()) != null) {
                                progressListenerHandler.notifyDownloadProgress(6, 1.0f);
                            }
                        }
                    };
                    return this.mFeedAdDownloadListener;
                }
            }
        }
        // Reached for adType 1 or 2 and for non-download ads. The cache is cleared so that a later
        // call checks the ad data again.
        this.mFeedAdDownloadListener = null;
        return null;
    }

    /**
     * Returns the cached listener or builds a new one. The ad-type checks below only null the
     * field, which is then overwritten, so a listener is returned for every ad type whenever the
     * hook does not answer.
     */
    private final FeedAdInteractionListener getFeedAdInteractionListener() {
        Object result = PatchProxy.apply(this, CommonRewardTKPagePresenter.class, "6");
        if (result != PatchProxyResult.class) {
            return (FeedAdInteractionListener) result;
        }
        FeedAdInteractionListener feedAdInteractionListener = this.mFeedAdInteractionListener;
        if (feedAdInteractionListener != null) {
            return feedAdInteractionListener;
        }
        CommonRewardCallerContext commonRewardCallerContext = this.mCallerContext;
        AdResultData adResultData;
        ThirdAdInfo thirdAdInfo;
        boolean isAdType1 = commonRewardCallerContext != null && (adResultData = commonRewardCallerContext.mAdResultData) != null
                && adResultData.adType == 1;
        if (!isAdType1) {
            boolean isAdType2 = commonRewardCallerContext != null && (adResultData = commonRewardCallerContext.mAdResultData) != null
                    && adResultData.adType == 2;
            if (!isAdType2) {
                boolean isDownloadAd = commonRewardCallerContext != null && (adResultData = commonRewardCallerContext.mAdResultData) != null
                        && (thirdAdInfo = adResultData.getThirdAdInfo()) != null && thirdAdInfo.isDownloadAd;
                if (!isDownloadAd) {
                    this.mFeedAdInteractionListener = null;
                }
            } else {
                this.mFeedAdInteractionListener = null;
            }
        } else {
            this.mFeedAdInteractionListener = null;
        }
        // Reports clicks and shows of the third-party ad to AdThirdReportManager. Values are read
        // from the caller context when each callback fires, not when the listener is created.
        this.mFeedAdInteractionListener = new FeedAdInteractionListener() {
            @Override
            public void onAdClicked() {
                ThirdAdInfo thirdAdInfo;
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Called before any null checks, so it runs even when ad data is missing and no
                // report is sent.
                AppFlavor.disableBackgroundAuto(true);
                CommonRewardCallerContext commonRewardCallerContext2 = CommonRewardTKPagePresenter.this.mCallerContext;
                if (commonRewardCallerContext2 != null) {
                    CommonRewardTKPagePresenter commonRewardTKPagePresenter = CommonRewardTKPagePresenter.this;
                    AdResultData adResultData4 = commonRewardCallerContext2.mAdResultData;
                    if (adResultData4 != null && (thirdAdInfo = adResultData4.getThirdAdInfo()) != null) {
                        String convertClick;
                        // Consumes the shake flag. For example, a native click of type 0 sets it,
                        // the SDK click that follows is reported as "shake" and clears it, and the
                        // next click reports "click".
                        if (commonRewardTKPagePresenter.mShakeConvertFlag) {
                            commonRewardTKPagePresenter.mShakeConvertFlag = false;
                            convertClick = "shake";
                        } else {
                            convertClick = "click";
                        }
                        CommonRewardCallerContext commonRewardCallerContext3 = commonRewardTKPagePresenter.mCallerContext;
                        AdResultData adResultData5;
                        // A missing context or ad data gives adType 0, which getAdSource turns
                        // into "UNKNOWN".
                        int adType = 0;
                        if (commonRewardCallerContext3 != null && (adResultData5 = commonRewardCallerContext3.mAdResultData) != null) {
                            adType = adResultData5.adType;
                        }
                        // posId must be non-null here, because toString() is called on it
                        // directly.
                        AdThirdReportManager.AdReportParamsBuilder sessionId = AdThirdReportManager.createReportParamsBuilder(commonRewardTKPagePresenter.getAdSource(adType),
                                thirdAdInfo.posId.toString(), thirdAdInfo.ecpm).sessionId(thirdAdInfo.sessionId);
                        // Each optional field below falls back to null, or 0 for taskId, when the
                        // context or TubeRewardInfo is missing, and the builder receives that
                        // value unchanged.
                        TubeRewardInfo tubeRewardInfo;
                        CommonRewardCallerContext commonRewardCallerContext4 = commonRewardTKPagePresenter.mCallerContext;
                        String randomRequestIdValue = null;
                        if (commonRewardCallerContext4 != null && (tubeRewardInfo = commonRewardCallerContext4.mTubeRewardInfo) != null) {
                            randomRequestIdValue = tubeRewardInfo.randomRequestId;
                        }
                        AdThirdReportManager.AdReportParamsBuilder randomRequestId = sessionId.randomRequestId(randomRequestIdValue);
                        CommonRewardCallerContext commonRewardCallerContext5 = commonRewardTKPagePresenter.mCallerContext;
                        List<Integer> hitRules = null;
                        if (commonRewardCallerContext5 != null && (tubeRewardInfo = commonRewardCallerContext5.mTubeRewardInfo) != null) {
                            hitRules = tubeRewardInfo.hitRules;
                        }
                        AdThirdReportManager.AdReportParamsBuilder coinsValueHitRules = randomRequestId.coinsValueHitRules(hitRules);
                        CommonRewardCallerContext commonRewardCallerContext6 = commonRewardTKPagePresenter.mCallerContext;
                        String taskValueProcess = null;
                        if (commonRewardCallerContext6 != null && (tubeRewardInfo = commonRewardCallerContext6.mTubeRewardInfo) != null) {
                            taskValueProcess = tubeRewardInfo.taskValueProcess;
                        }
                        AdThirdReportManager.AdReportParamsBuilder taskValueProcessBuilder = coinsValueHitRules.taskValueProcess(taskValueProcess);
                        CommonRewardCallerContext commonRewardCallerContext7 = commonRewardTKPagePresenter.mCallerContext;
                        int taskId = 0;
                        if (commonRewardCallerContext7 != null && (tubeRewardInfo = commonRewardCallerContext7.mTubeRewardInfo) != null) {
                            // taskId takes the businessId of TubeRewardInfo.
                            taskId = tubeRewardInfo.businessId;
                        }
                        AdThirdReportManager.AdReportParamsBuilder taskIdBuilder = taskValueProcessBuilder.taskId(taskId);
                        CommonRewardCallerContext commonRewardCallerContext8 = commonRewardTKPagePresenter.mCallerContext;
                        AdResultData adResultData6;
                        ThirdAdInfo thirdAdInfo2;
                        String requestExternalAdvertisingId = null;
                        if (commonRewardCallerContext8 != null && (adResultData6 = commonRewardCallerContext8.mAdResultData) != null
                                && (thirdAdInfo2 = adResultData6.getThirdAdInfo()) != null) {
                            requestExternalAdvertisingId = thirdAdInfo2.requestExternalAdvertisingId;
                        }
                        // The click report takes its discount factor from ThirdAdInfo, while the
                        // show report reads it from AdResultData.getDiscountFactor().
                        AdThirdReportManager.reportAdClickEvent(taskIdBuilder.setRequestExternalAdvertisingId(requestExternalAdvertisingId)
                                .realConvertClick(convertClick).build().setDiscountFactor(thirdAdInfo.discountFactor));
                    }
                }
            }

            @Override
            public void onAdShow() {
                ThirdAdInfo thirdAdInfo;
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                // Nothing is reported without a caller context, ad data and ThirdAdInfo.
                CommonRewardCallerContext commonRewardCallerContext2 = CommonRewardTKPagePresenter.this.mCallerContext;
                if (commonRewardCallerContext2 != null) {
                    CommonRewardTKPagePresenter commonRewardTKPagePresenter = CommonRewardTKPagePresenter.this;
                    AdResultData adResultData4 = commonRewardCallerContext2.mAdResultData;
                    if (adResultData4 != null && (thirdAdInfo = adResultData4.getThirdAdInfo()) != null) {
                        // The error-monitor call is wrapped, so any failure in it, including a
                        // missing adExt map, cannot stop the show report below.
                        try {
                            String adRequestId = thirdAdInfo.adExt.get("adRequestId");
                            // Sent only when adExt has an adRequestId entry.
                            if (adRequestId != null) {
                                UnionRewardMonitor.reportRewardErrorDeepSeek(adRequestId, thirdAdInfo.adType, thirdAdInfo.ecpm, thirdAdInfo.posId.toString());
                            }
                        } catch (Throwable unused) {
                        }
                        CommonRewardCallerContext commonRewardCallerContext3 = commonRewardTKPagePresenter.mCallerContext;
                        AdResultData adResultData5;
                        int adType = 0;
                        if (commonRewardCallerContext3 != null && (adResultData5 = commonRewardCallerContext3.mAdResultData) != null) {
                            adType = adResultData5.adType;
                        }
                        AdThirdReportManager.AdReportParamsBuilder sessionId = AdThirdReportManager.createReportParamsBuilder(commonRewardTKPagePresenter.getAdSource(adType),
                                thirdAdInfo.posId.toString(), thirdAdInfo.ecpm).sessionId(thirdAdInfo.sessionId);
                        TubeRewardInfo tubeRewardInfo;
                        CommonRewardCallerContext commonRewardCallerContext4 = commonRewardTKPagePresenter.mCallerContext;
                        // tubeId is filled only when rewardStyle is 3 and TubeInfo is present;
                        // every other case sends an empty string. If TubeInfo is present but its
                        // tubeId is null, null is sent rather than an empty string.
                        boolean isTubeRewardStyle = commonRewardCallerContext4 != null && (tubeRewardInfo = commonRewardCallerContext4.mTubeRewardInfo) != null
                                && tubeRewardInfo.rewardStyle == 3;
                        String tubeIdValue;
                        if (isTubeRewardStyle) {
                            CommonRewardCallerContext commonRewardCallerContext5 = commonRewardTKPagePresenter.mCallerContext;
                            TubeInfo tubeInfo = null;
                            if (commonRewardCallerContext5 != null && (tubeRewardInfo = commonRewardCallerContext5.mTubeRewardInfo) != null) {
                                tubeInfo = tubeRewardInfo.tubeInfo;
                            }
                            if (tubeInfo != null) {
                                CommonRewardCallerContext commonRewardCallerContext6 = commonRewardTKPagePresenter.mCallerContext;
                                TubeInfo tubeInfo2;
                                tubeIdValue = null;
                                if (commonRewardCallerContext6 != null && (tubeRewardInfo = commonRewardCallerContext6.mTubeRewardInfo) != null
                                        && (tubeInfo2 = tubeRewardInfo.tubeInfo) != null) {
                                    tubeIdValue = tubeInfo2.tubeId;
                                }
                            } else {
                                tubeIdValue = "";
                            }
                        } else {
                            tubeIdValue = "";
                        }
                        AdThirdReportManager.AdReportParamsBuilder tubeId = sessionId.tubeId(tubeIdValue);
                        CommonRewardCallerContext commonRewardCallerContext7 = commonRewardTKPagePresenter.mCallerContext;
                        String randomRequestIdValue = null;
                        if (commonRewardCallerContext7 != null && (tubeRewardInfo = commonRewardCallerContext7.mTubeRewardInfo) != null) {
                            randomRequestIdValue = tubeRewardInfo.randomRequestId;
                        }
                        AdThirdReportManager.AdReportParamsBuilder randomRequestId = tubeId.randomRequestId(randomRequestIdValue);
                        CommonRewardCallerContext commonRewardCallerContext8 = commonRewardTKPagePresenter.mCallerContext;
                        // amount defaults to 0 without TubeRewardInfo. The click report sends
                        // neither amount nor tubeId.
                        int amountValue = 0;
                        if (commonRewardCallerContext8 != null && (tubeRewardInfo = commonRewardCallerContext8.mTubeRewardInfo) != null) {
                            amountValue = tubeRewardInfo.amount;
                        }
                        AdThirdReportManager.AdReportParamsBuilder amount = randomRequestId.amount(amountValue);
                        CommonRewardCallerContext commonRewardCallerContext9 = commonRewardTKPagePresenter.mCallerContext;
                        List<Integer> hitRules = null;
                        if (commonRewardCallerContext9 != null && (tubeRewardInfo = commonRewardCallerContext9.mTubeRewardInfo) != null) {
                            hitRules = tubeRewardInfo.hitRules;
                        }
                        AdThirdReportManager.AdReportParamsBuilder coinsValueHitRules = amount.coinsValueHitRules(hitRules);
                        CommonRewardCallerContext commonRewardCallerContext10 = commonRewardTKPagePresenter.mCallerContext;
                        String taskValueProcess = null;
                        if (commonRewardCallerContext10 != null && (tubeRewardInfo = commonRewardCallerContext10.mTubeRewardInfo) != null) {
                            taskValueProcess = tubeRewardInfo.taskValueProcess;
                        }
                        AdThirdReportManager.AdReportParamsBuilder taskValueProcessBuilder = coinsValueHitRules.taskValueProcess(taskValueProcess);
                        CommonRewardCallerContext commonRewardCallerContext11 = commonRewardTKPagePresenter.mCallerContext;
                        int taskId = 0;
                        if (commonRewardCallerContext11 != null && (tubeRewardInfo = commonRewardCallerContext11.mTubeRewardInfo) != null) {
                            taskId = tubeRewardInfo.businessId;
                        }
                        AdThirdReportManager.AdReportParamsBuilder taskIdBuilder = taskValueProcessBuilder.taskId(taskId);
                        CommonRewardCallerContext commonRewardCallerContext12 = commonRewardTKPagePresenter.mCallerContext;
                        AdResultData adResultData6;
                        ThirdAdInfo thirdAdInfo3;
                        String requestExternalAdvertisingId = null;
                        if (commonRewardCallerContext12 != null && (adResultData6 = commonRewardCallerContext12.mAdResultData) != null
                                && (thirdAdInfo3 = adResultData6.getThirdAdInfo()) != null) {
                            requestExternalAdvertisingId = thirdAdInfo3.requestExternalAdvertisingId;
                        }
                        AdReportParams build = taskIdBuilder.setRequestExternalAdvertisingId(requestExternalAdvertisingId).build();
                        CommonRewardCallerContext commonRewardCallerContext13 = commonRewardTKPagePresenter.mCallerContext;
                        Double discountFactor = null;
                        if (commonRewardCallerContext13 != null) {
                            AdResultData adResultData7 = commonRewardCallerContext13.mAdResultData;
                            if (adResultData7 != null) {
                                discountFactor = adResultData7.getDiscountFactor();
                            }
                        }
                        // The discount factor is null when the context or ad data is gone.
                        AdThirdReportManager.reportAdShowEvent(build.setDiscountFactor(discountFactor));
                    }
                }
            }

            // Errors are ignored, including those forwarded from the native-ad path.
            @Override
            public void onAdError(int code, @Nullable String msg) {
            }
        };
        return this.mFeedAdInteractionListener;
    }

    /**
     * Reads the mThirdAdInfo field directly rather than calling getThirdAdInfo(). A non-null
     * result sends registerClickEvent down the native-ad path instead of the host feed objects.
     * Unlike the other methods, it has no patch check.
     */
    private final IBaseNativeAd getNativeAd() {
        ThirdAdInfo thirdAdInfo;
        CommonRewardCallerContext commonRewardCallerContext = this.mCallerContext;
        if (commonRewardCallerContext != null) {
            AdResultData adResultData = commonRewardCallerContext.mAdResultData;
            if (adResultData != null && (thirdAdInfo = adResultData.mThirdAdInfo) != null) {
                return thirdAdInfo.nativeAd;
            }
            return null;
        }
        return null;
    }

    /**
     * Binds the rendered card to the ad SDK. It runs after a successful TK load and again whenever
     * the card asks for a refresh. It needs a caller context whose reward fragment already has a
     * view, and it returns silently otherwise.
     */
    private final void registerClickEvent() {
        if (PatchProxy.applyVoid(this, CommonRewardTKPagePresenter.class, "8")) {
            return;
        }
        CommonRewardCallerContext commonRewardCallerContext = this.mCallerContext;
        if (commonRewardCallerContext == null) {
            return;
        }
        KSFragment kSFragment = commonRewardCallerContext.mRewardFragment;
        if (kSFragment == null) {
            return;
        }
        View view = kSFragment.getView();
        if (view == null) {
            return;
        }
        CommonRewardCallerContext commonRewardCallerContext2 = this.mCallerContext;
        AdResultData adResultData;
        ThirdAdInfo thirdAdInfo;
        // Only union ads of type 4, 5, 3 or 6 bind their click views here
        boolean supportedAdType = (commonRewardCallerContext2 != null && (adResultData = commonRewardCallerContext2.mAdResultData) != null && adResultData.adType == 4)
                || (commonRewardCallerContext2 != null && (adResultData = commonRewardCallerContext2.mAdResultData) != null && adResultData.adType == 5)
                || (commonRewardCallerContext2 != null && (adResultData = commonRewardCallerContext2.mAdResultData) != null && adResultData.adType == 3)
                || (commonRewardCallerContext2 != null && (adResultData = commonRewardCallerContext2.mAdResultData) != null && adResultData.adType == 6);
        if (!supportedAdType) {
            return;
        }
        // The collected views become the click targets passed to the ad SDK. The "adClicked"
        // native click later fires a synthetic touch on the first of them. The list is cleared
        // first, so a repeated refreshClickEvent or a rebind does not add the same views again.
        this.mTKCovertViews.clear();
        // Searches the presenter's root view, not the fragment view that is used for registration
        // below.
        traverseViews(getRootView(), "adClicked", this.mTKCovertViews);
        View rootView = getRootView();
        // Looks for a view described as "csjPlayer". The SDK's custom player view is inserted only
        // if that view is a CustomPlayerContainer, AppEnv.isHostApiSupport(22) is true and adType
        // is 5.
        View findTargetView = findTargetView(rootView, "csjPlayer");
        boolean isHostApiSupport = AppEnv.isHostApiSupport(22);
        if (isHostApiSupport && findTargetView != null && (findTargetView instanceof CustomPlayerContainer)) {
            CommonRewardCallerContext commonRewardCallerContext3 = this.mCallerContext;
            if (commonRewardCallerContext3 != null && (adResultData = commonRewardCallerContext3.mAdResultData) != null && adResultData.adType == 5) {
                // Flex grow and flex shrink of 1 let the inserted player take the container's free
                // space in the Yoga layout.
                YogaNodeJNIBase yogaNode = new YogaNodeJNIBase();
                yogaNode.setFlexGrow(1.0f);
                yogaNode.setFlexShrink(1.0f);
                CustomPlayerContainer customPlayerContainer = (CustomPlayerContainer) findTargetView;
                CommonRewardCallerContext commonRewardCallerContext4 = this.mCallerContext;
                View customPlayerView = null;
                if (commonRewardCallerContext4 != null && (adResultData = commonRewardCallerContext4.mAdResultData) != null
                        && (thirdAdInfo = adResultData.getThirdAdInfo()) != null) {
                    customPlayerView = thirdAdInfo.customPlayerView;
                }
                // indexOfChild returns -1 when the player is not yet a child, so a refresh does
                // not add it a second time.
                if (customPlayerContainer.indexOfChild(customPlayerView) == -1) {
                    CommonRewardCallerContext commonRewardCallerContext5 = this.mCallerContext;
                    View customPlayerView2 = null;
                    if (commonRewardCallerContext5 != null && (adResultData = commonRewardCallerContext5.mAdResultData) != null
                            && (thirdAdInfo = adResultData.getThirdAdInfo()) != null) {
                        customPlayerView2 = thirdAdInfo.customPlayerView;
                    }
                    customPlayerContainer.addChildWithNode(customPlayerView2, yogaNode);
                }
            }
        }
        // A single new, unattached View is passed as the click-view list to the host feed SDK,
        // while the card's collected views go as creative views.
        List<View> arrayList = new ArrayList<>();
        arrayList.add(new View(getContext()));
        // A native ad takes priority, and the host feed objects are used only when there is none.
        // The fragment view is passed as the container only when it is a ViewGroup; otherwise null
        // is passed.
        if (getNativeAd() != null) {
            bindActionForNativeAd(view);
        } else {
            showThirdUnionFeedAd(view instanceof ViewGroup ? (ViewGroup) view : null, arrayList, this.mTKCovertViews,
                    getFeedAdInteractionListener(), getFeedAdDownloadListener());
        }
    }

    // Dispatches a synthetic down/up touch pair at the centre of the view.
    private final void simulateTouchClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, CommonRewardTKPagePresenter.class, "13")) {
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // Coordinates are in the view's own space, so the touch lands at its centre: a 300×120 px
        // view gets (150.0, 60.0).
        float width = view.getWidth() / 2.0f;
        float height = view.getHeight() / 2.0f;
        // Action 0 is ACTION_DOWN and action 1 is ACTION_UP. The up event is stamped 10 ms after
        // the down event, with no meta state.
        MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 0, width, height, 0);
        MotionEvent obtain2 = MotionEvent.obtain(uptimeMillis, uptimeMillis + 10, 1, width, height, 0);
        // Dispatching straight to the target view bypasses its parents' interception, so the
        // view's own touch handling runs.
        view.dispatchTouchEvent(obtain);
        view.dispatchTouchEvent(obtain2);
        // Both events are recycled after dispatch returns, which gives them back to the
        // MotionEvent pool.
        obtain.recycle();
        obtain2.recycle();
    }

    // Collects every descendant whose content description contains the given text.
    private final void traverseViews(View view, String text, List<View> list) {
        if (PatchProxy.applyVoidThreeRefs(view, text, list, this, CommonRewardTKPagePresenter.class, "14")) {
            return;
        }
        // Walks the tree in pre-order: a matching child is added before its descendants, and those
        // descendants are still searched, so nested matches are all collected. For example, a
        // matching frame holding a matching button adds the frame and then the button. The root
        // itself is never tested, and a non-ViewGroup root only logs and adds nothing.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                // Logs every child visited, whether it matches or not.
                Logger.d(TAG, "View: " + childAt.getContentDescription());
                if (childAt.getContentDescription() != null && StringsKt.contains(childAt.getContentDescription().toString(), text, false)) {
                    list.add(childAt);
                    Logger.d(TAG, "View return: " + childAt.getContentDescription());
                }
                traverseViews(childAt, text, list);
            }
            return;
        }
        Logger.d(TAG, "View: " + view);
    }

    /**
     * Null before onCreate, or when the container id is not found.
     */
    @Override
    @Nullable
    public FrameLayout getTKContainer() {
        return this.mTKViewContainer;
    }

    /**
     * The click data is only logged; the helper receives a plain click notification.
     */
    @Override
    public void onAdClicked(@Nullable AdClickData adClickData) {
        if (PatchProxy.applyVoidOneRefs(adClickData, this, CommonRewardTKPagePresenter.class, "18")) {
            return;
        }
        Logger.d(TAG, "onAdClicked actionData: " + adClickData);
        CommonRewardListenerHelper commonRewardListenerHelper = this.mRewardListenerHelper;
        if (commonRewardListenerHelper != null) {
            commonRewardListenerHelper.onAdClicked();
        }
    }

    /**
     * The order matters. It clears the unbind guard, resolves the caller context and listener
     * helper, registers the lifecycle helper and then binds the TK controller, so controller
     * callbacks find those fields set. It relies on onCreate having created the helper and the
     * controller; if they are null, the steps that use them are skipped.
     */
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, CommonRewardTKPagePresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Cleared first so that load callbacks from this bind are handled.
        this.mHasUnbind = false;
        Object callerContext = getCallerContext();
        CommonRewardCallerContext commonRewardCallerContext = null;
        // A caller context of another type leaves the field null; the controller is then bound
        // with null ad data.
        if (callerContext instanceof CommonRewardCallerContext) {
            commonRewardCallerContext = (CommonRewardCallerContext) callerContext;
        }
        this.mCallerContext = commonRewardCallerContext;
        CommonRewardListenerHelper commonRewardListenerHelper = null;
        if (commonRewardCallerContext != null) {
            commonRewardListenerHelper = commonRewardCallerContext.mRewardListenerHelper;
        }
        this.mRewardListenerHelper = commonRewardListenerHelper;
        if (commonRewardCallerContext != null) {
            CommonRewardPageLifeDelete commonRewardPageLifeDelete = commonRewardCallerContext.mPageLife;
            if (commonRewardPageLifeDelete != null) {
                // The same helper is removed again in onUnbind.
                commonRewardPageLifeDelete.addRewardPageLifeListener(this.mKSRewardTkPageLifecycleHelper);
            }
        }
        TKLoadController tKLoadController = this.mTKLoadController;
        if (tKLoadController != null) {
            Activity activity = getActivity();
            CommonRewardCallerContext commonRewardCallerContext2 = this.mCallerContext;
            AdResultData adResultData = null;
            if (commonRewardCallerContext2 != null) {
                adResultData = commonRewardCallerContext2.mAdResultData;
            }
            // This presenter is passed as the TKLoadInterface that the controller calls back into.
            tKLoadController.bind(activity, adResultData, this);
        }
        CommonRewardCallerContext commonRewardCallerContext3 = this.mCallerContext;
        BaseKSFragment kSFragment;
        if (commonRewardCallerContext3 != null && (kSFragment = commonRewardCallerContext3.mRewardFragment) != null) {
            // While bound, back presses on the reward fragment go to mBackPressable.
            kSFragment.addBackPressable(this.mBackPressable);
        }
    }

    /**
     * Must run before onBind. It creates the lifecycle helper and TK controller that onBind
     * registers and binds, and it finds the card container.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, CommonRewardTKPagePresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mKSRewardTkPageLifecycleHelper = new CommonRewardTKPageLifecycle();
        this.mTKLoadController = new TKLoadController(getContext());
        // A missing container view leaves the field null, which later turns container sizes into 0
        // and skips the debug label's lookup there.
        this.mTKViewContainer = (FrameLayout) findViewById(com.kwai.theater.component.reward.R.id.ks_reward_tk_container);
    }

    /**
     * Tells the card the container size in dp. Each pixel size is divided by the screen density
     * and truncated: 1080 px at density 3.0 gives 360, and 1000 px at 2.75 gives 363. A missing
     * container reports 0, as does one that has not been laid out yet.
     */
    @Override
    public void onGetContainerLimited(@NotNull WebCardGetContainerLimitHandler.ContainerLimit containerLimit) {
        if (PatchProxy.applyVoidOneRefs(containerLimit, this, CommonRewardTKPagePresenter.class, "20")) {
            return;
        }
        float density = ViewUtils.getDensity(getContext());
        FrameLayout frameLayout = this.mTKViewContainer;
        containerLimit.width = frameLayout != null ? (int) (frameLayout.getWidth() / density) : 0;
        FrameLayout frameLayout2 = this.mTKViewContainer;
        containerLimit.height = frameLayout2 != null ? (int) (frameLayout2.getHeight() / density) : 0;
    }

    /**
     * Stores the card's lifecycle handler on the helper, which is released in onUnbind.
     */
    @Override
    public void onRegisterLifecycleListener(@Nullable WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler) {
        if (PatchProxy.applyVoidOneRefs(webCardRegisterLifecycleListenerHandler, this, CommonRewardTKPagePresenter.class, "17")) {
            return;
        }
        CommonRewardTKPageLifecycle commonRewardTKPageLifecycle = this.mKSRewardTkPageLifecycleHelper;
        if (commonRewardTKPageLifecycle != null) {
            commonRewardTKPageLifecycle.setTKLifeCycleHandler(webCardRegisterLifecycleListenerHandler);
        }
    }

    /**
     * Registers this page's JS handlers on the card. Reward info is captured from the caller
     * context at registration time, while the other handlers read presenter fields when they fire
     * and so follow later changes.
     */
    @Override
    public void onRegisterWebCardHandler(@NotNull WebCardHandlerRegistry jsInterface, @Nullable WebCardInfo webCardInfo) {
        if (PatchProxy.applyVoidTwoRefs(jsInterface, webCardInfo, this, CommonRewardTKPagePresenter.class, "19")) {
            return;
        }
        CommonRewardCallerContext commonRewardCallerContext3 = this.mCallerContext;
        // Both reward-info handlers get the same TubeRewardInfo, or null without a caller context.
        jsInterface.registerHandler(new JsHandlerGetTubeRewardInfoHandler(commonRewardCallerContext3 != null ? commonRewardCallerContext3.mTubeRewardInfo : null));
        CommonRewardCallerContext commonRewardCallerContext4 = this.mCallerContext;
        jsInterface.registerHandler(new RewardGetSeeAgainHandler(commonRewardCallerContext4 != null ? commonRewardCallerContext4.mTubeRewardInfo : null));
        jsInterface.registerHandler(new WebCardSeeOneMoreHandler(new SeeOneMoreListener() {
            @Override
            public void onSeeOneMore(boolean enableSeeOneMore) {
                if (PatchProxy.applyVoidBoolean(getClass(), "1", this, enableSeeOneMore)) {
                    return;
                }
                CommonRewardListenerHelper commonRewardListenerHelper = CommonRewardTKPagePresenter.this.mRewardListenerHelper;
                if (commonRewardListenerHelper != null) {
                    commonRewardListenerHelper.onClickSeeOneMore(enableSeeOneMore);
                }
            }
        }));
        // Only extInfo and bidInfo reach reward verification; the integer argument is not used
        // here.
        jsInterface.registerHandler(new JsHandlerHasReward(new JsHandlerHasReward.CallBackListener() {
            @Override
            public void onCallBack(int i, @NotNull String extInfo, @NotNull String bidInfo) {
                if (PatchProxy.applyVoidIntObjectObject(getClass(), "1", this, i, extInfo, bidInfo)) {
                    return;
                }
                Logger.d("TkRewardPagePresenter", "jsHandlerHasReward onCallBack");
                CommonRewardListenerHelper commonRewardListenerHelper = CommonRewardTKPagePresenter.this.mRewardListenerHelper;
                if (commonRewardListenerHelper != null) {
                    commonRewardListenerHelper.onRewardVerify(extInfo, bidInfo);
                }
            }
        }));
        jsInterface.registerHandler(new JsHandlerCloseVideo() {
            @Override
            public void callBack(boolean closed) {
                if (PatchProxy.applyVoidBoolean(getClass(), "1", this, closed)) {
                    return;
                }
                // Base handling runs before the activity is finished.
                super.callBack(closed);
                Logger.d("TkRewardPagePresenter", "jsHandlerCloseVideo onCallBack ");
                CommonRewardCallerContext commonRewardCallerContext5 = CommonRewardTKPagePresenter.this.mCallerContext;
                if (commonRewardCallerContext5 != null) {
                    commonRewardCallerContext5.finishActivity();
                }
            }
        });
        jsInterface.registerHandler(new VideoPlayStatusListenerHandler() {
            @Override
            public void onVideoPlayEnd(@Nullable VideoPlayStatus videoPlayStatus) {
                ThirdAdInfo thirdAdInfo;
                if (PatchProxy.applyVoidOneRefs(videoPlayStatus, this, getClass(), "2")) {
                    return;
                }
                // Each video callback runs the base handler first, then notifies the listener
                // helper, and then logs to UnionVideoLogMonitor only when ThirdAdInfo exists.
                super.onVideoPlayEnd(videoPlayStatus);
                CommonRewardListenerHelper commonRewardListenerHelper = CommonRewardTKPagePresenter.this.mRewardListenerHelper;
                if (commonRewardListenerHelper != null) {
                    commonRewardListenerHelper.onVideoPlayEnd();
                }
                CommonRewardCallerContext commonRewardCallerContext5 = CommonRewardTKPagePresenter.this.mCallerContext;
                if (commonRewardCallerContext5 != null) {
                    AdResultData adResultData = commonRewardCallerContext5.mAdResultData;
                    if (adResultData != null && (thirdAdInfo = adResultData.getThirdAdInfo()) != null) {
                        UnionVideoLogMonitor.reportVideoCompleted(thirdAdInfo);
                    }
                }
            }

            @Override
            public void onVideoPlayStart(@Nullable VideoPlayStatus videoPlayStatus) {
                ThirdAdInfo thirdAdInfo;
                if (PatchProxy.applyVoidOneRefs(videoPlayStatus, this, getClass(), "1")) {
                    return;
                }
                super.onVideoPlayStart(videoPlayStatus);
                CommonRewardListenerHelper commonRewardListenerHelper = CommonRewardTKPagePresenter.this.mRewardListenerHelper;
                if (commonRewardListenerHelper != null) {
                    commonRewardListenerHelper.onVideoPlayStart();
                }
                CommonRewardCallerContext commonRewardCallerContext5 = CommonRewardTKPagePresenter.this.mCallerContext;
                if (commonRewardCallerContext5 != null) {
                    AdResultData adResultData = commonRewardCallerContext5.mAdResultData;
                    if (adResultData != null && (thirdAdInfo = adResultData.getThirdAdInfo()) != null) {
                        UnionVideoLogMonitor.reportVideoStart(thirdAdInfo);
                    }
                }
            }

            @Override
            public void onVideoPlayProgress(@Nullable VideoPlayStatus videoPlayStatus) {
                if (PatchProxy.applyVoidOneRefs(videoPlayStatus, this, getClass(), "3")) {
                    return;
                }
                // Progress is handled only by the base class.
                super.onVideoPlayProgress(videoPlayStatus);
            }

            @Override
            public void onVideoPlayError(@NotNull VideoPlayStatus videoPlayStatus) {
                ThirdAdInfo thirdAdInfo;
                if (PatchProxy.applyVoidOneRefs(videoPlayStatus, this, getClass(), "4")) {
                    return;
                }
                super.onVideoPlayError(videoPlayStatus);
                CommonRewardListenerHelper commonRewardListenerHelper = CommonRewardTKPagePresenter.this.mRewardListenerHelper;
                if (commonRewardListenerHelper != null) {
                    // The card reports a reason text (getExtra) and no extra code.
                    commonRewardListenerHelper.onVideoPlayError(videoPlayStatus.errorCode, 0);
                }
                CommonRewardCallerContext commonRewardCallerContext5 = CommonRewardTKPagePresenter.this.mCallerContext;
                if (commonRewardCallerContext5 != null) {
                    AdResultData adResultData = commonRewardCallerContext5.mAdResultData;
                    if (adResultData != null && (thirdAdInfo = adResultData.getThirdAdInfo()) != null) {
                        // videoDuration is cast to long, which drops any fraction.
                        UnionVideoLogMonitor.reportVideoError(thirdAdInfo, (long) thirdAdInfo.videoDuration, videoPlayStatus.errorCode, videoPlayStatus.getExtra());
                    }
                }
            }
        });
        // Kept in a field so mBackPressable can forward presses. Registering on a new card
        // replaces the earlier handler.
        RegisterBackPressedHandler registerBackPressedHandler = new RegisterBackPressedHandler();
        this.mRegisterBackPressedHandler = registerBackPressedHandler;
        jsInterface.registerHandler(registerBackPressedHandler);
        // Lets the card ask for the SDK view binding to be redone; it reruns the whole
        // registerClickEvent, including the ad-type and fragment-view checks.
        jsInterface.registerHandler(new JsHandlerRefreshThirdAdClickEvent() {
            @Override
            public void refreshClickEvent() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                CommonRewardTKPagePresenter.this.registerClickEvent();
            }
        });
        // Turns a card request to click a native view into a synthetic touch. Type -1 does
        // nothing, and type 0 marks the click as a shake conversion, but only when a target view
        // is found.
        jsInterface.registerHandler(new PerformClickHandler(new NativeClickListener() {
            @Override
            public void onClick(@NotNull String nativeId, int i) {
                View view;
                View matchedView;
                if (PatchProxy.applyVoidObjectInt(getClass(), "1", this, nativeId, i)) {
                    return;
                }
                if (i == -1) {
                    return;
                }
                try {
                    // TextUtils.isEmpty also covers a null id, so both null and empty ids return
                    // before any lookup.
                    if (TextUtils.isEmpty(nativeId)) {
                        return;
                    }
                    // "adClicked" uses the views cached by registerClickEvent, so nothing is
                    // clicked before a successful load. Any other id searches the root view again
                    // on each call.
                    if ("adClicked".equals(nativeId)) {
                        if (!CommonRewardTKPagePresenter.this.mTKCovertViews.isEmpty()) {
                            // A click type of 0 marks a conversion triggered by shaking
                            if (i == 0) {
                                CommonRewardTKPagePresenter.this.mShakeConvertFlag = true;
                            }
                            // Only the first view in tree order is clicked, even when several
                            // views match.
                            view = CollectionsKt.firstOrNull(CommonRewardTKPagePresenter.this.mTKCovertViews);
                            if (view != null) {
                                CommonRewardTKPagePresenter.this.simulateTouchClick(view);
                            }
                        }
                    } else {
                        ArrayList<View> arrayList = new ArrayList<>();
                        if (CommonRewardTKPagePresenter.this.getRootView() != null) {
                            CommonRewardTKPagePresenter.this.traverseViews(CommonRewardTKPagePresenter.this.getRootView(), nativeId, arrayList);
                        }
                        if (!arrayList.isEmpty()) {
                            if (i == 0) {
                                CommonRewardTKPagePresenter.this.mShakeConvertFlag = true;
                            }
                            matchedView = CollectionsKt.firstOrNull(arrayList);
                            if (matchedView != null) {
                                CommonRewardTKPagePresenter.this.simulateTouchClick(matchedView);
                            }
                        }
                    }
                } catch (Throwable th) {
                    // A failure in lookup or dispatch is reported here instead of being thrown
                    // back to the card's handler.
                    ServiceProvider.reportSdkCaughtException(th);
                }
            }
        }));
    }

    /**
     * Skipped after unbind, so a late failure does not toast or finish a page that is already torn
     * down. Otherwise it informs the lifecycle helper, shows a fixed failure toast and finishes
     * the activity.
     */
    @Override
    public void onTkLoadFailed(@Nullable TKRenderFailReason tKRenderFailReason) {
        if (PatchProxy.applyVoidOneRefs(tKRenderFailReason, this, CommonRewardTKPagePresenter.class, "16") || this.mHasUnbind) {
            return;
        }
        Logger.d(TAG, "onTkLoadFailed");
        CommonRewardTKPageLifecycle commonRewardTKPageLifecycle = this.mKSRewardTkPageLifecycleHelper;
        if (commonRewardTKPageLifecycle != null) {
            commonRewardTKPageLifecycle.onTkLoadFailed();
        }
        AppToastUtil.showToast("广告加载失败，请稍后重试");
        CommonRewardCallerContext commonRewardCallerContext = this.mCallerContext;
        if (commonRewardCallerContext != null) {
            commonRewardCallerContext.finishActivity();
        }
    }

    /**
     * Skipped after unbind. The order is lifecycle helper, impression, SDK view binding (which
     * needs the rendered card views), and finally the debug label.
     */
    @Override
    public void onTkLoadSuccess() {
        if (PatchProxy.applyVoid(this, CommonRewardTKPagePresenter.class, "7") || this.mHasUnbind) {
            return;
        }
        CommonRewardTKPageLifecycle commonRewardTKPageLifecycle = this.mKSRewardTkPageLifecycleHelper;
        if (commonRewardTKPageLifecycle != null) {
            commonRewardTKPageLifecycle.onTkLoadSuccess();
        }
        CommonRewardListenerHelper commonRewardListenerHelper = this.mRewardListenerHelper;
        if (commonRewardListenerHelper != null) {
            commonRewardListenerHelper.onAdImpression();
        }
        registerClickEvent();
        addDebugView(this.mTKViewContainer);
    }

    /**
     * Reverses onBind and unregisters the SDK views before the controller is unbound. mHasUnbind
     * is set early so that load callbacks arriving during or after teardown are ignored.
     * mCallerContext and the cached listeners are kept.
     */
    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, CommonRewardTKPagePresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        this.mHasUnbind = true;
        CommonRewardTKPageLifecycle commonRewardTKPageLifecycle = this.mKSRewardTkPageLifecycleHelper;
        if (commonRewardTKPageLifecycle != null) {
            commonRewardTKPageLifecycle.release();
        }
        CommonRewardCallerContext commonRewardCallerContext = this.mCallerContext;
        CommonRewardPageLifeDelete commonRewardPageLifeDelete;
        if (commonRewardCallerContext != null && (commonRewardPageLifeDelete = commonRewardCallerContext.mPageLife) != null) {
            commonRewardPageLifeDelete.removeRewardPageLifeListener(this.mKSRewardTkPageLifecycleHelper);
        }
        CommonRewardCallerContext commonRewardCallerContext2 = this.mCallerContext;
        BaseKSFragment kSFragment;
        if (commonRewardCallerContext2 != null && (kSFragment = commonRewardCallerContext2.mRewardFragment) != null) {
            kSFragment.removeBackPressable(this.mBackPressable);
        }
        // Host feed objects are released before the controller unbinds the card.
        unregisterViewForInteraction();
        TKLoadController tKLoadController = this.mTKLoadController;
        if (tKLoadController != null) {
            tKLoadController.unBind();
        }
    }

    /**
     * Acts only when adType is neither 1 nor 2 and ThirdAdInfo is present. Then every host feed
     * object that is set and implements its interface is unregistered, not just the one matching
     * adType. It is public and is also called from onUnbind.
     */
    public final void unregisterViewForInteraction() {
        if (PatchProxy.applyVoid(this, CommonRewardTKPagePresenter.class, "11")) {
            return;
        }
        CommonRewardCallerContext commonRewardCallerContext = this.mCallerContext;
        AdResultData adResultData;
        ThirdAdInfo thirdAdInfo;
        if (!(commonRewardCallerContext != null && (adResultData = commonRewardCallerContext.mAdResultData) != null && adResultData.adType == 1)) {
            if (!(commonRewardCallerContext != null && (adResultData = commonRewardCallerContext.mAdResultData) != null && adResultData.adType == 2)
                    && commonRewardCallerContext != null && (adResultData = commonRewardCallerContext.mAdResultData) != null
                    && (thirdAdInfo = adResultData.getThirdAdInfo()) != null) {
                // Each field holds an untyped SDK object, and the instanceof checks skip values of
                // any other type.
                Object bqtLoadAd = thirdAdInfo.bqtLoadAdClass;
                if (bqtLoadAd != null) {
                    IHostBdAdFeed iHostBdAdFeed = bqtLoadAd instanceof IHostBdAdFeed ? (IHostBdAdFeed) bqtLoadAd : null;
                    if (iHostBdAdFeed != null) {
                        iHostBdAdFeed.unregisterViewForInteraction();
                    }
                }
                Object csjLoadAd = thirdAdInfo.csjLoadAdClass;
                if (csjLoadAd != null) {
                    IHostCsjAdFeed iHostCsjAdFeed = csjLoadAd instanceof IHostCsjAdFeed ? (IHostCsjAdFeed) csjLoadAd : null;
                    if (iHostCsjAdFeed != null) {
                        iHostCsjAdFeed.unregisterViewForInteraction();
                    }
                }
                Object sigmobLoadAd = thirdAdInfo.sigmobLoadAdClass;
                if (sigmobLoadAd != null) {
                    IHostSigmobAdFeed iHostSigmobAdFeed = sigmobLoadAd instanceof IHostSigmobAdFeed ? (IHostSigmobAdFeed) sigmobLoadAd : null;
                    if (iHostSigmobAdFeed != null) {
                        iHostSigmobAdFeed.unregisterViewForInteraction();
                    }
                }
                Object ylhLoadAd = thirdAdInfo.ylhLoadAdClass;
                if (ylhLoadAd != null) {
                    IHostGdtAdFeed iHostGdtAdFeed = ylhLoadAd instanceof IHostGdtAdFeed ? (IHostGdtAdFeed) ylhLoadAd : null;
                    if (iHostGdtAdFeed != null) {
                        iHostGdtAdFeed.unregisterViewForInteraction();
                    }
                }
            }
        }
    }

    /**
     * Fixed scene name returned to the TK loader.
     */
    @Override
    @Nullable
    public String getTKReaderScene() {
        return "tk_common_reward";
    }

    /**
     * Fixed template id returned to the controller for this page.
     */
    @Override
    @Nullable
    public String getTkTemplateId() {
        return "CommercialXifanKwaiNeoCard";
    }

    /**
     * No touch-coordinate helper is supplied.
     */
    @Override
    @Nullable
    public TouchCoordsHelper getTouchCoordsView() {
        return null;
    }

    /**
     * The close-dialog event is ignored. The empty overrides below likewise ignore out-callbacks,
     * swipe, mute, video progress, welfare popup, skip and page-close events.
     */
    @Override
    public void onCloseTKDialogClick() {
    }

    @Override
    public void onOutCallback(@Nullable AdOutCallbackHandler.AdOutCallbackData adOutCallbackData) {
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

    @Override
    public void onSkipClick(@Nullable SkipVideoData skipVideoData) {
    }

    @Override
    public void onUpdateMuteStatus(@Nullable MuteStatus muteStatus) {
    }

    @Override
    public void pageClose(@Nullable WebCloseStatus webCloseStatus) {
    }

    /**
     * Has no members; its only instance is the static field of the outer class.
     */
    public static final class Companion {
        private Companion() {
        }

    }

    /**
     * Registers the card views with the host feed object chosen by adType 4, 3, 5 or 6; any other
     * adType, or a missing ThirdAdInfo, does nothing. A missing SDK object posts a failure toast
     * and finishes the activity. A register call returning true reports pre-show success, false or
     * a skipped call reports code 101, and a thrown error reports code 102 plus the caught
     * exception.
     */
    public final void showThirdUnionFeedAd(@Nullable final ViewGroup viewGroup, @Nullable List<View> clickViewList, @Nullable List<View> creativeViewList,
            @Nullable FeedAdInteractionListener feedAdInteractionListener, @Nullable FeedAdDownloadListener feedAdDownloadListener) {
        // isSupport is checked first, so the argument array is built only when a patch may apply.
        if (PatchProxy.isSupport(CommonRewardTKPagePresenter.class) && PatchProxy.applyVoid(new Object[]{viewGroup, clickViewList, creativeViewList, feedAdInteractionListener, feedAdDownloadListener}, this,
                CommonRewardTKPagePresenter.class, "12")) {
            return;
        }
        CommonRewardCallerContext commonRewardCallerContext = this.mCallerContext;
        AdResultData adResultData;
        ThirdAdInfo thirdAdInfo;
        if (!(commonRewardCallerContext == null || (adResultData = commonRewardCallerContext.mAdResultData) == null || (thirdAdInfo = adResultData.getThirdAdInfo()) == null)) {
            CommonRewardCallerContext commonRewardCallerContext2 = this.mCallerContext;
            AdResultData adResultData2;
            Integer valueOf = (commonRewardCallerContext2 == null || (adResultData2 = commonRewardCallerContext2.mAdResultData) == null) ? null : Integer.valueOf(adResultData2.adType);
            if (valueOf != null && valueOf.intValue() == 4) {
                try {
                    Object ylhLoadAd = thirdAdInfo.ylhLoadAdClass;
                    if (ylhLoadAd == null) {
                        // Posted with Utils.postOnUiThread, and the method returns right after
                        // posting, so the toast and finish happen later.
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                AppToastUtil.showToast("广告加载失败，请稍后重试");
                                CommonRewardCallerContext commonRewardCallerContext3 = CommonRewardTKPagePresenter.this.mCallerContext;
                                if (commonRewardCallerContext3 != null) {
                                    commonRewardCallerContext3.finishActivity();
                                }
                            }
                        });
                        return;
                    }
                    Boolean bool = null;
                    // For adType 4 and 3, the call needs a non-null interaction listener and a
                    // matching interface. If it is skipped, the result stays null and is reported
                    // as failure.
                    if (feedAdInteractionListener != null) {
                        IHostGdtAdFeed iHostGdtAdFeed = ylhLoadAd instanceof IHostGdtAdFeed ? (IHostGdtAdFeed) ylhLoadAd : null;
                        if (iHostGdtAdFeed != null) {
                            // Only this branch also passes the current activity.
                            bool = iHostGdtAdFeed.registerViewForInteraction(viewGroup, getActivity(), clickViewList, creativeViewList, feedAdInteractionListener, feedAdDownloadListener);
                        }
                    }
                    if (bool != null ? bool.booleanValue() : false) {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(4, null, thirdAdInfo.sessionId);
                        return;
                    } else {
                        // A false result and a skipped call both report code 101 with a per-SDK
                        // message.
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(4, 101, "ylh 注册交互接口异常", thirdAdInfo.sessionId);
                        return;
                    }
                } catch (Throwable th) {
                    Logger.printStackTrace(th);
                    // The exception message may be null and is reported as given.
                    ThirdUnionFeedAdMonitor.reportFeedAdShowFail(4, 102, th.getMessage(), thirdAdInfo.sessionId);
                    ServiceProvider.reportSdkCaughtException(th);
                    return;
                }
            } else if (valueOf != null && valueOf.intValue() == 3) {
                try {
                    Object bqtLoadAd = thirdAdInfo.bqtLoadAdClass;
                    if (bqtLoadAd == null) {
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                AppToastUtil.showToast("广告加载失败，请稍后重试");
                                CommonRewardCallerContext commonRewardCallerContext3 = CommonRewardTKPagePresenter.this.mCallerContext;
                                if (commonRewardCallerContext3 != null) {
                                    commonRewardCallerContext3.finishActivity();
                                }
                            }
                        });
                        return;
                    }
                    Boolean bool2 = null;
                    if (feedAdInteractionListener != null) {
                        IHostBdAdFeed iHostBdAdFeed = bqtLoadAd instanceof IHostBdAdFeed ? (IHostBdAdFeed) bqtLoadAd : null;
                        if (iHostBdAdFeed != null) {
                            bool2 = iHostBdAdFeed.registerViewForInteraction(viewGroup, clickViewList, creativeViewList, feedAdInteractionListener, feedAdDownloadListener);
                        }
                    }
                    if (bool2 != null ? bool2.booleanValue() : false) {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(3, null, thirdAdInfo.sessionId);
                        return;
                    } else {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(3, 101, "bqt 注册交互接口异常", thirdAdInfo.sessionId);
                        return;
                    }
                } catch (Throwable th2) {
                    Logger.printStackTrace(th2);
                    ThirdUnionFeedAdMonitor.reportFeedAdShowFail(3, 102, th2.getMessage(), thirdAdInfo.sessionId);
                    ServiceProvider.reportSdkCaughtException(th2);
                    return;
                }
            } else if (valueOf != null && valueOf.intValue() == 5) {
                try {
                    Object csjLoadAd = thirdAdInfo.csjLoadAdClass;
                    if (csjLoadAd == null) {
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                AppToastUtil.showToast("广告加载失败，请稍后重试");
                                CommonRewardCallerContext commonRewardCallerContext3 = CommonRewardTKPagePresenter.this.mCallerContext;
                                if (commonRewardCallerContext3 != null) {
                                    commonRewardCallerContext3.finishActivity();
                                }
                            }
                        });
                        return;
                    }
                    // For adType 5 and 6 the listener is passed even when it is null, and an
                    // object of the wrong type counts as failure.
                    IHostCsjAdFeed iHostCsjAdFeed = csjLoadAd instanceof IHostCsjAdFeed ? (IHostCsjAdFeed) csjLoadAd : null;
                    if (iHostCsjAdFeed != null
                            ? iHostCsjAdFeed.registerViewForInteraction(viewGroup, clickViewList, creativeViewList, feedAdInteractionListener, feedAdDownloadListener)
                            : false) {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(5, null, thirdAdInfo.sessionId);
                        return;
                    } else {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(5, 101, "csj 注册交互接口异常", thirdAdInfo.sessionId);
                        return;
                    }
                } catch (Throwable th3) {
                    Logger.printStackTrace(th3);
                    ThirdUnionFeedAdMonitor.reportFeedAdShowFail(5, 102, th3.getMessage(), thirdAdInfo.sessionId);
                    ServiceProvider.reportSdkCaughtException(th3);
                    return;
                }
            } else if (valueOf != null && valueOf.intValue() == 6) {
                try {
                    Object sigmobLoadAd = thirdAdInfo.sigmobLoadAdClass;
                    if (sigmobLoadAd == null) {
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                AppToastUtil.showToast("广告加载失败，请稍后重试");
                                CommonRewardCallerContext commonRewardCallerContext3 = CommonRewardTKPagePresenter.this.mCallerContext;
                                if (commonRewardCallerContext3 != null) {
                                    commonRewardCallerContext3.finishActivity();
                                }
                            }
                        });
                        return;
                    }
                    IHostSigmobAdFeed iHostSigmobAdFeed = sigmobLoadAd instanceof IHostSigmobAdFeed ? (IHostSigmobAdFeed) sigmobLoadAd : null;
                    if (iHostSigmobAdFeed != null
                            ? iHostSigmobAdFeed.registerViewForInteraction(viewGroup, clickViewList, creativeViewList, feedAdInteractionListener, feedAdDownloadListener)
                            : false) {
                        // The other branches return explicitly; this last one simply reaches the
                        // end of the method.
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(6, null, thirdAdInfo.sessionId);
                    } else {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(6, 101, "sigmob 注册交互接口异常", thirdAdInfo.sessionId);
                    }
                } catch (Throwable th4) {
                    Logger.printStackTrace(th4);
                    ThirdUnionFeedAdMonitor.reportFeedAdShowFail(6, 102, th4.getMessage(), thirdAdInfo.sessionId);
                    ServiceProvider.reportSdkCaughtException(th4);
                }
            }
        }
    }

    /**
     * Maps adType to the source name used in third-party reports. 3, 4, 5 and 6 each have a fixed
     * name, and anything else gives "UNKNOWN". For example, 4 fails the first test and returns at
     * the second, while 7 fails all four tests.
     */
    @NotNull
    public final String getAdSource(int i) {
        if (i != 3) {
            if (i != 4) {
                if (i != 5) {
                    return i != 6 ? "UNKNOWN" : "SIGMOB";
                }
                return "BYTEDANCE";
            }
            return "TENCENT";
        }
        return "BAIDU";
    }
}
