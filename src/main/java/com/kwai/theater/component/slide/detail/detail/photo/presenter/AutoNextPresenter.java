/*
 * Decides what happens when the bound page's video finishes: it either replays the video or
 * scrolls the pager to the next item. On completion, autoNextRunnable is posted to the pager. The
 * runnable checks slide lock, ad entries and slide type, in that order. An auto scroll records its
 * target index in the shared homeModel.autoNextIndex, and the page listener clears it again on
 * detach.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.text.TextUtils;

import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.video.VideoListener;
import com.kwai.theater.component.base.core.video.VideoPlayListener;
import com.kwai.theater.component.model.response.helper.DetailEpisodeHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.SlideDetailPresenter;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;

public class AutoNextPresenter extends SlideDetailPresenter {
    public DetailInfo currentInfo;
    public DetailPlayModule videoController;
    public SlidePlayViewPager viewPager;

    public final PageListener episodeListener = new BaseSlideListener() {
        @Override
        public void onPageDetached() {
            super.onPageDetached();
            // Clears the marker only if it still points at this page. For example, after page 4
            // auto-advances, autoNextIndex is 5; when page 5 is later detached, it drops back to
            // 0.
            if (model.homeModel.autoNextIndex == model.index) {
                model.homeModel.autoNextIndex = 0;
            }
        }
    };

    public final VideoListener videoListener = new VideoPlayListener() {
        @Override
        public void onVideoPlayCompleted() {
            // Posting runs the decision later on the pager's message queue rather than inside the
            // player callback; onUnbind removes any run still pending.
            viewPager.post(autoNextRunnable);
        }
    };

    public final Runnable autoNextRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager.isSlideLocked()) {
                videoController.replay();
                return;
            }

            if (DetailInfoHelper.isAdEntry(currentInfo)) {
                videoController.replay();
                return;
            }

            // For slide types other than episode or preview, nothing happens and the video stays
            // ended.
            if (isEpisodeSlide()) {
                if (canAutoNext()) {
                    // The index is recorded before scrolling; the detach listener on the target
                    // page resets it later.
                    model.homeModel.autoNextIndex = model.index + 1;
                    viewPager.scrollToNext(true);
                } else {
                    videoController.replay();
                }
            }
        }
    };

    public final boolean canAutoNext() {
        return model.viewPager.hasNextItem();
    }

    /**
     * 是否为剧集页滑动页面
     */
    public boolean isEpisodeSlide() {
        boolean z = false;
        // A null model or homeModel, or an empty slideType, counts as not an episode slide.
        if (model != null && model.homeModel != null && !TextUtils.isEmpty(model.homeModel.slideType)) {
            String str = model.homeModel.slideType;
            if ("EPISODE_SLIDE".equals(str) || "PREVIEW_SLIDE".equals(str)) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public void onBind() {
        super.onBind();
        viewPager = model.viewPager;
        currentInfo = model.detailInfo;
        DetailInfoHelper.getTubeInfo(currentInfo);
        DetailEpisodeHelper.getTubeEpisode(currentInfo);
        videoController = model.videoPlayer;
        videoController.addVideoListener(videoListener);
        model.lifecycleListeners.add(episodeListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        viewPager.removeCallbacks(autoNextRunnable);
        videoController.removeVideoListener(videoListener);
        model.lifecycleListeners.remove(episodeListener);
    }
}
