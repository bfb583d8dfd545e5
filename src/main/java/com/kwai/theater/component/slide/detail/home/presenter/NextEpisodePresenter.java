/*
 * Keeps the detail manager told which episode is current and which one follows it. A play error in
 * the episode slide scene may replace model.detailInfo. Each onDataUpdate then looks for the next
 * episode in the pager's data, passes the pair to DetailManager and posts a VideoResumeEvent
 * carrying the current detail, which SlideEventPresenter handles. The play listener is added at
 * bind and removed at unbind.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.text.TextUtils;

import com.kwai.theater.component.api.detail.DetailEventDispatcher;
import com.kwai.theater.component.api.detail.listener.DetailPlayAdapter;
import com.kwai.theater.component.api.detail.listener.DetailPlayListener;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.base.detail.DetailManager;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.event.VideoResumeEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.StringUtils2;
import com.kwad.sdk.crash.utils.CollectionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
/**
 * 提供外部获取到下一集Detail信息
 */
public class NextEpisodePresenter extends HomePresenterBase {
  public final DetailPlayListener detailListener = new DetailPlayAdapter() {
    @Override
    public void onPlayError(int currentPos, DetailInfo detailInfo) {
      if (!StringUtils2.isEqual(detailInfo.mSlideLocalScene.mSlideScene, "EPISODE_SLIDE")) {
        return;
      }
      List<LoadMoreTubeInfo> loadMoreTubeList =
          model.homeState.loadMoreState.mLoadMoreTubeList;
      // The failed item becomes the current detail only if it is not an ad, is available, and
      // either no load-more tubes are queued or its tube id matches the first queued tube.
      if (!DetailInfoHelper.isAd(detailInfo)
          && !DetailInfoHelper.isUnavailable(detailInfo)
          && (CollectionUtils.isEmpty(loadMoreTubeList)
          || DetailInfoHelper.getTubeId(detailInfo).equals(loadMoreTubeList.get(0).tubeId))) {

        model.detailInfo = detailInfo;
      }
    }
  };

  @Override
  public void onBind() {
    super.onBind();
    DetailEventDispatcher.getInstance().addPlayListener(detailListener);
  }

  @Override
  public void onDataUpdate() {
    super.onDataUpdate();

    //-- 重新确认当前的下一集合
    if (null != model.detailInfo) {
      final String tubeId = model.detailInfo.tubeInfo.tubeId;
      final int curEpisodeNum = model.detailInfo.photoInfo.tubeEpisode.episodeNumber;
      final int totalEpisodeCount = model.detailInfo.tubeInfo.totalEpisodeCount;

      DetailInfo nextDetailInfo = null;
      // On the last episode, for example episode 10 of 10, the current detail is passed as its own
      // next; a total of 0 is treated as unknown and falls through to the search.
      if (totalEpisodeCount != 0 && curEpisodeNum == totalEpisodeCount) {
        nextDetailInfo = model.detailInfo;
      } else {
        final int nextEpisodeNum = curEpisodeNum + 1;
        final int index = model.viewPager.getRealPosition();
        final List<DetailInfo> datas = model.viewPager.getData();
        if (CollectionUtils3.isNotEmpty(datas)) {
          // The search starts at the pager's real position and runs through the last list item;
          // no match leaves the next as null.
          for (int i = index; i < datas.size(); i++) {
            DetailInfo info = datas.get(i);

            // Unavailable items are skipped even when their episode number and tube id would
            // match.
            if (DetailInfoHelper.isUnavailable(info)) {
              continue;
            }

            // 直接判断剧集顺序是否对
            if (nextEpisodeNum == info.photoInfo.tubeEpisode.episodeNumber
                && !TextUtils.isEmpty(info.tubeInfo.tubeId)
                && info.tubeInfo.tubeId.equals(tubeId)) {
              // Stops at the first match: for example, for current episode 3 of tube A, the first
              // available item from the real position on that shows episode 4 with tube id A.
              nextDetailInfo = info;
              break;
            }
          }
        }
      }

      // nextDetailInfo is still null here when the search found no matching item.
      DetailManager.getInstance().updateDetail(tubeId, model.detailInfo, nextDetailInfo);

      EventBus.getDefault().post(new VideoResumeEvent(model.detailInfo));

    }

  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    DetailEventDispatcher.getInstance().removePlayListener(detailListener);
  }
}
