/*
 * Shows a live-stream ad as a TK template inside a frame container and passes its load result,
 * clicks and video events to the rest of the page. On bind it reads the scene and the ad-block
 * setting from the caller context and registers for page visibility. It then starts a
 * TKLoadController with a bottom margin chosen by scene, and records a render-start time for
 * reporting. The TKLoadInterface callbacks register JS handlers and keep the lifecycle handler. On
 * load success or failure they show or hide the container, report through SlideFeedAdComponent and
 * notify the shared TKLoadObserve. If the page becomes visible before the lifecycle handler
 * exists, a flag holds that event and it is replayed after load success.
 */
package com.kwai.theater.component.adLive.ad;

import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.theater.component.adLive.R;
import com.kwai.theater.component.adLive.listener.TKLoadObserve;
import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.VideoPlayStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface;
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.BottomLimitHeightHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.RemoveFeedAdBridge;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener;
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.VideoPlayStatus;
import com.kwai.theater.component.base.event.LiveAdPlayStatusEvent;
import com.kwai.theater.component.base.event.RemoveFeedAdEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class KwaiLiveAdTKPresenter extends LiveAdBasePresenter implements TKLoadInterface {
    private static final String TAG = "LiveAdTKPresenter";

    private KwaiAdInfo mAdInfo;
    private FrameLayout mContainer;
    private TKLoadController mLiveAdLoadController;
    private TKLoadObserve mTKLoadObserve;
    private SlideFeedAdComponent mSlideFeedAdComponent;
    private String mSlideScene;
    /**
     * Set when the page becomes visible while mTKLifeCycleHandler is still null, so that
     * onTkLoadSuccess can forward onPageVisiable later. It is cleared whenever that event is
     * forwarded or the page goes invisible.
     */
    private boolean hasPageVisibleBeforeTKSuccess = false;

    /**
     * Handed over by the template through onRegisterLifecycleListener. It is null until then and
     * again after onUnbind, so every use checks for null.
     */
    private WebCardRegisterLifecycleListenerHandler mTKLifeCycleHandler;

    /**
     * Holds the elapsedRealtime of the render start, or -1 when no success report should be sent.
     * It stays -1 when the feed-ad component is absent, and it is reset on failure, after a
     * success report and when the page goes invisible.
     */
    private long mStartTime = -1;
    /**
     * True for any non-zero block type. It affects both the margin chosen in initTKLiveAdPage and
     * the bottom limit height given to the template.
     */
    private boolean mIsBlockAd = false;

    public KwaiLiveAdTKPresenter() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContainer = findViewById(R.id.live_ad_container);
        // The container is visible from creation on; only onTkLoadFailed hides it, and
        // onTkLoadSuccess shows it again.
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBind() {
        super.onBind();
        // mCallerContext is assigned in super.onBind(), so every read here must come after that
        // call.
        mSlideScene = mCallerContext.mAdTemplate.mSlideLocalScene.mSlideScene;
        mTKLoadObserve = mCallerContext.mTKLoadObserve;
        mSlideFeedAdComponent = ComponentsManager.get(SlideFeedAdComponent.class);
        mAdInfo = DetailInfoHelper.getAdInfo2(mCallerContext.mAdTemplate);
        mCallerContext.mFragmentPageVisibleHelper.registerListener(mVisibleListener);
        // Reads the slide page data and its adBlockConfig without null checks.
        mIsBlockAd = mCallerContext.mHomePageHelper.mDataLoader.getSlidePageData().adBlockConfig.blockType != 0;
        // Runs last because it reads mSlideScene, mIsBlockAd, mAdInfo and mSlideFeedAdComponent,
        // which are set above.
        initTKLiveAdPage();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mFragmentPageVisibleHelper.unRegisterListener(mVisibleListener);
        mSlideFeedAdComponent = null;
        if (mLiveAdLoadController != null) {
            mLiveAdLoadController.unBind();
        }

        // The template receives a hide start/end pair before the handler is dropped, matching what
        // a load failure sends.
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onHideStart();
            mTKLifeCycleHandler.onHideEnd();
            mTKLifeCycleHandler = null;
        }
    }

    @Override
    public FrameLayout getTKContainer() {
        return mContainer;
    }

    @Override
    public TouchCoordsHelper getTouchCoordsView() {
        return null;
    }

    @Override
    public String getTkTemplateId() {
        // Follows adMatrixInfo.adDataV2.xifanCardInfo without null checks, so a missing link
        // throws NullPointerException; only a null templateId at the end is tolerated, in
        // initTKLiveAdPage.
        return mAdInfo.adMatrixInfo.adDataV2.xifanCardInfo.templateId;
    }

    @Override
    public String getTKReaderScene() {
        return "tk_kwai_live_ad_action";
    }

    /**
     * This callback and the ones down to onRegisterSwipeListener, plus onCloseTKDialogClick and
     * onSkipClick, do nothing for this card.
     */
    @Override
    public void onRegisterVideoProgressListener(
            @NonNull JsHandlerRegisterVideoProgressListener handler, @NonNull VideoPlayStateListener listener) {
    }

    @Override
    public void onRegisterVideoMuteStateListener(JsHandlerRegisterVideoMuteStateHandler handler) {

    }

    @Override
    public void onRegisterWelfarePopupStatusListener(WelfarePopupStatusListenerHandler hander) {

    }

    @Override
    public void onUpdateMuteStatus(MuteStatus muteStatus) {

    }

    @Override
    public void onOutCallback(AdOutCallbackHandler.AdOutCallbackData adOutCallbackData) {

    }

    @Override
    public void onRegisterSwipeListener(WebCardHorizontalSwipeHandler handler) {

    }

    @Override
    public void onAdClicked(@Nullable AdClickData adClickData) {
        // The click is reported only when ComponentsManager supplied the feed-ad component; the
        // reference is null after onUnbind.
        if (mSlideFeedAdComponent != null) {
            mSlideFeedAdComponent.reportAdActionBarUserClicked(
                    mCallerContext.mAdTemplate,
                    7,
                    false);
        }
    }

    @Override
    public void onCloseTKDialogClick() {

    }

    @Override
    public void onSkipClick(SkipVideoData skipVideoData) {

    }

    @Override
    public void onRegisterWebCardHandler(WebCardHandlerRegistry registry, WebCardInfo webCardInfo) {
        // Registers three JS handlers: one for creative removal, one for the bottom limit height
        // and one for video play status.
        registry.registerJsHandler(new RemoveFeedAdBridge(new RemoveFeedAdBridge.FeedAdRemoveListener() {
            @Override
            public void onCreativeRemoved(String creativeId) {
                // The event is posted from inside runOnUiThread, whichever thread the bridge calls
                // from.
                Utils.runOnUiThread(() ->
                        EventBus.getDefault().post(new RemoveFeedAdEvent(creativeId))
                );
            }
        }));
        registry.registerJsHandler(new BottomLimitHeightHandler(
                () -> "REC_SLIDE".equals(mSlideScene) && mIsBlockAd ? 35 : 0
        ));
        // Each state calls super first, then posts a LiveAdPlayStatusEvent tagged "start", "error"
        // or "end" with the current template. Unlike the removal event, these are posted on the
        // calling thread.
        registry.registerJsHandler(new VideoPlayStatusListenerHandler() {
            @Override
            public void onVideoPlayStart(VideoPlayStatus param) {
                super.onVideoPlayStart(param);
                EventBus.getDefault().post(new LiveAdPlayStatusEvent("start", mCallerContext.mAdTemplate));
            }

            @Override
            public void onVideoPlayError(VideoPlayStatus param) {
                super.onVideoPlayError(param);
                EventBus.getDefault().post(new LiveAdPlayStatusEvent("error", mCallerContext.mAdTemplate));
            }

            @Override
            public void onVideoPlayEnd(VideoPlayStatus param) {
                super.onVideoPlayEnd(param);
                EventBus.getDefault().post(new LiveAdPlayStatusEvent("end", mCallerContext.mAdTemplate));
            }
        });
    }

    @Override
    public void onRegisterLifecycleListener(WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler) {
        // A later registration replaces the earlier handler.
        mTKLifeCycleHandler = webCardRegisterLifecycleListenerHandler;
    }

    @Override
    public void onTkLoadFailed(@NonNull TKRenderFailReason failReason) {
        // Failure order: send the hide pair, hide the container, report the reason string, ask the
        // page to remove this ad, and notify observers last.
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onHideStart();
            mTKLifeCycleHandler.onHideEnd();
        }
        mContainer.setVisibility(View.GONE);

        if (mSlideFeedAdComponent != null) {
            mSlideFeedAdComponent.reportAdActionBarRenderFailed(
                    mCallerContext.mAdTemplate,
                    getTkTemplateId(),
                    getTKReaderScene(),
                    7,
                    false,
                    0,
                    failReason.toString());
            // Clearing the start time keeps onTkLoadSuccess from also reporting this render.
            mStartTime = -1;
        }
        Utils.runOnUiThread(() -> {
            // The numeric creative id is turned into a string, the same type the bridge removal
            // path carries.
            EventBus.getDefault().post(new RemoveFeedAdEvent(String.valueOf(AdInfo2Helper.getCreativeId(mAdInfo))));
        });
        mTKLoadObserve.notifyTKLoadFailed(failReason);
    }

    @Override
    public void onTkLoadSuccess() {
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onShowStart();
            mTKLifeCycleHandler.onShowEnd();
        }
        // Replays a visibility event that arrived before the lifecycle handler was registered.
        if (hasPageVisibleBeforeTKSuccess && mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onPageVisiable();
            hasPageVisibleBeforeTKSuccess = false;
        }

        mContainer.setVisibility(View.VISIBLE);

        // Requiring a positive start time limits success to one report per render start. For
        // example, a start at 5000 ms is reported once, then reset to -1, so a repeated success
        // call reports nothing.
        if (mSlideFeedAdComponent != null && mStartTime > 0) {
            mSlideFeedAdComponent.reportAdActionBarRenderSucceed(
                    mCallerContext.mAdTemplate,
                    getTkTemplateId(),
                    7,
                    false,
                    mStartTime);
            mStartTime = -1;
        }

        mTKLoadObserve.notifyTKLoadSuccess();
    }

    @Override
    public void pageClose(WebCloseStatus webCloseStatus) {
        if (mSlideFeedAdComponent != null) {
            mSlideFeedAdComponent.reportAdActionBarUserClose(
                    mCallerContext.mAdTemplate,
                    7,
                    false);
        }
    }

    @Override
    public void onGetContainerLimited(WebCardGetContainerLimitHandler.ContainerLimit containerLimit) {
        float xDensity = ViewUtils.getDensity(getContext());
        // Converts pixels to density-independent units, truncated. For example, 1080 px at density
        // 3.0 gives 360. A container not yet laid out gives 0.
        containerLimit.width = (int) (getTKContainer().getWidth() / xDensity);
        containerLimit.height = (int) (getTKContainer().getHeight() / xDensity);
    }

    private void initTKLiveAdPage() {
        mLiveAdLoadController = new TKLoadController(getContext());
        int marginBottom;
        // 卡片底部边距取决于滑动场景、是否屏蔽广告以及是否横屏
        if (mIsBlockAd) {
            // With blocking on, REC_SLIDE gets 45, PREVIEW_SLIDE 0, and any other scene 12,
            // whatever the orientation.
            if ("REC_SLIDE".equals(mSlideScene)) {
                marginBottom = 45;
            } else if ("PREVIEW_SLIDE".equals(mSlideScene)) {
                marginBottom = 0;
            } else {
                marginBottom = 12;
            }
        } else if ("REC_SLIDE".equals(mSlideScene) || "EPISODE_SLIDE".equals(mSlideScene)) {
            marginBottom = 12;
        } else if ("LANDSCAPE_EPISODE_SLIDE".equals(mSlideScene) || mCallerContext.mIsLandscape) {
            marginBottom = 16;
        } else {
            marginBottom = 0;
        }
        // Added before bind, so the value is set by the time loading starts.
        mLiveAdLoadController.addCustomEnv("cardMarginBottom", marginBottom);
        mLiveAdLoadController.bind(getActivity(), mAdInfo.createAdResultData(), this);

        if (mSlideFeedAdComponent != null) {
            // The start time is recorded only when the component exists; otherwise it stays -1 and
            // no success report follows.
            mStartTime = SystemClock.elapsedRealtime();
            String tkTemplateId = getTkTemplateId();
            // The start report gets an empty string for a null template id; the failure report
            // passes getTkTemplateId() as it is.
            if (tkTemplateId == null) {
                tkTemplateId = "";
            }
            mSlideFeedAdComponent.reportAdActionBarRenderStart(
                    mCallerContext.mAdTemplate,
                    tkTemplateId,
                    7,
                    false);
        }
    }

    private final PageVisibleListener mVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageVisible() {
            // Without a handler the event is only remembered, for onTkLoadSuccess to forward.
            if (mTKLifeCycleHandler != null) {
                mTKLifeCycleHandler.onPageVisiable();
                hasPageVisibleBeforeTKSuccess = false;
            } else {
                hasPageVisibleBeforeTKSuccess = true;
            }
        }

        @Override
        public void onPageInvisible() {
            if (mTKLifeCycleHandler != null) {
                mTKLifeCycleHandler.onPageInvisiable();
            }
            // Leaving the page cancels the pending success report and drops any deferred visible
            // event.
            mStartTime = -1;
            hasPageVisibleBeforeTKSuccess = false;
        }
    };
}
