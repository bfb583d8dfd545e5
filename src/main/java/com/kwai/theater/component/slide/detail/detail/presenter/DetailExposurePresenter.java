/*
 * Reports exposure and playback events for one slide detail page to DetailManager, tagged with the
 * page's position and DetailInfo. onBind copies these from the model and registers a page
 * listener. On attach, that listener resets the flags and subscribes to visibility and video
 * callbacks. On detach, it closes any open play and exposure reports and unsubscribes. The
 * exposed, playing and completed flags turn repeated callbacks into single reports, so each attach
 * yields at most one exposure, and play starts and stops alternate.
 */
package com.kwai.theater.component.slide.detail.detail.presenter;

import androidx.annotation.Nullable;

import com.kwai.theater.component.api.detail.DetailApiHelper;
import com.kwai.theater.component.api.detail.DetailManager;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.video.VideoListener;
import com.kwai.theater.component.base.core.video.VideoPlayListener;
import com.kwai.theater.component.base.home.TubePageRecordManager;
import com.kwai.theater.component.base.widget.visible.VisibilityController;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.PhotoInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.detail.SlideDetailModel;
import com.kwai.theater.component.slide.detail.detail.SlideDetailPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.DevConfig;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class DetailExposurePresenter extends SlideDetailPresenter {
    /**
     * Set when a pause is reported and cleared by a video start or resume; reportVideoResume sends
     * a resume only while it is set.
     */
    public boolean completed = false;
    public DetailInfo detailInfo;
    /**
     * True once exposure has been reported since the last attach; it blocks a second report and
     * gates the exposure end.
     */
    public boolean exposed = false;
    /**
     * Tracks whether a play start is open, so onPlayStart and onPlayStop are each sent only when
     * this state changes.
     */
    public boolean playing = false;
    public int position;
    @Nullable public VisibilityController visibilityHelper;
    @Nullable public DetailPlayModule videoManager;

    public final void reportExposure() {
        // Example: onVisible and onVideoStart both call this, and only the first sends onExposure
        // until onAttach resets the flag.
        if (!this.exposed) {
            this.exposed = true;
            DetailManager.getInstance().onExposure(this.position, this.detailInfo);
            // Photo detail pages record the episode when the photo has an episode name and
            // otherwise record nothing; every other page records the REC_HOT scene instead.
            if (SlideLogHelper.getPageName(this.detailInfo).equals("TUBE_PHOTO_DETAIL")) {
                PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(this.detailInfo);
                if (PhotoInfoHelper.hasEpisodeName(photoInfo)) {
                    TubeEpisode tubeEpisode = PhotoInfoHelper.getTubeEpisode(photoInfo);
                    TubePageRecordManager.getInstance().recordEpisode(tubeEpisode);
                    return;
                }
                return;
            }
            TubePageRecordManager.getInstance().recordScene("REC_HOT");
        }
    }

    public final void reportExposureEnd() {
        // Without an earlier exposure there is nothing to end, so no end event is sent.
        if (this.exposed) {
            DetailManager.getInstance()
                    .onExposureEnd(this.position, this.detailInfo);
        }
    }

    public final void reportPageVisible() {
        DetailManager.getInstance().onPageVisible(this.position, this.detailInfo);
    }

    public final void reportPlayProgress() {
        DetailManager.getInstance()
                .onPlayProgress(this.position, this.detailInfo);
    }

    public final void reportPlayStart() {
        // Example: the page becomes visible (start sent, playing true), then the video starts (no
        // second start); after onInvisible sends a stop, the next start is sent again.
        if (!this.playing) {
            DetailManager.getInstance()
                    .onPlayStart(this.position, this.detailInfo);
        }
        this.playing = true;
    }

    public final void reportPlayStop() {
        if (this.playing) {
            DetailManager.getInstance().onPlayStop(this.position, this.detailInfo);
        }
        this.playing = false;
    }

    public final PageListener pageListener = new BaseSlideListener() {
        @Override
        public void onAttach() {
            // Flags are reset before subscribing, so events after this attach begin a fresh
            // exposure and play cycle.
            DetailExposurePresenter.this.completed = false;
            DetailExposurePresenter.this.exposed = false;
            DetailExposurePresenter.this.playing = false;
            DetailExposurePresenter.this.visibilityHelper.addVisibleListener(
                    DetailExposurePresenter.this.visibleListener);
            if (DetailExposurePresenter.this.videoManager != null) {
                DetailExposurePresenter.this.videoManager.addVideoListener(
                        DetailExposurePresenter.this.videoListener);
            }
        }

        @Override
        public void onDetach() {
            // Closes an open play first, so the stop is reported ahead of the exposure end.
            if (DetailExposurePresenter.this.playing) {
                DetailExposurePresenter.this.reportPlayStop();
            }
            DetailExposurePresenter.this.reportExposureEnd();
            DetailExposurePresenter.this.visibilityHelper.removeVisibleListener(
                    DetailExposurePresenter.this.visibleListener);
            if (DetailExposurePresenter.this.videoManager != null) {
                DetailExposurePresenter.this.videoManager.removeVideoListener(
                        DetailExposurePresenter.this.videoListener);
            }
        }
    };

    public final VisibleListener visibleListener = new VisibleListener() {
        @Override
        public void onVisible() {
            DetailExposurePresenter.this.reportExposure();
            DetailExposurePresenter.this.reportPlayProgress();
            DetailExposurePresenter.this.reportPlayStart();
        }

        @Override
        public void onInvisible() {
            // Leaving view reports visibility and closes play, whether or not the video itself
            // keeps playing.
            DetailExposurePresenter.this.reportPageVisible();
            DetailExposurePresenter.this.reportPlayStop();
        }
    };

    public final VideoListener videoListener = new VideoPlayListener() {
        @Override
        public void onVideoStart() {
            DetailExposurePresenter.this.reportExposure();
            DetailExposurePresenter.this.reportPlayStart();
            DetailExposurePresenter.this.reportVideoFinish();
        }

        @Override
        public void onVideoPrepare() {
            DetailExposurePresenter.this.reportVideoPrepare();
        }

        @Override
        public void onVideoPause() {
            // While the page is still visible, a pause does not close the play report; only an
            // off-screen pause does.
            if (!DetailExposurePresenter.this.visibilityHelper.isVisible()) {
                DetailExposurePresenter.this.reportPlayStop();
            }
            DetailExposurePresenter.this.reportVideoEnd();
        }

        @Override
        public void onVideoResume() {
            // A resume reopens play only when the page is on screen; otherwise the next onVisible
            // does it.
            if (DetailExposurePresenter.this.visibilityHelper.isVisible()) {
                DetailExposurePresenter.this.reportPlayStart();
            }
            DetailExposurePresenter.this.reportVideoResume();
        }

        @Override
        public void onVideoProgress(int progress, int duration) {
            DetailExposurePresenter.this.reportVideoProgress(progress, duration);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        if (DevConfig.DEBUG) {
            Runtime runtime = Runtime.getRuntime();
            // Sizes are converted from bytes to MB, for example 536870912 / 1024 / 1024 = 512; the
            // last value is the used share, such as 128 / 512 = 0.25.
            long maxMemory = runtime.maxMemory() / 1024 / 1024;
            long totalMemory = runtime.totalMemory() / 1024 / 1024;
            long freeMemory = runtime.freeMemory() / 1024 / 1024;
            long usedMemory = totalMemory - freeMemory;
            TheaterLogger.logMessage("内存使用",
                    "最大内存：" + maxMemory + ", 申请的内存：" + totalMemory +
                            ", 剩余的内存：" + freeMemory + ", 使用的内存：" + usedMemory +
                            ", 使用的内存：" + ((usedMemory * 1.0f) / maxMemory));
        }
        SlideDetailModel slideDetailModel = this.model;
        HomePageHelper homePageHelper = slideDetailModel.homeModel;
        // Without a home model the presenter stays unregistered, so none of its listeners receive
        // events; onUnbind checks the same condition before removing.
        if (homePageHelper == null) {
            TheaterLogger.warn("DetailOpenListener",
                    "homePageHelper is null");
            return;
        }
        this.visibilityHelper = homePageHelper.visibilityController;
        this.detailInfo = slideDetailModel.detailInfo;
        this.position = slideDetailModel.index;
        // Inserted at index 0, ahead of listeners already in the list, rather than appended.
        slideDetailModel.lifecycleListeners.add(0, this.pageListener);
        // May be null; the attach and detach code then skip video listening.
        this.videoManager = this.model.videoPlayer;
    }

    public void reportVideoProgress(int progress, int duration) {
        DetailManager.getInstance().onVideoProgress(this.position, this.detailInfo, progress, duration);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (this.model.homeModel == null) {
            return;
        }
        this.model.lifecycleListeners.remove(this.pageListener);
    }

    public void reportVideoEnd() {
        // Marks the pause so that a later resume is reported; a resume with no pause before it
        // sends nothing.
        this.completed = true;
        DetailManager.getInstance().onVideoPause(this.position, this.detailInfo);
    }

    public void reportVideoFinish() {
        // Marks the detail finished through DetailApiHelper before reporting, and then clears
        // completed so a following resume is not reported.
        DetailApiHelper.INSTANCE.markFinished(this.detailInfo);
        DetailManager.getInstance().onVideoFinish(this.position, this.detailInfo);
        this.completed = false;
    }

    public void reportVideoPrepare() {
        DetailManager.getInstance().onVideoPrepare(this.position, this.detailInfo);
    }

    public void reportVideoResume() {
        // Example: a pause sets completed, a resume sends onVideoResume and clears it, and a
        // second resume sends nothing.
        if (this.completed) {
            DetailManager.getInstance().onVideoResume(this.position, this.detailInfo);
        }
        this.completed = false;
    }
}
