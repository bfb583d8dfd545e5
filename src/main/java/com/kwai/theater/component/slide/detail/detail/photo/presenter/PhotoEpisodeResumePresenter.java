/*
 * Continues a tube from saved history. When playback starts and the current tube's id equals
 * EpisodeHistory's last tube id, it shows a toast naming the tube and the last episode, then
 * unregisters itself, clears the stored id and posts a PlayResumeEvent on the default EventBus.
 * The listener is added in onBind and removed in onUnbind.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import com.kwai.theater.component.base.core.video.VideoPlayListener;
import com.kwai.theater.component.base.history.EpisodeHistory;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.component.slide.detail.event.PlayResumeEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

public class PhotoEpisodeResumePresenter extends DetailPresenter {

    public VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void onMediaPlayStart() {
            super.onMediaPlayStart();
            TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(model.detailInfo);
            if (tubeInfo.tubeId.equals(EpisodeHistory.getLastTubeId())) {
                ToastUtils.show("上次看到《" + tubeInfo.name + "》的第" + EpisodeHistory.getLastEpisode() + "集，已为你继续播放");
                // Unregistering inside the callback means only the first matching start on this
                // page shows the toast.
                model.videoPlayer.removeMediaPlayListener(this);
                // 清空
                EpisodeHistory.setLastTubeId("");
                // The event is posted after the stored id is cleared, so subscribers see the
                // history already reset.
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlayResumeEvent());
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        model.videoPlayer.addMediaPlayListener(videoPlayListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        model.videoPlayer.removeMediaPlayListener(videoPlayListener);
    }

}
