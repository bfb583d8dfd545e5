/*
 * When the bound page's video starts and belongs to the tube stored as last watched in
 * HistoryManager, shows a resume toast with the stored episode number. It then clears the stored
 * tube and passes a new AutoNextEvent to EventBus.c().j.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import com.kwai.theater.component.base.core.video.VideoPlayListener;
import com.kwai.theater.component.base.history.HistoryManager;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.SlideDetailPresenter;
import com.kwai.theater.component.slide.detail.event.AutoNextEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ResumePlayPresenter extends SlideDetailPresenter {
    public VideoPlayListener resumeListener = new VideoPlayListener() {
        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(model.detailInfo);
            // A null stored tube id never matches, so the listener just returns and stays
            // registered for later starts.
            if (!tubeInfo.tubeId.equals(HistoryManager.getLastTubeId())) {
                return;
            }
            ToastUtils.showLong("上次看到《" + (tubeInfo.name) + "》的第" + HistoryManager.getLastEpisodeNumber() + "集，已为你继续播放");
            // The listener removes itself after a match, so the toast appears at most once per
            // bind.
            model.videoPlayer.removeVideoListener(this);
            // 重置历史内容
            HistoryManager.setLastTubeId("");
            EventBus.c().j(new AutoNextEvent());
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        model.videoPlayer.addVideoListener(resumeListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        model.videoPlayer.removeVideoListener(resumeListener);
    }
}
