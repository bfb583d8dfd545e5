/*
 * Shows a continue-watching toast the first time playback starts on the drama recorded by
 * LastWatchTubeManager, naming the drama and the stored episode number. The play-state listener is
 * registered in onBind and removed in onUnbind; after a match it unregisters itself, clears the
 * stored last-watch id and passes a new LastWatchEvent to j on the default EventBus, so the toast
 * appears only once.
 */
package com.kwai.theater.component.slide.detail.photo.presenter;

import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.ct.history.LastWatchTubeManager;
import com.kwai.theater.component.event.LastWatchEvent;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import org.greenrobot.eventbus.EventBus;

public class PhotoLastWatchToastPresenter extends DetailBasePresenter {
    public VideoPlayStateListenerAdapter mVideoPlayStateListenerAdapter = new
            VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayStart() {
            super.onMediaPlayStart();
            TubeInfo tubeInfo = CtAdTemplateHelper.getTubeInfo(mCallerContext.mAdTemplate);
            // Runs on every play start until a match; tubeId must be non-null because equals is
            // called on it.
            if (tubeInfo.tubeId.equals(LastWatchTubeManager.getLastWatchTubeId())) {
                String toastText = "上次看到《"+tubeInfo.name+"》的第"+
                        LastWatchTubeManager.getWatchEpisodeNum() +"集，已为你继续播放";
                AppToastUtil.showToast(toastText);

                mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(this);
                LastWatchTubeManager.setLastWatchTubeId("");
                EventBus.getDefault().j(new LastWatchEvent());
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListenerAdapter);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListenerAdapter);
    }
}
