/*
 * Keeps hot board watch history current while the page is bound. It listens for detail video play
 * starts through the shared HomeListenerManager. When the playing photo is a tube, each hot board
 * TubeInfo with that tube ID is stamped with the current time and the playing episode number.
 * onBind adds the listener and onUnbind removes it, so playback after unbind leaves the list
 * untouched.
 */
package com.kwai.theater.component.recslide.hotboard.presenter;

import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;

/**
 * 播放剧集时，需要及时更新分时间戳和集数
 */
public class HotBoardLookHistoryUpdatePresenter extends HotBoardBasePresenter {

  private final DetailVideoListener mVideoListener = new DetailVideoListenerAdapter() {
    @Override
    public void onVideoPlayStart(int position, DetailInfo detailInfo) {
      PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(detailInfo);
      TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photoInfo);

      if (CtPhotoInfoHelper.isTube(photoInfo)) {
        // The ArrayList copy is shallow, so the loop still edits the same TubeInfo objects that
        // the page list holds.
        ArrayList<TubeInfo> hbList =
            new ArrayList<>(mCallerContext.mPageList.getItems());

        // There is no break, so duplicate entries of the same tube are all updated.
        for (TubeInfo tubeInfo : hbList) {
          if (StringUtil.isEquals(tubeInfo.tubeId, DetailInfoHelper.getTubeId(detailInfo))) {
            tubeInfo.lastWatchTime = System.currentTimeMillis();
            tubeInfo.watchEpisodeNum = tubeEpisode.episodeNumber;
          }
        }
      }
    }
  };

  @Override
  public void onBind() {
    super.onBind();
    HomeListenerManager.getInstance().addVideoListener(mVideoListener);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    HomeListenerManager.getInstance().removeVideoListener(mVideoListener);
  }
}
