/*
 * Controls inline playback of a search result item's cover video. On bind, the presenter registers
 * a PlayControl under its position with playControlManager and a visibility listener with the
 * result model's VisibleHelper. The first startPlay lazily builds a HorizontalVideoPlayModule,
 * shares it through the caller context and attaches videoListener; later calls only resume it.
 * Player callbacks update the canPlay, paused, started and completed flags and drive a PlayTimer.
 * On unbind, the module is released and the accumulated play time is reported once. onCreate must
 * run before onBind, since it creates the timer and finds the video and cover views.
 */
package com.kwai.theater.component.search.result.item.presenter;

import android.widget.ImageView;

import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.core.video.VideoPlayListener;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.LogEventBuilder;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.result.item.mvp.SearchResultItemContext;
import com.kwai.theater.component.search.result.item.mvp.SearchResultItemModel;
import com.kwai.theater.component.search.result.utils.SearchResultUtils;
import com.kwai.theater.component.search.result.video.HorizontalVideoPlayModule;
import com.kwai.theater.component.search.result.video.PlayControl;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.visible.VisibleCallback;
import com.kwai.theater.framework.core.visible.VisibleListener;
import com.kwai.theater.utility.NetworkUtils;
import com.kwai.theater.utility.PlayTimer;

public class SearchResultVideoPresenter extends SearchResultItemModel {
    /**
     * Set by startPlay and cleared by pausePlay and resetPlayState. Playback starts after
     * preparation, or resumes on page visibility, only while this is true.
     */
    public boolean canPlay;
    public boolean completed;
    /**
     * True after a pause event and cleared on start, resume or error. onPageVisible resumes only a
     * module whose playback was paused.
     */
    public boolean paused;
    /**
     * Measures playing time. It is replaced after its duration is read in onUnbind, so each
     * binding reports only its own time.
     */
    public PlayTimer playTimer;

    public String logTag = "SearchResultItemVideoPresenter";
    public HorizontalVideoPlayModule videoModel;
    public DetailVideoView videoView;
    public boolean started;
    public VisibleHelper visibleWatcher;
    public ImageView coverImage;

    public final PlayControl playListener = new PlayControl() {
        @Override
        public void pausePlay(boolean showCover) {
            // canPlay is cleared even when no module exists yet, so a later prepare callback will
            // not start playback.
            SearchResultVideoPresenter.this.canPlay = false;
            if (SearchResultVideoPresenter.this.videoModel == null) {
                return;
            }
            Logger.info(SearchResultVideoPresenter.this.logTag, "pausePlay position: " + SearchResultVideoPresenter.this.position);
            SearchResultVideoPresenter.this.videoModel.pause();
        }

        @Override
        public void startPlay() {
            // Without a network connection only a warning is logged, and no module or flag
            // changes.
            if (!NetworkUtils.isNetworkConnected(SearchResultVideoPresenter.this.getContext())) {
                Logger.warn(SearchResultVideoPresenter.this.logTag, "not network");
            } else if (!DetailInfoHelper.isNoVideoUrl(SearchResultVideoPresenter.this.detailInfo)) {
                // First start for this binding. The flags are reset, canPlay is set, and the
                // module is built for this view, item and position. It is also stored on the
                // caller context so others sharing that context can reach it.
                if (SearchResultVideoPresenter.this.videoModel == null) {
                    Logger.info(SearchResultVideoPresenter.this.logTag, "startPlay initPlayModule: " + SearchResultVideoPresenter.this.position);
                    SearchResultVideoPresenter.this.resetPlayState();
                    SearchResultVideoPresenter.this.canPlay = true;
                    SearchResultVideoPresenter.this.videoModel = new HorizontalVideoPlayModule(SearchResultVideoPresenter.this.videoView, SearchResultVideoPresenter.this.detailInfo, SearchResultVideoPresenter.this.position);
                    ((SearchResultItemContext) SearchResultVideoPresenter.this.callerContext).videoModel = SearchResultVideoPresenter.this.videoModel;
                    // The listener is attached before createPlayer so the prepare callback
                    // arrives. Playback itself begins in onMediaPrepared, not here.
                    SearchResultVideoPresenter.this.videoModel.setPlayListener(SearchResultVideoPresenter.this.videoListener);
                    SearchResultVideoPresenter.this.videoModel.createPlayer();
                    return;
                }
                // A module already exists, so it is resumed instead of being rebuilt.
                Logger.info(SearchResultVideoPresenter.this.logTag, "startPlay position: " + SearchResultVideoPresenter.this.position);
                SearchResultVideoPresenter.this.canPlay = true;
                SearchResultVideoPresenter.this.videoModel.resume();
            } else {
                Logger.error(SearchResultVideoPresenter.this.logTag, "isNoVideUrl position: " + SearchResultVideoPresenter.this.position);
            }
        }
    };

