/*
 * Drives an ad card rendered from a TK template inside a slide detail page. When the page becomes
 * attached, it binds a TKLoadController to the ad. It also implements TKLoadInterface, so the
 * card's JS bridge can ask for its container and register lifecycle, progress and like handlers,
 * and so it can report load results. Player, page-visibility, attach and like events from the
 * caller context are forwarded to those handlers once the card has registered them. onBind
 * registers the listeners and starts render timing, and onUnbind removes them and tells the card
 * it is hidden.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jshandler.model.AdClickData;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.listener.LikeEventListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardLikeStatusListenerHandler;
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
import com.kwai.theater.component.base.core.webview.tachikoma.data.VideoProgress;
import com.kwai.theater.component.base.core.webview.zalnedex.listener.AdTkLoadListener;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.widget.TouchCoordsHelper;
import com.kwai.theater.utility.ViewUtils;

public class TkCardPresenter extends DetailBasePresenter implements TKLoadInterface {
    /**
     * Set by the card through onRegisterLifecycleListener. It stays null until then, so every use
     * checks it first.
     */
    private WebCardRegisterLifecycleListenerHandler mTKLifeCycleHandler;
    private VideoPlayStateListener mVideoPlayStateListener;
    private KwaiAdInfo mAdInfo;
    private FrameLayout mContainer;
    private LikeEventListener mLikeEventListener;
    private TKLoadController actionBarLoadController;
    /**
     * Holds a page-visible event that arrived before the lifecycle handler existed, so
     * onTkLoadSuccess can replay it once.
     */
    private boolean hasPageVisibleBeforeTKSuccess;
    private PageVisibleListener mVisibleListener;
    /**
     * Set by the card through onRegisterVideoProgressListener. The player callbacks skip sending
     * progress while it is null.
     */
    @Nullable
    private JsHandlerRegisterVideoProgressListener mJsHandlerRegisterVideoProgressListener;
    private AttachChangedListener mAttachChangedListener;
    /**
     * Set on pause and cleared by the next progress tick, which then carries resume=true to the
     * card.
     */
    private boolean mVideoIsPause;

    /**
     * elapsedRealtime taken at bind and used to report render duration. The value -1 means no
     * measurement is pending, so success is reported at most once per bind.
     */
    private long mStartTime;
    private boolean mIsBlockAd;
    private AdTkLoadListener mAdTkLoadListener;
    private WebCardSetSmallBarHandler.SmallBarListener mSmallBarListener;
    private WebCardLikeStatusListenerHandler mWebCardLikeStatusListenerHandler;

    public TkCardPresenter(AdTkLoadListener listener, WebCardSetSmallBarHandler.SmallBarListener smallBarListener) {
        this.mStartTime = -1;
        this.mIsBlockAd = false;
        this.mVideoIsPause = false;
        this.hasPageVisibleBeforeTKSuccess = false;
        // Converts player callbacks into VideoProgress messages for the card's progress handler.
        this.mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
            @Override
            public void onMediaPlayStart() {
                super.onMediaPlayStart();
                if (TkCardPresenter.this.mJsHandlerRegisterVideoProgressListener != null) {
                    VideoProgress progress = new VideoProgress();
                    progress.currentTime = 0;
                    TkCardPresenter.this.mJsHandlerRegisterVideoProgressListener.setData(progress);
                }
            }

            @Override
            public void onMediaPlayPaused() {
                super.onMediaPlayPaused();
                TkCardPresenter.this.mVideoIsPause = true;
                if (TkCardPresenter.this.mJsHandlerRegisterVideoProgressListener != null) {
                    VideoProgress progress = new VideoProgress();
                    progress.pause = true;
                    TkCardPresenter.this.mJsHandlerRegisterVideoProgressListener.setData(progress);
                }
            }

            @Override
            public void onMediaPlayProgress(long totalMs, long currentMs) {
                super.onMediaPlayProgress(totalMs, currentMs);
                VideoProgress progress = new VideoProgress();
                // Milliseconds become whole seconds by truncation, so 12750 ms becomes 12.
                progress.currentTime = (int)(currentMs / 1000.0F);
                progress.totalTime = (int)(totalMs / 1000.0F);
                if (TkCardPresenter.this.mJsHandlerRegisterVideoProgressListener != null) {
                    // A pause followed by a progress tick means playback resumed. The flag is
                    // cleared below even without a handler, so a later tick never carries a stale
                    // resume.
                    if (TkCardPresenter.this.mVideoIsPause) {
                        progress.resume = true;
                    }
                    TkCardPresenter.this.mJsHandlerRegisterVideoProgressListener.setData(progress);
                }
                TkCardPresenter.this.mVideoIsPause = false;
            }
        };
        // Loading is tied to page selection. Attach builds a fresh controller and starts taking
        // likes, and detach unbinds the controller and cancels render timing.
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected();
                TkCardPresenter.this.initActionBar();
                TkCardPresenter.this.mCallerContext.mLikeEventListeners.add(TkCardPresenter.this.mLikeEventListener);
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected();
                if (TkCardPresenter.this.actionBarLoadController != null) {
                    TkCardPresenter.this.actionBarLoadController.unBind();
                }

                // Clearing the start time keeps a load success that arrives after detach from
                // being reported as a render time.
                TkCardPresenter.this.mStartTime = -1L;
                TkCardPresenter.this.mCallerContext.mLikeEventListeners.remove(TkCardPresenter.this.mLikeEventListener);
            }
        };
        // Both gestures forward a like to the card's like handler, and both return true even when
        // that handler is not registered yet.
        this.mLikeEventListener = new LikeEventListener() {
            @Override
            public boolean doubleClickToLike(float x, float y) {
                if (TkCardPresenter.this.mWebCardLikeStatusListenerHandler != null) {
                    TkCardPresenter.this.mWebCardLikeStatusListenerHandler.onLike();
                }

                return true;
            }

            @Override
            public boolean continuousClickToLike(float x, float y) {
                if (TkCardPresenter.this.mWebCardLikeStatusListenerHandler != null) {
                    TkCardPresenter.this.mWebCardLikeStatusListenerHandler.onLike();
                }

                return true;
            }
        };
        this.mVisibleListener = new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                if (TkCardPresenter.this.mTKLifeCycleHandler != null) {
                    TkCardPresenter.this.mTKLifeCycleHandler.onPageVisiable();
                } else {
                    // The lifecycle handler does not exist yet, so the event is queued for
                    // onTkLoadSuccess.
                    TkCardPresenter.this.hasPageVisibleBeforeTKSuccess = true;
                }

            }

            @Override
            public void onPageInvisible() {
                if (TkCardPresenter.this.mTKLifeCycleHandler != null) {
                    TkCardPresenter.this.mTKLifeCycleHandler.onPageInvisiable();
                }

                // Hiding the page drops both the pending render timing and any queued visible
                // event.
                TkCardPresenter.this.mStartTime = -1L;
                TkCardPresenter.this.hasPageVisibleBeforeTKSuccess = false;
            }
        };
        this.mAdTkLoadListener = listener;
        this.mSmallBarListener = smallBarListener;
    }

    /**
     * Needs mContainer from onCreate and mAdInfo from onBind. It passes this presenter as the
     * TKLoadInterface, so load results and handler registrations come back here.
     */
    private void initActionBar() {
        this.mContainer.setVisibility(View.VISIBLE);
        this.mContainer.setAlpha(1.0F);
        this.actionBarLoadController = new TKLoadController(this.getContext());
        this.actionBarLoadController.bind(this.getActivity(), this.mAdInfo.createAdResultData(), this);
        // Blocked ads in the recommended slide scene get no bottom margin.
        int marginBottom = 0;
        // In landscape the margin is 28 when privacy can be shown, else 16. In portrait it is 12,
        // so a portrait ad that is not blocked gets 12.
        if (this.mCallerContext.mHomePageHelper.mIsLandscape) {
            marginBottom = AdInfo2Helper.isCanShowPrivacy(this.mAdInfo) ? 28 : 16;
        } else if (!this.mIsBlockAd || !"REC_SLIDE".equals(this.mCallerContext.mAdTemplate.mSlideLocalScene.mSlideScene)) {
            marginBottom = 12;
        }

        // The margin goes to the card as the custom environment value cardMarginBottom, after
        // bind.
        this.actionBarLoadController.addCustomEnv("cardMarginBottom", marginBottom);
    }

    @Override
    public FrameLayout getTKContainer() {
        return this.mContainer;
    }

    @Override
    public String getTkTemplateId() {
        // The same id is passed to every render report and to the load listener.
        return this.mAdInfo.adMatrixInfo.adDataV2.xifanCardInfo.templateId;
    }

    @Override
    public void onAdClicked(@Nullable AdClickData info) {
        // Reports a user click. The values 4 and false match the other AdFeedMonitor calls in this
        // class.
        AdFeedMonitor.reportConvertAdUserClicked(this.mCallerContext.mAdTemplate, 4, false);
    }

    @Override
    public void onBind() {
        super.onBind();
        // mAdInfo must be set here before getTkTemplateId is called for the render-start report
        // below.
        this.mAdInfo = DetailInfoHelper.getAdInfo2(this.mCallerContext.mAdTemplate);
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
        // Any nonzero blockType counts as a blocked ad, which initActionBar reads when it picks
        // the margin.
        this.mIsBlockAd = this.mCallerContext.mHomePageHelper.mDataLoader.getSlidePageData().adBlockConfig.blockType != 0;
        this.mStartTime = SystemClock.elapsedRealtime();
        AdFeedMonitor.reportActionBarRenderStart(this.mCallerContext.mAdTemplate, this.getTkTemplateId(), 4, false);
        this.mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(this.mVideoPlayStateListener);
        this.mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.registerListener(this.mVisibleListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The container is looked up once here and reused by every later show, hide and size
        // query.
        this.mContainer = (FrameLayout)findViewById(R.id.feed_ad_card_container);
        this.mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetContainerLimited(WebCardGetContainerLimitHandler.ContainerLimit size) {
        // Converts the container's pixel size to dp by dividing by density and truncating. For
        // example, 1080 px at density 3.0 gives 360.
        float density = ViewUtils.getDensity(this.getContext());
        size.width = (int)((float)this.getTKContainer().getWidth() / density);
        size.height = (int)((float)this.getTKContainer().getHeight() / density);
    }

    @Override
    public void onRegisterLifecycleListener(WebCardRegisterLifecycleListenerHandler handler) {
        // Storing this handler turns on the forwarding of page visibility and show/hide events.
        this.mTKLifeCycleHandler = handler;
    }

    @Override
    public void onRegisterSwipeListener(WebCardHorizontalSwipeHandler handler) {
    }

    @Override
    public void onRegisterVideoMuteStateListener(JsHandlerRegisterVideoMuteStateHandler handler) {
    }

    @Override
    public void onRegisterVideoProgressListener(JsHandlerRegisterVideoProgressListener handler, VideoPlayStateListener videoPlayStateListener) {
        // Only the handler is kept, and the passed VideoPlayStateListener is not stored.
        this.mJsHandlerRegisterVideoProgressListener = handler;
    }

    @Override
    public void onSkipClick(SkipVideoData data) {
    }

    @Override
    public void onRegisterWelfarePopupStatusListener(WelfarePopupStatusListenerHandler handler) {
    }

    @Override
    public void onRegisterWebCardHandler(WebCardHandlerRegistry jsBridge, WebCardInfo context) {
        // Registers three handlers on the card's bridge. The like handler is kept so that like
        // gestures can reach it.
        WebCardSetSmallBarHandler handler = new WebCardSetSmallBarHandler(this.mSmallBarListener);
        this.mWebCardLikeStatusListenerHandler = new WebCardLikeStatusListenerHandler();
        jsBridge.registerHandler(handler);
        // The bottom-limit handler gets a supplier that always returns 0.
        jsBridge.registerHandler(new BottomLimitHeightHandler(()-> 0));
        jsBridge.registerHandler(this.mWebCardLikeStatusListenerHandler);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Undoes each registration made in onBind, then tells the card it is hidden if a lifecycle
        // handler exists.
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
        this.mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(this.mVideoPlayStateListener);
        this.mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.unRegisterListener(this.mVisibleListener);
        if (this.mTKLifeCycleHandler != null) {
            this.mTKLifeCycleHandler.onHideStart();
            this.mTKLifeCycleHandler.onHideEnd();
        }

    }

    @Override
    public void onUpdateMuteStatus(MuteStatus status) {
    }

    @Override
    public void onTkLoadFailed(TKRenderFailReason failReason) {
        // Clearing the timer first keeps a later success from also reporting a render time for
        // this bind.
        this.mStartTime = -1L;
        if (this.mTKLifeCycleHandler != null) {
            this.mTKLifeCycleHandler.onHideStart();
            this.mTKLifeCycleHandler.onHideEnd();
        }

        // A failed card takes no layout space.
        this.mContainer.setVisibility(View.GONE);
        // The failure reason is reported as its toString text together with the reader scene.
        AdFeedMonitor.reportActionBarRenderFailed(this.mCallerContext.mAdTemplate, this.getTkTemplateId(), this.getTKReaderScene(), 4, false, 0, failReason.toString());
        if (this.mAdTkLoadListener != null) {
            this.mAdTkLoadListener.onTkLoadFailed(this.getTkTemplateId(), this.getTKReaderScene());
        }

    }

    @Override
    public void onTkLoadSuccess() {
        // Shows the card, then replays any page-visible event that was queued before the handler
        // existed.
        this.mContainer.setVisibility(View.VISIBLE);
        if (this.mTKLifeCycleHandler != null) {
            this.mTKLifeCycleHandler.onShowStart();
            this.mTKLifeCycleHandler.onShowEnd();
        }

        if (this.hasPageVisibleBeforeTKSuccess && this.mTKLifeCycleHandler != null) {
            this.mTKLifeCycleHandler.onPageVisiable();
            this.hasPageVisibleBeforeTKSuccess = false;
        }

        // The start time is positive only when onBind set it and nothing has cleared it since, so
        // each bind reports at most one duration.
        if (this.mStartTime > 0L) {
            AdFeedMonitor.reportActionBarRenderSucceed(this.mCallerContext.mAdTemplate, this.getTkTemplateId(), 4, false, this.mStartTime);
            this.mStartTime = -1L;
        }

        if (this.mAdTkLoadListener != null) {
            // The three numeric arguments are always passed as zero.
            this.mAdTkLoadListener.onTkLoadSuccess(this.getTkTemplateId(), 0L, 0L, 0L);
        }

    }

    @Override
    public void onOutCallback(AdOutCallbackHandler.AdOutCallbackData out) {
    }

    @Override
    public void onCloseTKDialogClick() {
    }

    @Override
    public void pageClose(WebCloseStatus status) {
        // Reports that the user closed the card. The status argument is not used.
        AdFeedMonitor.reportConvertAdUserClose(this.mCallerContext.mAdTemplate, 4, false);
    }

    @Override
    public String getTKReaderScene() {
        // This constant scene name tags failure reports and the failure callback.
        return "tk_kwai_feed_ad_card";
    }

    @Override
    public TouchCoordsHelper getTouchCoordsView() {
        // No touch-coordinate view is supplied, so callers receive null.
        return null;
    }
}
