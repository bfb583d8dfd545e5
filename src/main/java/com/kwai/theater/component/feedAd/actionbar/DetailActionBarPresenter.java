/*
 * Binds one feed-ad detail item. On each bind it picks a single child presenter from the ad's kind
 * and drives that child's create and bind. It also times how long it takes from entering the page
 * to the first media play start: the attach listener stores the start time, the play listener
 * reports it and clears it, and detaching clears it too. mEnterStartTime is the state these
 * listeners share, with -1 meaning nothing is pending. onBind registers both listeners and
 * onUnbind removes them. onDestroy may schedule a one-time idle task that frees the third-party
 * ads already used in the pager's whole data list.
 */
package com.kwai.theater.component.feedAd.actionbar;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.View;

import com.kwai.kmp.sdk.business.ad.feed.strategy.FeedAdStrategyCore;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.feedAd.presenter.AdActionBarPresenter;
import com.kwai.theater.component.feedAd.presenter.TkFeedAdPresenter;
import com.kwai.theater.component.feedAd.presenter.TkFeedKwaiUnionAdPresenter;
import com.kwai.theater.component.feedAd.presenter.TkFeedThirdAdPresenter;
import com.kwai.theater.component.feedAd.util.ThirdUnionFeedAdUtils;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.utility.NetUtil;

import java.util.List;
import java.util.Objects;

public class DetailActionBarPresenter extends DetailBasePresenter {
    /**
     * Holds the child presenter tree for the current item; onBind destroys it and builds a new
     * one.
     */
    private Presenter mPresenter;
    private AttachChangedListener mAttachChangedListener;
    private VideoPlayStateListener mVideoPlayStateListener;
    /**
     * Elapsed-realtime timestamp of the latest page entry for a feed ad, or -1 when no
     * play-success report is pending.
     */
    private long mEnterStartTime;

