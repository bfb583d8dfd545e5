package com.kwai.theater.component.slide.detail.detail.photo.watch;

import android.text.TextUtils;

import com.kwai.theater.component.api.detail.HistoryActionNotifier;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.event.TubeWatchRecordEvent;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The episode page's watch report, as the floating window's FloatingWindowWatchReportPresenter
 * makes it: when the episode starts playing it goes into the watch history and is reported to the
 * server (the tube's watch record), and on start and while playing a TubeWatchRecordEvent tells
 * the pages that show the last watched episode.
 */
public class PhotoWatchReportPresenter extends DetailBasePresenter {

    private DetailInfo mAdTemplate;
    private TubeInfo mTubeInfo;
    private PhotoInfo mPhotoInfo;
    private IDetailPlayModule mPlayModule;

    private final VideoPlayStateListener mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayStart() {
            super.onMediaPlayStart();
            reportVideoPlay();
            postTubeWatchRecordEvent();
        }

        @Override
        public void onMediaPlaying() {
            super.onMediaPlaying();
            postTubeWatchRecordEvent();
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        mAdTemplate = mCallerContext.mAdTemplate;
        mTubeInfo = DetailInfoHelper.getTubeInfo(mAdTemplate);
        mPhotoInfo = DetailInfoHelper.getPhotoInfo(mAdTemplate);
        mPlayModule = mCallerContext.getPlayModuleWrapper();
        if (mPlayModule != null) {
            mPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (mPlayModule != null) {
            mPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener);
            mPlayModule = null;
        }
    }

    private void postTubeWatchRecordEvent() {
        EventBus.getDefault().post(new TubeWatchRecordEvent(TubeInfoHelper.getCoverUrlPick(mTubeInfo),
                DetailInfoHelper.getTubeId(mAdTemplate), DetailInfoHelper.getTubeName(mAdTemplate),
                CtPhotoInfoHelper.getEpisodeNumber(mPhotoInfo)));
    }

    private void reportVideoPlay() {
        HistoryActionNotifier.getInstance().notifyHistoryItemToAdd(mAdTemplate);
        // The recommendation feed reports its watches as source 2, every other page as 1.
        int reportSource = TextUtils.equals("REC_SLIDE", mCallerContext.mSlidePage) ? 2 : 1;
        final TubeParam param = TubeParam.obtain()
                .setTubeId(DetailInfoHelper.getTubeId(mAdTemplate))
                .setEpisodePhotoId(CtPhotoInfoHelper.getTubeEpisodePhotoId(mPhotoInfo))
                .setWatchEpisodeNum(CtPhotoInfoHelper.getEpisodeNumber(mPhotoInfo))
                .setHistoryReportSource(reportSource)
                .setFavorite(mTubeInfo != null && mTubeInfo.isFavorite);
        new Networking<TubeWatchRequest, TubeWatchResultData>() {
            @Override
            public TubeWatchRequest createRequest() {
                return new TubeWatchRequest(param);
            }

            @Override
            public TubeWatchResultData parseData(String dataBody) throws JSONException {
                TubeWatchResultData data = new TubeWatchResultData();
                data.parseJson(new JSONObject(dataBody));
                return data;
            }
        }.request(new RequestListenerAdapter<TubeWatchRequest, TubeWatchResultData>() {
        });
    }
}
