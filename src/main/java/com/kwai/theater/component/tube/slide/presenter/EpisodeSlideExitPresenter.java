/*
 * Tracks the last played non-ad episode while bound. On destroy it stores that episode and the
 * episode to resume with in VideoCacheManager, then posts a VideoResumeEvent. The fragment adds
 * this presenter only when the video-resume config flag is true.
 */
package com.kwai.theater.component.tube.slide.presenter;

import android.text.TextUtils;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.detail.listener.DetailVideoListener;
import com.kwai.theater.component.slide.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.slide.detail.listener.HomeListenerManager;
import com.kwai.theater.component.slide.detail.video.VideoCacheManager;
import com.kwai.theater.component.slide.event.VideoResumeEvent;
import com.kwai.theater.component.slide.home.HomeBasePresenter;
import com.kwai.theater.component.slide.home.HomeCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.ObjectUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class EpisodeSlideExitPresenter extends HomeBasePresenter {

  private final DetailVideoListener mVideoListener =
      new DetailVideoListenerAdapter() {
        @Override
        public void onVideoPlayStart(int curTime, CtAdTemplate curCtAdTemplate) {
          final List<LoadMoreTubeInfo> loadMoreTubeList =
              mCallerContext.mHomePageHelper.mEpisodeHomeParam.mLoadMoreTubeList;
          // Ads and IAP ads return early, so they never become the last played template.
          if (CtAdTemplateHelper.isTubeIapAd(curCtAdTemplate)
              || CtAdTemplateHelper.isAd(curCtAdTemplate)) {
            return;
          }
          // With no load-more list, every non-ad episode counts. Otherwise an episode counts only
          // when its tube id equals that of the first load-more entry.
          if (CollectionUtils.isEmpty(loadMoreTubeList)
              || CtAdTemplateHelper.getTubeId(curCtAdTemplate)
                  .equals(loadMoreTubeList.get(0).tubeId)) {
            mCallerContext.mLastPlayedTubeCtAdTemplate = curCtAdTemplate;
          }
        }
      };

  @Override
  public void onBind() {
    super.onBind();
    HomeListenerManager.getInstance().addVideoListener(mVideoListener);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    final HomeCallerContext callerContext = mCallerContext;
    // If nothing qualifying was played, no cache update or event happens.
    final boolean condition = callerContext.mLastPlayedTubeCtAdTemplate != null;
    if (condition) {
      final CtAdTemplate playingCtAdTemplate = callerContext.mLastPlayedTubeCtAdTemplate;
      final TubeInfo tubeInfo = playingCtAdTemplate.tubeInfo;
      final String playingTubeId = tubeInfo.tubeId;
      final int episodeNum = playingCtAdTemplate.photoInfo.tubeEpisode.episodeNumber;

      final int totalEpisodeCount = tubeInfo.totalEpisodeCount;
      CtAdTemplate lastCtAdTemplate;
      // A known non-zero total that equals the playing episode stores the playing template as the
      // resume target. For example, total 20 and playing 20 gives the same template.
      if (totalEpisodeCount != 0 && episodeNum == totalEpisodeCount) {
        lastCtAdTemplate = playingCtAdTemplate;
      } else {
        // 从当前位置向后查找下一集
        final int nextEpisodeNum = episodeNum + 1;
        // The search starts at the pager's real position, so earlier entries are not checked. For
        // example, playing episode 5 looks for episode 6 of the same tube from there on.
        final int firstPosition = mCallerContext.mViewPager.getRealPosition();
        final List<CtAdTemplate> tubeCtAdTemplates = mCallerContext.mViewPager.getData();
        CtAdTemplate nextEpisodeExistCtAdTemplate = null;
        if (ObjectUtil.isNotEmpty(tubeCtAdTemplates)) {
          // Scan from the current position through the last list entry.
          for (int position = firstPosition; position < tubeCtAdTemplates.size(); position++) {
            final CtAdTemplate ctAdTemplate = tubeCtAdTemplates.get(position);
            if (CtAdTemplateHelper.isAd(ctAdTemplate)) {
              continue;
            }
            final int episode = ctAdTemplate.photoInfo.tubeEpisode.episodeNumber;
            if (episode == nextEpisodeNum) {
              if (!TextUtils.isEmpty(ctAdTemplate.tubeInfo.tubeId)
                  && ctAdTemplate.tubeInfo.tubeId.equals(playingTubeId)) {
                nextEpisodeExistCtAdTemplate = ctAdTemplate;
                break;
              }
            }
          }
        }
        // Stays null when no matching next episode was found.
        lastCtAdTemplate = nextEpisodeExistCtAdTemplate;
      }
      // The cache receives the tube id, the played template and either the next episode, the same
      // finished episode or null.
      VideoCacheManager.getInstance()
          .updateData(
              playingTubeId, playingCtAdTemplate, lastCtAdTemplate);
      EventBus.getDefault().post(new VideoResumeEvent(playingCtAdTemplate));
    }
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    HomeListenerManager.getInstance().removeVideoListener(mVideoListener);
  }
}
