/*
 * Moves playback on when a video finishes, choosing by page type whether to stop the player, slide
 * the pager to the next page, or hand off to the next tube. onBind caches the pager, detail info,
 * tube info, episode and player from the model and registers a completion listener and a page
 * listener; onUnbind removes both and any pending run. The completion listener posts the decision
 * runnable to the pager instead of deciding inside the callback. The model's
 * homeModel.autoSlideTarget holds the page index an automatic slide is heading for, and it is
 * reset once that page is selected.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.base.core.video.MediaPlayListener;
import com.kwai.theater.component.base.core.video.VideoPlayListener;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper2;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.NextTubePlayHelper;
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayModule;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;

public class PhotoEpisodeAutoPlayPresenter extends DetailPresenter {
    public SlidePlayViewPager viewPager;
    public DetailInfo detailInfo;
    public TubeInfo tubeInfo;
    public TubeEpisode tubeEpisode;


    public VideoPlayModule videoPlayModule;

    public final PageListener pageListener = new BaseSlideListener() {
        @Override
        public void onPageSelected() {
            super.onPageSelected();
            // 到达自动滑动的目标页后清除目标
            if (model.homeModel.autoSlideTarget == model.pageIndex) {
                model.homeModel.autoSlideTarget = 0;
            }
        }
    };

    /**
     * Posting defers the decision to the pager's message queue, and onUnbind can cancel it with
     * removeCallbacks if the presenter unbinds before it runs.
     */
    public final MediaPlayListener mediaPlayListener = new VideoPlayListener() {
        @Override
        public void onMediaPlayCompleted() {
            viewPager.post(autoPlayRunnable);
        }
    };

    public final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            String pageType = model.homeModel.pageType;
            // The checks run in order, so a disabled pager or a blocked detail stops playback
            // before the page type is looked at; a page type other than the three named leaves the
            // player as it was.
            if (viewPager.isAutoPlayDisabled()) {
                stopPlayback();
            } else if (DetailInfoHelper.isAutoPlayBlocked(detailInfo)) {
                stopPlayback();
            } else if ("EPISODE_SLIDE".equals(pageType) || ("PREVIEW_SLIDE".equals(pageType))) {
                if (canSlideNext()) {
                    // For example, on page 3 the target becomes 4, and when page 4 is selected the
                    // page listener sees the match and resets the target to 0.
                    model.homeModel.autoSlideTarget = model.pageIndex + 1;
                    // The argument is the negation of isEpisodeSlideAutoPlay, so false is passed
                    // exactly when the episode slide auto-play config is enabled.
                    viewPager.slideToNext(!isEpisodeSlideAutoPlay());
                } else {
                    stopPlayback();
                }
            } else if ("REC_SLIDE".equals(pageType)) {
                playNextTube();
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();

        viewPager = model.viewPager;
        detailInfo = model.detailInfo;
        tubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
        tubeEpisode = DetailInfoHelper2.getTubeEpisode(detailInfo);

        videoPlayModule = model.videoPlayer;
        videoPlayModule.addMediaPlayListener(mediaPlayListener);

        model.pageListeners.add(pageListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        viewPager.removeCallbacks(autoPlayRunnable);
        videoPlayModule.removeMediaPlayListener(mediaPlayListener);
        model.pageListeners.remove(pageListener);
    }

    // 是否可以滑动到后面的剧集
    public final boolean canSlideNext() {
        if (model.viewPager.hasNext()) {
            return true;
        }

        return false;
    }

    // 播完后切换到下一部剧
    public final void playNextTube() {
        // With the config on, playback is stopped only when tryPlayNext reports failure; with it
        // off, the player is stopped first and the attempt's result is ignored.
        if (SdkConfigManager.getBooleanConfig(ConfigList.enableVideoCompleteOpt)) {
            if (!NextTubePlayHelper.instance.tryPlayNext(getActivity(), detailInfo, tubeInfo, tubeEpisode, model.viewPager.getData())) {
                stopPlayback();
            }
        } else {

            stopPlayback();
            NextTubePlayHelper.instance.tryPlayNext(getActivity(), detailInfo, tubeInfo, tubeEpisode, model.viewPager.getData());
        }

    }

    public final boolean isEpisodeSlideAutoPlay() {
        // This reads model.slidePageType, not the homeModel.pageType that the runnable branches
        // on, so the two can differ.
        if ("EPISODE_SLIDE".equals(model.slidePageType)) {
            if (AppConfig.slideAutoPlayConfig.getValue().isEnabled()) {
                return true;
            }
        }
        return false;
    }

    // 停止播放
    public final void stopPlayback() {
        // Each branch of the runnable that does not advance to another page or tube ends here.
        videoPlayModule.stop();
    }
}