    public final VideoPlayListener videoListener = new VideoPlayListener() {
        @Override
        public void onMediaPrepared() {
            super.onMediaPrepared();
            Logger.info(SearchResultVideoPresenter.this.logTag, "onMediaPrepared rel start play position: " + SearchResultVideoPresenter.this.position + ", mCanPlay: " + SearchResultVideoPresenter.this.canPlay);
            // The start deferred from startPlay happens here. It is skipped if pausePlay arrived
            // during preparation or the page is not visible. visibleWatcher is assigned in onBind,
            // so this relies on a bound presenter.
            if (SearchResultVideoPresenter.this.canPlay && SearchResultVideoPresenter.this.visibleWatcher.isVisible()) {
                SearchResultVideoPresenter.this.videoModel.start();
            }
        }

        @Override
        public void onMediaPlayStart() {
            super.onMediaPlayStart();
            SearchResultVideoPresenter.this.handleVideoStart();
        }

        @Override
        public void onMediaPlayResume() {
            super.onMediaPlayResume();
            SearchResultVideoPresenter.this.handleVideoResume();
        }

        @Override
        public void onMediaPlayPaused() {
            super.onMediaPlayPaused();
            SearchResultVideoPresenter.this.handleVideoPause();
        }

        @Override
        public void onMediaPlayCompleted() {
            super.onMediaPlayCompleted();
            SearchResultVideoPresenter.this.handleVideoCompleted();
        }

        @Override
        public void onMediaPlayError(int what, int extra) {
            super.onMediaPlayError(what, extra);
            SearchResultVideoPresenter.this.handleVideoPlayError(what, extra);
        }
    };

    public final VisibleListener visibleListener = new VisibleCallback() {
        @Override
        public void onPageVisible() {
            super.onPageVisible();
            if (SearchResultVideoPresenter.this.videoModel == null) {
                return;
            }
            // Only a pause the player actually reported is undone, and only while playback is
            // still allowed. A module paused after pausePlay stays paused.
            if (SearchResultVideoPresenter.this.canPlay && SearchResultVideoPresenter.this.paused) {
                Logger.info(SearchResultVideoPresenter.this.logTag, "onPageVisible resume position: " + SearchResultVideoPresenter.this.position);
                SearchResultVideoPresenter.this.videoModel.resume();
            }
        }

        @Override
        public void onPageInvisible() {
            if (SearchResultVideoPresenter.this.videoModel == null) {
                return;
            }
            Logger.info(SearchResultVideoPresenter.this.logTag, "onPageInvisible pause position: " + SearchResultVideoPresenter.this.position);
            // The page going invisible pauses the module regardless of canPlay. The resulting
            // pause event sets paused, which onPageVisible checks later.
            SearchResultVideoPresenter.this.videoModel.pause();
        }
    };

    public final void markCompleted() {
        if (this.completed) {
            return;
        }
        this.completed = true;
    }

    /**
     * The first start sets started and calls onFirstStart. A start while still marked paused calls
     * onPlayResumed instead. Repeated starts while playing do nothing. Callers clear paused only
     * after this returns, so the check sees the state from before the event.
     */
    public final void onPlayStarted() {
        if (this.started) {
            if (this.paused) {
                onPlayResumed();
                return;
            }
            return;
        }
        this.started = true;
        onFirstStart();
    }

    /**
     * Called only when a new module is created, so all four flags begin fresh for that module.
     */
    public final void resetPlayState() {
        this.canPlay = false;
        this.paused = false;
        this.started = false;
        this.completed = false;
    }


    public final void showCover() {
        // The value 0 is View.VISIBLE. The cover is shown on bind, pause and error, and this class
        // never hides it.
        this.coverImage.setVisibility(0);
    }

