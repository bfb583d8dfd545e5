/*
 * Chooses and runs the ad child presenters for one slide-detail page, and reports ad show, error
 * and play-time events to AdMonitor. On each bind it destroys the previous child Presenter and
 * builds a new one. It checks the DetailInfo in order: third-party ad, then tube content, then
 * feed ad by card template or actionbar type. It also registers page and video listeners, which
 * onUnbindView removes. The two listeners share playStartTime: page show sets it, and page hide or
 * a reported pause clears it to -1. On attach, an idle handler clears the used mark on third-party
 * entries.
 */
package com.kwai.theater.component.feedAd.actionbar;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.video.VideoListener;
import com.kwai.theater.component.base.core.video.VideoPlayListener;
import com.kwai.theater.component.feedAd.FeedAdIds;
import com.kwai.theater.component.feedAd.monitor.AdMonitor;
import com.kwai.theater.component.feedAd.presenter.AdCoverPresenter;
import com.kwai.theater.component.feedAd.presenter.AdMaskPresenter;
import com.kwai.theater.component.feedAd.presenter.AdTailPresenter;
import com.kwai.theater.component.feedAd.presenter.FeedAdActionBarPresenter;
import com.kwai.theater.component.feedAd.presenter.FeedAdPresenter;
import com.kwai.theater.component.feedAd.presenter.TkFeedThirdAdPresenter;
import com.kwai.theater.component.feedAd.presenter.UnionFeedAdActionBarPresenter;
import com.kwai.theater.component.feedAd.util.ThirdUnionAdUtils;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.SlideDetailModel;
import com.kwai.theater.component.slide.detail.detail.SlideDetailPresenter;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.utility.NetworkUtils2;

import java.util.List;

/**
 * 广告栏
 */
public class AdActionBar extends SlideDetailPresenter {

    /**
     * 包含所有展示类型的Presenter，有AdCoverPresenter，FeedAdPresenter等
     */
    public Presenter presenter = new Presenter();

    /**
     * 剧场页播放开始时间
     */
    public long playStartTime = -1L;

    /**
     * Walks every DetailInfo in the view pager and calls resetUsed on each third-party ad whose
     * hasUsed flag is set.
     */
    private boolean reportUsedInfos() {
        List<DetailInfo> models = this.model.viewPager.getData();
        if (models == null || models.isEmpty()) {
            return false;
        }

        // 每个都是 DetailInfo
        for (DetailInfo model : models) {
            // 第三方联盟广告
            if (DetailInfoHelper.isThirdAd(model) && model.hasUsed) {
                ThirdUnionAdUtils.Companion.resetUsed(model);
            }
        }
        // Returning false tells MessageQueue to drop this idle handler, so each registration runs
        // only once; the early return for an empty or null list does the same.
        return false;
    }

    public final void registerIdleHandler() {
        if (!ThirdUnionAdUtils.Companion.getInitialized()) {
            return;
        }

        // Each attach queues a new one-shot handler on the current thread's looper. The step is
        // skipped when third-party ads are not initialized, since only those entries get reset.
        Looper.myQueue().addIdleHandler(() -> reportUsedInfos());
    }

    public final void hideBadges() {
        // Runs before the child presenters are built, so badges from a previously bound entry are
        // not left visible.
        this.findViewById(FeedAdIds.badge_first).setVisibility(View.GONE);
        this.findViewById(FeedAdIds.badge_second).setVisibility(View.GONE);
    }

    /**
     * 判断是否需要使用第三方广告
     */
    public final boolean shouldShowAdCard() {
        // When the SDK is not initialized, a third-party entry falls through to the tube-content
        // and feed-ad checks in onBindView.
        return ThirdUnionAdUtils.Companion.getInitialized() &&
                DetailInfoHelper.isThirdAd(model.detailInfo);
    }

