/*
 * Renders a live ad as a TK card inside the detail page and reports its render, click and close
 * events. onCreate shows live_ad_container. onBind reads the DetailInfo from the caller context,
 * looks up the SlideFeedAdComponent, registers a page-visibility listener and binds a
 * TKLoadController with this presenter as its callback. The other interface methods supply the
 * container, template id and size limits, take JS handlers and the lifecycle handler, and receive
 * the load result. Visibility events and load results share mStartTime and
 * hasPageVisibleBeforeTKSuccess, so a render-succeed report is sent only after a visible event has
 * started the timer.
 */
package com.kwai.theater.component.adLive.presenter;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.theater.component.adLive.R;
import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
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
import com.kwai.theater.component.base.event.RemoveFeedAdEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class KwaiLiveAdTKPresenter extends DetailBasePresenter implements TKLoadInterface {

    private LiveDetailCallerContext mLiveDetailCallerContext;
    private TKLoadController mLiveAdLoadController;
    private KwaiAdInfo mAdInfo;
    private SlideFeedAdComponent mSlideFeedAdComponent;
    private FrameLayout mContainer;
    private WebCardRegisterLifecycleListenerHandler mTKLifeCycleHandler;
    /**
     * Set when the page became visible before the card registered its lifecycle handler;
     * onTkLoadSuccess then replays that visible event once.
     */
    private boolean hasPageVisibleBeforeTKSuccess = false;
    /**
     * Elapsed-realtime milliseconds at the last visible event; -1 means no render timing is
     * pending, and the success report, the failure report and invisibility each reset it.
     */
    private long mStartTime = -1;


    /**
     * Reads mAdInfo, so it must run after onBind has set it; the controller receives this
     * presenter as its TKLoadInterface callback.
     */
    private void initTKLiveAdPage() {
        mLiveAdLoadController = new TKLoadController(getContext());
        mLiveAdLoadController.bind(getActivity(),
                mAdInfo.createAdResultData(),
                this);
    }

    @Override
    public FrameLayout getTKContainer() {
        return mContainer;
    }

    @Override
    public String getTKReaderScene() {
        return "tk_kwai_live_ad_action";
    }

    @Override
    public String getTkTemplateId() {
        // Walks the ad info's matrix data, so it is only valid after onBind has set mAdInfo.
        return mAdInfo.adMatrixInfo.adDataV2.xifanCardInfo.templateId;
    }

    @Override
    public void onAdClicked(@Nullable AdClickData clickParam) {
        // Skipped once onUnbind has cleared the component.
        if (mSlideFeedAdComponent != null) {
            mSlideFeedAdComponent.reportAdActionBarUserClicked(mCallerContext.mAdTemplate,
                    7,
                    false);
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        mLiveDetailCallerContext = (LiveDetailCallerContext) getCallerContext();
        DetailInfo adTemplate = mCallerContext.mAdTemplate;
        this.mSlideFeedAdComponent = ComponentsManager.get(SlideFeedAdComponent.class);
        mAdInfo = DetailInfoHelper.getAdInfo2(adTemplate);
        // The listener is registered and observation started before the card is bound, so a
        // visible event can arrive before the lifecycle handler exists;
        // hasPageVisibleBeforeTKSuccess covers that case.
        mLiveDetailCallerContext.mFragmentPageVisibleHelper.registerListener(mVisibleListener);
        mLiveDetailCallerContext.mFragmentPageVisibleHelper.startObserveViewVisible();
        initTKLiveAdPage();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContainer = (FrameLayout) findViewById(R.id.live_ad_container);
        // The container is shown up front, and a failed load hides it later.
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetContainerLimited(WebCardGetContainerLimitHandler.ContainerLimit limit) {
        // Converts the container's pixel size to density-independent units, e.g. 1080 x 1920 px at
        // density 3.0 gives a limit of 360 x 640.
        float density = ViewUtils.getDensity(getContext());
        limit.width = (int) (getTKContainer().getWidth() / density);
        limit.height = (int) (getTKContainer().getHeight() / density);
    }

    @Override
    public void onRegisterLifecycleListener(WebCardRegisterLifecycleListenerHandler webCardRegisterLifecycleListenerHandler) {
        // Kept so visibility and show or hide events can be forwarded to the card; it is null
        // until the card registers it and again after onUnbind.
        this.mTKLifeCycleHandler = webCardRegisterLifecycleListenerHandler;
    }

    @Override
    public void onSkipClick(SkipVideoData skipVideoData) {

    }

    @Override
    public void onOutCallback(AdOutCallbackHandler.AdOutCallbackData adOutCallbackData) {

    }

    @Override
    public void onRegisterVideoProgressListener(JsHandlerRegisterVideoProgressListener videoProgressListener, VideoPlayStateListener videoPlayStateListener) {

    }

    @Override
    public void onRegisterSwipeListener(WebCardHorizontalSwipeHandler handler) {

    }

    @Override
    public void onRegisterWebCardHandler(WebCardHandlerRegistry apiCallerContext,
                                         WebCardInfo webCardContext) {
        // When the card removes a creative, the removed type is posted as a RemoveFeedAdEvent on
        // the UI thread.
        apiCallerContext.registerJsHandler(new RemoveFeedAdBridge(new RemoveFeedAdBridge.FeedAdRemoveListener() {
            @Override
            public void onCreativeRemoved(final String removedType) {
                Utils.runOnUiThread(() -> {
                    EventBus.getDefault().post(new RemoveFeedAdEvent(removedType));
                });
            }
        }));
        // The bottom limit is 46 only when the home page data is loaded, the page is TUBE_HOT and
        // the ad block type is non-zero; otherwise it is 0. The null checks come first so the
        // later reads are not reached without data.
        apiCallerContext.registerJsHandler(new BottomLimitHeightHandler(() -> {
            int bottomLimit = 0;

            HomePageHelper homePageHelper = mCallerContext.mHomePageHelper;
            if (homePageHelper != null && homePageHelper.mDataLoader != null &&
                    homePageHelper.mDataLoader.getSlidePageData() != null
                    && TextUtils.equals(SlideLogHelper.getPageName(mLiveDetailCallerContext.mAdTemplate), "TUBE_HOT")
                    && mCallerContext.mHomePageHelper.mDataLoader.getSlidePageData().adBlockConfig.blockType != 0) {
                bottomLimit = 46;
            }
            return bottomLimit;
        }));
    }

    @Override
    public void onTkLoadFailed(TKRenderFailReason renderFailReason) {
        // On failure the card gets a full hide sequence, the container is collapsed and the
        // failure is reported with the reason text.
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onHideStart();
            mTKLifeCycleHandler.onHideEnd();
        }
        mContainer.setVisibility(View.GONE);
        if (mSlideFeedAdComponent != null) {
            mSlideFeedAdComponent.reportAdActionBarRenderFailed(mCallerContext.mAdTemplate,
                    getTkTemplateId(),
                    getTKReaderScene(),
                    7,
                    false,
                    0,
                    renderFailReason.toString()
            );
            // Clearing the timer means a later success cannot report a render time for this
            // attempt.
            mStartTime = -1;
        }
        Utils.runOnUiThread(() -> {
            // Asks listeners to drop this ad by its creative id, the same event type the removal
            // bridge posts.
            EventBus.getDefault().post(new RemoveFeedAdEvent(String.valueOf(AdInfo2Helper.getCreativeId(mAdInfo))));
        });
    }

    @Override
    public void onTkLoadSuccess() {
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onShowStart();
            mTKLifeCycleHandler.onShowEnd();
        }
        // Replays a visible event that arrived before the lifecycle handler existed, then clears
        // the flag.
        if (hasPageVisibleBeforeTKSuccess) {
            if (mTKLifeCycleHandler != null) {
                mTKLifeCycleHandler.onPageVisiable();
                hasPageVisibleBeforeTKSuccess = false;
            }
        }
        mContainer.setVisibility(View.VISIBLE);
        // Reported only when a visible event started the timer. Example: a visible event at 5000
        // ms sets mStartTime, success reports with 5000 and resets it to -1, so a second success
        // sends nothing.
        if (mSlideFeedAdComponent != null && mStartTime > 0) {
            mSlideFeedAdComponent.reportAdActionBarRenderSucceed(mCallerContext.mAdTemplate,
                    getTkTemplateId(),
                    7,
                    false,
                    mStartTime);
            mStartTime = -1;
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // The listener is removed first so no more visibility events arrive. The component is
        // nulled so later callbacks skip reporting, and the card gets hide events before its
        // handler is dropped.
        mLiveDetailCallerContext.mFragmentPageVisibleHelper.unRegisterListener(mVisibleListener);
        mSlideFeedAdComponent = null;
        if (mLiveAdLoadController != null) {
            mLiveAdLoadController.unBind();
        }
        if (mTKLifeCycleHandler != null) {
            mTKLifeCycleHandler.onHideStart();
            mTKLifeCycleHandler.onHideEnd();
            mTKLifeCycleHandler = null;
        }
    }

    @Override
    public void onRegisterVideoMuteStateListener(JsHandlerRegisterVideoMuteStateHandler videoMuteStateHandler) {

    }

    @Override
    public void onCloseTKDialogClick() {

    }

    @Override
    public void onUpdateMuteStatus(MuteStatus muteStatus) {

    }

    @Override
    public TouchCoordsHelper getTouchCoordsView() {
        return null;
    }

    @Override
    public void onRegisterWelfarePopupStatusListener(WelfarePopupStatusListenerHandler welfarePopupStatusListener) {

    }

    @Override
    public void pageClose(WebCloseStatus webCloseStatus) {
        // Reports the card's close as a user close on the action bar, and is skipped after unbind.
        if (mSlideFeedAdComponent != null) {
            mSlideFeedAdComponent.reportAdActionBarUserClose(mCallerContext.mAdTemplate,
                    7,
                    false);
        }
    }

    /**
     * Drives the card's visibility events and the render timing from page visibility.
     */
    private PageVisibleListener mVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageInvisible() {
            // Leaving the page cancels pending timing and any queued visible replay.
            if (mTKLifeCycleHandler != null) {
                mTKLifeCycleHandler.onPageInvisiable();
            }
            mStartTime = -1;
            hasPageVisibleBeforeTKSuccess = false;
        }

        @Override
        public void onPageVisible() {
            // Forwards straight to the card when its handler exists, otherwise queues the event
            // for onTkLoadSuccess.
            if (mTKLifeCycleHandler != null) {
                mTKLifeCycleHandler.onPageVisiable();
            } else {
                hasPageVisibleBeforeTKSuccess = true;
            }
            if (mSlideFeedAdComponent != null) {
                // Each visible event restarts the timer and reports a render start.
                mStartTime = SystemClock.elapsedRealtime();
                mSlideFeedAdComponent.reportAdActionBarRenderStart(mCallerContext.mAdTemplate,
                        getTkTemplateId(),
                        7,
                        false);
            }
        }
    };

}