    @Override
    public void onBind() {
        super.onBind();
        // The tag carries the position for log filtering, so position 3 logs as
        // "SearchResultItemVideoPresenter[3]".
        this.logTag = "SearchResultItemVideoPresenter[" + this.position + "]";
        showCover();
        // Registering under the position lets the manager call startPlay and pausePlay for this
        // item. onUnbind removes it by the same key.
        playControlManager.register(this.position, this.playListener);
        VisibleHelper visibleHelper = resultModel.visibleHelper;
        this.visibleWatcher = visibleHelper;
        visibleHelper.registerListener(this.visibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        playControlManager.unregister(this.position);
        // This uses the helper saved in onBind, so onUnbind must follow a bind.
        this.visibleWatcher.unregisterListener(this.visibleListener);
        if (this.videoModel != null) {
            // The duration is read before the timer is replaced. The listener is removed before
            // release so the released module's callbacks no longer reach this presenter.
            long playDuration = this.playTimer.getDuration();
            this.playTimer = new PlayTimer();
            this.videoModel.removePlayListener(this.videoListener);
            this.videoModel.release();
            this.videoModel = null;
            // Reporting happens only when a module existed, so an item that never started playback
            // sends no play-end event.
            reportPlayEnd(playDuration);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.playTimer = new PlayTimer();
        this.videoView = (DetailVideoView) findViewById(SearchIds.video_view);
        this.coverImage = (ImageView) findViewById(SearchIds.cover_image);
    }

    public final void onPlayPaused() {
    }

    public final void onPlayResumed() {
    }

    public final void prepareVideoState() {
    }

    public final void onFirstStart() {
    }

    public final void handleVideoCompleted() {
        Logger.info(this.logTag, "handleVideoCompleted position: " + this.position);
        this.playTimer.pause();
        markCompleted();
    }

    public final void handleVideoPause() {
        Logger.info(this.logTag, "handleVideoPause position: " + this.position);
        showCover();
        this.playTimer.pause();
        // onPlayPaused fires only on the first pause after a start. Repeated pause events just
        // keep paused set.
        if (!this.paused && this.started) {
            onPlayPaused();
        }
        this.paused = true;
    }

    public final void handleVideoPlayError(int what, int extra) {
        Logger.error(this.logTag, "handleVideoPlayError position: " + this.position);
        showCover();
        this.playTimer.pause();
        // paused is cleared after an error so that onPageVisible does not try to resume a failed
        // player.
        this.paused = false;
    }

    public final void handleVideoResume() {
        Logger.info(this.logTag, "handleVideoResume position: " + this.position);
        prepareVideoState();
        // A timer paused by an earlier pause or completion is resumed. Otherwise it is started, as
        // on the first resume.
        if (this.playTimer.isPaused()) {
            this.playTimer.resume();
        } else {
            this.playTimer.start();
        }
        onPlayStarted();
        this.paused = false;
    }

    public final void handleVideoStart() {
        Logger.info(this.logTag, "handleVideoStart position: " + this.position);
        prepareVideoState();
        // As in handleVideoResume, a paused timer is resumed; otherwise it is started.
        if (this.playTimer.isPaused()) {
            this.playTimer.resume();
        } else {
            this.playTimer.start();
        }
        onPlayStarted();
        this.paused = false;
    }

    // Reports how long the cover video was played once the item is unbound.
    public final void reportPlayEnd(long playDuration) {
        // Negative durations are dropped, but a zero duration is still reported.
        if (playDuration < 0) {
            return;
        }
        try {
            // The kind id is the 1-based position, so position 0 is sent as 1. The play duration
            // travels in the source tag, and the style name is derived from the result model's
            // style type and subtype.
            ConanReporter.report(LogEventBuilder.fromDetailInfo(this.detailInfo).setPage2("TUBE_SEARCH_RESULT").setUrlParams(ConanRequestParams.create().setPageToken(this.pageParam.mSearchWord).setShareUrl(SearchResultUtils.getSearchPageSource(this.pageParam)).setSearchSource(SearchResultUtils.getSearchSourceName(this.pageParam)).toJsonString()).setAction2("TUBE_COVER_PLAY").setElementParams(ConanRequestParams.create().setDetailInfo(this.detailInfo).setKindId(((SearchResultItemContext) this.callerContext).position + 1).setCoverUrl("FEED").setSourceTag(playDuration).setSourceTag2(SearchResultUtils.getStyleName(this.resultModel.styleType, this.resultModel.styleSubType)).toJsonString()));
        } catch (Throwable th) {
            // Any failure while building or sending the event goes to the exception reporter
            // instead of propagating out of onUnbind.
            ServiceProvider.reportException(th);
        }
    }
}