    /**
     * 按广告类型重新组装子 Presenter
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindView() {
        super.onBindView();

        if (presenter != null) {
            // The old child tree is destroyed before it is replaced, so rebinding to another entry
            // does not keep the presenters of the previous ad type.
            presenter.destroy();
        }
        presenter = new Presenter();

        hideBadges();

        if (shouldShowAdCard()) {
            // Union style 1 selects the template-based third-party presenter; any other value uses
            // the plain union action bar.
            if (AppConfig.instance.getConfig().getUnionStyle() == 1) {
                presenter.addPresenter(new TkFeedThirdAdPresenter());
            } else {
                presenter.addPresenter(new UnionFeedAdActionBarPresenter());
            }
        } else if (DetailInfoHelper.isTubeContent(model.detailInfo)) {
            presenter.addPresenter(new FeedAdActionBarPresenter());
        } else if (DetailInfoHelper.isFeedAd(model.detailInfo)) {
            KwaiAdInfo info = DetailInfoHelper.getKwaiAdInfo(model.detailInfo);
            // A card template wins over an actionbar type. For example, an ad that has both gets
            // only FeedAdPresenter.
            if (AdInfoHelper.hasCardTemplate(info)) {
                presenter.addPresenter(new FeedAdPresenter());
            } else if (AdInfoHelper.hasActionbarType(info)) {
                presenter.addPresenter(new AdMaskPresenter());
                presenter.addPresenter(new AdTailPresenter());
                presenter.addPresenter(new AdCoverPresenter());
            } else {
                presenter.addPresenter(new FeedAdActionBarPresenter());
            }
        } else {
            // Entries that match no branch leave the child Presenter empty and are reported as a
            // template error.
            AdMonitor.reportTemplateError(model.detailInfo, 6, true);
        }

        presenter.setCallerContext(getCallerContext());
        this.presenter.setModel(model);

        // These registrations are paired with the removals in onUnbindView.
        model.lifecycleListeners.add(pageListener);
        model.videoPlayer.addVideoListener(videoListener);
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        registerIdleHandler();
    }

    @Override
    public void onUnbindView() {
        super.onUnbindView();

        if (presenter != null) {
            presenter.destroy();
        }
        this.model.lifecycleListeners.remove(this.pageListener);
        this.model.videoPlayer.removeVideoListener(videoListener);
    }

    /**
     * 上报一次剧场广告展示逻辑
     */
    public final PageListener pageListener = new BaseSlideListener() {
        @Override
        public void onPageShow() {
            super.onPageShow();
            if (DetailInfoHelper.isAdEntry(model.detailInfo)) {
                // Timing starts only for ad entries and uses elapsedRealtime, so wall-clock
                // changes do not skew it.
                playStartTime = SystemClock.elapsedRealtime();
                AdMonitor.reportShow(model.detailInfo);
                // An empty video URL is reported in preference to a network error. no_network is
                // sent only when offline and the player is not ready; an offline device with a
                // ready player reports nothing.
                if (DetailInfoHelper.isVideoUrlEmpty(model.detailInfo)) {
                    AdMonitor.reportAdError(
                            model.detailInfo, "no_video_url", 0);
                } else if (!NetworkUtils2.isNetworkConnected(AdActionBar.this.getContext()) && !model.videoPlayer.isPlayerReady()) {
                    AdMonitor.reportAdError(model.detailInfo, "no_network", 0);
                }
            }
        }

        @Override
        public void onPageHide() {
            super.onPageHide();
            // Resetting to -1 means a pause after the page is hidden reports no play time.
            playStartTime = -1L;
        }
    };

    public final VideoListener videoListener =
            new VideoPlayListener() {
                @Override
                public void onVideoPause() {
                    super.onVideoPause();
                    // A value of -1 means no timing is running. For example, a show at 5000 ms
                    // sets 5000, and the first pause reports with 5000 and resets. A second pause
                    // then reports nothing until the page shows again.
                    if (DetailInfoHelper.isAdEntry(model.detailInfo)
                            && playStartTime > 0) {
                        AdMonitor.reportPlayTime(model.detailInfo, playStartTime);
                        playStartTime = -1L;
                    }
                }
            };
}
