package com.kwai.theater.component.slide.detail.floatwindow.detail.presenter;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.detail.HistoryActionNotifier;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.event.TubeWatchRecordEvent;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * On play start it records history and reports the watch to the server; on start and while playing
 * it posts a watch-record event on the default EventBus.
 */
public final class FloatingWindowWatchReportPresenter extends FloatingWindowBasePresenter {
    private PhotoInfo mPhotoInfo;
    private TubeInfo mTubeInfo;
    private DetailInfo mAdTemplate;
    @NotNull
    private VideoPlayStateListenerAdapter mVideoPlayStateListener;

    public FloatingWindowWatchReportPresenter() {
        if (PatchProxy.applyVoid(this, FloatingWindowWatchReportPresenter.class, "1")) {
            return;
        }
        this.mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
            @Override
            public void onMediaPlayStart() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.onMediaPlayStart();
                // Only reported on start, while the event below is also sent on every playing
                // callback, so it may be posted many times for one video.
                FloatingWindowWatchReportPresenter.this.reportVideoPlay();
                FloatingWindowWatchReportPresenter.this.postTubeWatchRecordEvent();
            }

            @Override
            public void onMediaPlaying() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                super.onMediaPlaying();
                FloatingWindowWatchReportPresenter.this.postTubeWatchRecordEvent();
            }
        };
    }

    private final void postTubeWatchRecordEvent() {
        if (PatchProxy.applyVoid(this, FloatingWindowWatchReportPresenter.class, "4")) {
            return;
        }
        postTubeWatchRecordEvent(this.mAdTemplate);
    }

    /**
     * Tells the pages that show the last watched episode which one plays now (shared with the
     * episode page's PhotoWatchReportPresenter).
     */
    public static void postTubeWatchRecordEvent(DetailInfo adTemplate) {
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(adTemplate);
        String coverUrlPick = TubeInfoHelper.getCoverUrlPick(tubeInfo);
        DetailInfo detailInfo2 = adTemplate;
        String tubeId = DetailInfoHelper.getTubeId(detailInfo2);
        DetailInfo detailInfo3 = adTemplate;
        String tubeName = DetailInfoHelper.getTubeName(detailInfo3);
        DetailInfo detailInfo = adTemplate;
        int episodeNumber = CtPhotoInfoHelper.getEpisodeNumber(DetailInfoHelper.getPhotoInfo(detailInfo));
        TubeWatchRecordEvent tubeWatchRecordEvent = new TubeWatchRecordEvent(coverUrlPick, tubeId, tubeName, episodeNumber);
        EventBus.getDefault().post(tubeWatchRecordEvent);
    }

    private final void reportVideoPlay() {
        if (PatchProxy.applyVoid(this, FloatingWindowWatchReportPresenter.class, "5")) {
            return;
        }
        reportVideoPlay(this.mAdTemplate, getMCallerContext().mHomePageHelper.mSlidePage);
    }

    /**
     * Puts the episode into the watch history and reports the watch to the server (shared with the
     * episode page's PhotoWatchReportPresenter).
     */
    public static void reportVideoPlay(DetailInfo adTemplate, String slidePage) {
        int reportSource;
        HistoryActionNotifier historyNotifier = HistoryActionNotifier.getInstance();
        DetailInfo detailInfo = adTemplate;
        historyNotifier.notifyHistoryItemToAdd(detailInfo);
        // The history report source is 2 when the caller's slide page is "REC_SLIDE" and 1 for any
        // other page, including null.
        if (TextUtils.equals("REC_SLIDE", slidePage)) {
            reportSource = 2;
        } else {
            reportSource = 1;
        }
        TubeParam param = TubeParam.obtain();
        DetailInfo detailInfo2 = adTemplate;
        param = param.setTubeId(DetailInfoHelper.getTubeId(detailInfo2));
        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(adTemplate);
        TubeParam episodePhotoId = param.setEpisodePhotoId(CtPhotoInfoHelper.getTubeEpisodePhotoId(photoInfo));
        PhotoInfo photoInfo2 = photoInfo;
        TubeParam watchNum = episodePhotoId.setWatchEpisodeNum(CtPhotoInfoHelper.getEpisodeNumber(photoInfo2)).setHistoryReportSource(reportSource);
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(adTemplate);
        // Reads isFavorite straight from the episode's TubeInfo, with no null check.
        TubeParam requestParam = watchNum.setFavorite(tubeInfo.isFavorite);
        // The result listener overrides nothing, so the response is parsed and then ignored.
        new FloatingWindowWatchReportPresenter$reportVideoPlay$networking$1(requestParam).request(new FloatingWindowWatchReportPresenter$reportVideoPlay$1());
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, FloatingWindowWatchReportPresenter.class, "2")) {
            return;
        }
        super.onBind();
        DetailInfo mAdTemplate = getMCallerContext().mAdTemplate;
        // Model objects are captured once per bind; the callbacks use these values even if the
        // caller's template changes afterward.
        this.mAdTemplate = mAdTemplate;
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(getMCallerContext().mAdTemplate);
        this.mTubeInfo = tubeInfo;
        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(getMCallerContext().mAdTemplate);
        this.mPhotoInfo = photoInfo;
        DetailMediaPlayerImpl detailMediaPlayerImpl = getMCallerContext().mDetailMediaPlayerImpl;
        if (detailMediaPlayerImpl == null) {
            return;
        }
        detailMediaPlayerImpl.registerVideoPlayStateListener(this.mVideoPlayStateListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, FloatingWindowWatchReportPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // The player is read again from the caller context rather than cached, so it unregisters
        // from whatever player is current at unbind.
        DetailMediaPlayerImpl detailMediaPlayerImpl = getMCallerContext().mDetailMediaPlayerImpl;
        if (detailMediaPlayerImpl != null) {
            detailMediaPlayerImpl.unRegisterVideoPlayStateListener(this.mVideoPlayStateListener);
        }
    }
}