    public DetailActionBarPresenter() {
        if (PatchProxy.applyVoid(this, DetailActionBarPresenter.class, "1")) {
            return;
        }
        this.mPresenter = new Presenter();
        this.mEnterStartTime = -1L;
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.becomesAttachedOnPageSelected();
                // Timing and failure reports only run for feed ads; other items keep
                // mEnterStartTime at -1, so no play success is reported for them.
                if (DetailInfoHelper.isFeedAd(DetailActionBarPresenter.this.mCallerContext.mAdTemplate)) {
                    DetailActionBarPresenter.this.mEnterStartTime = SystemClock.elapsedRealtime();
                    AdFeedMonitor.reportAdVideoSlideEnter(DetailActionBarPresenter.this.mCallerContext.mAdTemplate);
                    // The else-if reports at most one failure per entry. A missing video URL takes
                    // priority, and the no-network failure is skipped if the player is already
                    // playing, for example from cached data.
                    if (DetailInfoHelper.isNoVideUrl(DetailActionBarPresenter.this.mCallerContext.mAdTemplate)) {
                        AdFeedMonitor.reportAdVideoPlayFailed(DetailActionBarPresenter.this.mCallerContext.mAdTemplate, "no_video_url", 0);
                    } else if (!NetUtil.isNetworkConnected(DetailActionBarPresenter.this.getContext()) && !DetailActionBarPresenter.this.mCallerContext.mDetailPlayModule.isPlaying()) {
                        AdFeedMonitor.reportAdVideoPlayFailed(DetailActionBarPresenter.this.mCallerContext.mAdTemplate, "no_network", 0);
                    }
                }
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                super.becomesDetachedOnPageSelected();
                // Clearing the timestamp on detach stops a play start after leaving the page from
                // being reported against the old entry.
                DetailActionBarPresenter.this.mEnterStartTime = -1L;
                LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
                // Throws if no LoginComponent is registered, so detach fails loudly instead of
                // skipping the unbind.
                Objects.requireNonNull(loginComponent);
                loginComponent.unbindLoginAndAuth();
            }
        };
        this.mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
            @Override
            public void onMediaPlayStart() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.onMediaPlayStart();
                // Reports only while a timestamp is pending. For example, an entry at 10000 ms
                // followed by a play start reports with 10000, then resets to -1, so later starts
                // such as resumes during the same visit report nothing.
                if (DetailInfoHelper.isFeedAd(DetailActionBarPresenter.this.mCallerContext.mAdTemplate) && DetailActionBarPresenter.this.mEnterStartTime > 0) {
                    AdFeedMonitor.reportAdVideoPlaySucceed(DetailActionBarPresenter.this.mCallerContext.mAdTemplate, DetailActionBarPresenter.this.mEnterStartTime);
                    DetailActionBarPresenter.this.mEnterStartTime = -1L;
                }
            }
        };
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, DetailActionBarPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
        Presenter presenter = this.mPresenter;
        if (presenter != null) {
            presenter.destroy();
        }
        // Removing both listeners here matches their registration in onBind, so a rebound item
        // does not get duplicate callbacks.
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
        this.mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(this.mVideoPlayStateListener);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, DetailActionBarPresenter.class, "6")) {
            return;
        }
        super.onDestroy();
        destroyThirdAd();
    }

    private void destroyThirdAd() {
        if (PatchProxy.applyVoid(this, DetailActionBarPresenter.class, "7")) {
            return;
        }
        // Nothing is scheduled unless union feed ads are enabled.
        if (!ThirdUnionFeedAdUtils.Companion.enableUnionFeedAd()) {
            return;
        }
        // Cleanup is scheduled when the client strategy is off or has no valid strategy; the
        // boolean passed to the strategy check is whether this slide page is REC_SLIDE.
        if (!ConfigManagerSingle.Companion.getInstance().enableFeedAdClientStrategy() || !FeedAdStrategyCore.INSTANCE.hasValidStrategy("REC_SLIDE".equals(this.mCallerContext.mHomePageHelper.mSlidePage))) {
            // Release used third-party ads once the main thread is idle
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    DetailActionBarPresenter.this.destroyAdInner();
                    // Returning false removes the idle handler after its single run.
                    return false;
                }
            });
        }
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBind() {
        if (PatchProxy.applyVoid(this, DetailActionBarPresenter.class, "2")) {
            return;
        }
        super.onBind();
        Presenter presenter = this.mPresenter;
        if (presenter != null) {
            // A previous child tree from an earlier bind is destroyed before a new one replaces
            // it.
            presenter.destroy();
        }
        this.mPresenter = new Presenter();
        initTkContainer();
        // The choice order matters: third-union ads, only while union ads are enabled, come first,
        // then Kwai union ads, then Kwai feed ads, which use the TK presenter for the new TK type
        // and the classic action bar otherwise.
        if (showThirdUnionFeedAd()) {
            this.mPresenter.addPresenter(new TkFeedThirdAdPresenter());
        } else if (DetailInfoHelper.isUnionFeedAd(this.mCallerContext.mAdTemplate)) {
            this.mPresenter.addPresenter(new TkFeedKwaiUnionAdPresenter());
        } else if (DetailInfoHelper.isKwaiFeedAd(this.mCallerContext.mAdTemplate)) {
            if (AdInfo2Helper.isXifanFeedAdNewTkType(DetailInfoHelper.getAdInfo2(this.mCallerContext.mAdTemplate))) {
                this.mPresenter.addPresenter(new TkFeedAdPresenter());
            } else {
                this.mPresenter.addPresenter(new AdActionBarPresenter());
            }
        } else {
            // With no matching kind, illegal data is reported with code 6 and no child is added;
            // the empty tree is still created and bound below.
            AdFeedMonitor.reportDataIllegal(this.mCallerContext.mAdTemplate, 6, true);
        }
        // The tree must be created on the root view before bind gives it the caller context.
        this.mPresenter.create(getRootView());
        this.mPresenter.bind(this.mCallerContext);
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
        this.mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(this.mVideoPlayStateListener);
    }

    private boolean showThirdUnionFeedAd() {
        Object result = PatchProxy.apply(this, DetailActionBarPresenter.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // True only when the union switch is on and the item is a third-union ad.
        return ThirdUnionFeedAdUtils.Companion.enableUnionFeedAd() && DetailInfoHelper.isThirdUnionAd(this.mCallerContext.mAdTemplate);
    }

    private void initTkContainer() {
        if (PatchProxy.applyVoid(this, DetailActionBarPresenter.class, "3")) {
            return;
        }
        // Both containers start hidden; the chosen child presenter shows what it
        // needs.
        findViewById(R.id.feed_ad_action_container).setVisibility(View.GONE);
        // This runs in onBind before any child is added, so a reused view does not keep a
        // container the previous item showed.
        findViewById(R.id.feed_ad_card_container).setVisibility(View.GONE);
    }

    private void destroyAdInner() {
        if (PatchProxy.applyVoid(this, DetailActionBarPresenter.class, "8")) {
            return;
        }
        // Covers every item in the pager, not just this one; null or empty data does nothing.
        List<DetailInfo> data = this.mCallerContext.mViewPager.getData();
        if (data != null && !data.isEmpty()) {
            for (DetailInfo detailInfo : data) {
                // Only third-union items whose slot has been used are released; unused ones are
                // left alone.
                if (DetailInfoHelper.isThirdUnionAd(detailInfo) && detailInfo.mSlotHasUsed) {
                    // An item with a native ad only has its view unregistered; otherwise the ad is
                    // destroyed with a flag that is true only when both real-time config switches
                    // are on.
                    if (detailInfo.getNativeAd() != null) {
                        detailInfo.getNativeAd().unregisterView();
                    } else {
                        ThirdUnionFeedAdUtils.Companion companion = ThirdUnionFeedAdUtils.Companion;
                        ConfigManagerSingle.Companion companion2 = ConfigManagerSingle.Companion;
                        companion.destroyAd(detailInfo, companion2.getInstance().feedRealTimeRequestWithoutKwai() && companion2.getInstance().feedRealTimeNotRestore());
                    }
                }
            }
        }
    }
}
