/*
 * Listens on the default EventBus, between bind and unbind, for VideoResumeEvent and reconciles it
 * with the item the slide pager is showing. An event for the same tube and episode refreshes the
 * home helper's video info, while one for another episode of the same tube replaces the pager's
 * current item.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.video.DetailVideoManager;
import com.kwai.theater.component.slide.detail.event.VideoResumeEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomeDetailViewBase;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SlideEventPresenter extends HomePresenterBase {
  public HomeDetailViewBase homeModel;

  @Override
  public void onBind() {
    super.onBind();
    homeModel = model.homeHelper;
    EventBus.getDefault().register(this);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Delivered on the main thread; the event is ignored when the current item is missing or
   * invalid, the incoming detail is null, or the tube ids differ.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(VideoResumeEvent event) {
    DetailInfo curDetail = model.viewPager.getCurrentData();
    if (null == curDetail || DetailInfoHelper.isInvalid(curDetail)) {
      return;
    }

    DetailInfo comingDetail = event.getDetailInfo();
    if (null == comingDetail) {
      return;
    }

    if (!DetailInfoHelper.getTubeId(curDetail).equals(DetailInfoHelper.getTubeId(comingDetail))) {
      return;
    }

    if (DetailInfoHelper.getEpisodeNumber(curDetail) == DetailInfoHelper.getEpisodeNumber(comingDetail)
        && DetailInfoHelper.getTubeId(curDetail).equals(DetailInfoHelper.getTubeId(comingDetail))) {
      // homeModel is read from model.homeHelper at bind time; when it is null the video info
      // refresh is skipped.
      if (null != homeModel) {
        homeModel.setVideoInfo(DetailVideoManager.getInstance().getVideoInfo(curDetail, true));
      }
    } else {
      // 需要替换重新播放
      comingDetail.mSlideLocalScene = curDetail.mSlideLocalScene;
      // The incoming detail inherits the current item's slide scene before replacing it; for
      // example, current episode 5 of tube A receiving episode 6 of tube A.
      model.viewPager.replaceCurrentData(comingDetail);
    }
  }
}
