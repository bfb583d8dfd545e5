/*
 * Sets up a slide home page that plays the episodes of one tube. A new instance carries its
 * SlideHomeParam in its arguments, and the page then asks it for a tube data fetcher, log params,
 * caller-context settings and the presenters to attach. mEpisodeParam, mSlideScene and
 * mPageLaunchMonitor are not declared here, so they are inherited from SlideHomeFragment. The
 * caller context gets a function that picks the starting item from the loaded list. That function
 * prefers the requested episode, then the first non-exciting episode, then index 0.
 */
package com.kwai.theater.component.tube.slide;

import android.os.Bundle;

import com.kwai.theater.component.api.banner.AdBannerComponent;
import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.detail.request.DataFetcherTubeImpl;
import com.kwai.theater.component.slide.home.HomeCallerContext;
import com.kwai.theater.component.slide.home.HomePageHelper;
import com.kwai.theater.component.slide.home.SlideHomeFragment;
import com.kwai.theater.component.tube.slide.presenter.EpisodeAdBlockPresenter;
import com.kwai.theater.component.tube.slide.presenter.EpisodeCollectionHintPresenter;
import com.kwai.theater.component.tube.slide.presenter.EpisodeNotificationLogPresenter;
import com.kwai.theater.component.tube.slide.presenter.EpisodeRetainStrategyPresenter;
import com.kwai.theater.component.tube.slide.presenter.EpisodeRewardAdFreePresenter;
import com.kwai.theater.component.tube.slide.presenter.EpisodeSlideExitPresenter;
import com.kwai.theater.component.tube.slide.presenter.EpisodeWidgetTaskPresenter;
import com.kwai.theater.component.tube.slide.presenter.HomeClearScreenPresenter;
import com.kwai.theater.component.tube.slide.presenter.HomeEpisodeEnterPresenter;
import com.kwai.theater.framework.base.compact.monitor.launch.IPageLaunchMonitor;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.utility.functions.Function;

import java.util.List;

public class EpisodeSlideHomeFragment extends SlideHomeFragment {

  /**
   * Stores the param under "KEY_SLIDE_PARAM", the same key TubeEpisodeHomeActivity reads from its
   * intent, so the param must stay Serializable.
   */
  public static EpisodeSlideHomeFragment newInstance(SlideHomeParam slideHomeParam) {
    final EpisodeSlideHomeFragment fragment = new EpisodeSlideHomeFragment();
    final Bundle args = new Bundle();
    args.putSerializable("KEY_SLIDE_PARAM", slideHomeParam);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public DataFetcher getDataLoader() {
    // A new fetcher is built on every call from the current episode param and slide scene.
    return new DataFetcherTubeImpl(mEpisodeParam, mSlideScene);
  }

  @Override
  public String getPageParams() {
    // The page log params carry only the tube id of the episode param.
    return ConanLogExpParam.obtain().setTubeId(mEpisodeParam.mTubeId).build();
  }

  @Override
  public boolean handleCustomParam(Bundle bundle) {
    // Reads the monitor into a local once, so the null check and the call use the same reference.
    // With no monitor the launch time is not recorded.
    final IPageLaunchMonitor pageLaunchMonitor = mPageLaunchMonitor;
    if (pageLaunchMonitor != null) {
      pageLaunchMonitor.setActivityCreatedTime(mEpisodeParam.mStartTime);
    }
    // Returns true whether or not a monitor was present.
    return true;
  }

  @Override
  public boolean onCreateCallerContext(HomeCallerContext callerContext) {
    callerContext.mEpisodeParam = mEpisodeParam;
    // Pull-to-refresh is off and pull-to-load is on, so the list only grows through loading more.
    callerContext.mEnablePullToRefresh = false;
    callerContext.mEnablePullToLoad = true;

    // Picks the start index in three passes. Example: given [ad, ep1, ep2, ep3] and
    // mFirstShowEpisodeNum 2, the first pass skips the ad and returns 2. An empty list returns 0.
    callerContext.mFirstPositionFunction =
        new Function<List<CtAdTemplate>, Integer>() {
          @Override
          public Integer apply(List<CtAdTemplate> ctAdTemplates) {
            // 这里需要找到focusEpisode
            for (int i = 0; i < ctAdTemplates.size(); i++) {
              final CtAdTemplate templates = ctAdTemplates.get(i);
              // Ads are skipped in the first pass, so an ad is never matched as the requested
              // episode.
              if (CtAdTemplateHelper.isAd(templates)) {
                continue;
              }
              if (CtPhotoInfoHelper.getTubeEpisodeNum(CtAdTemplateHelper.getPhotoInfo(templates))
                  == mEpisodeParam.mFirstShowEpisodeNum) {
                return i;
              }
            }

            // 找不到focusEpisode的话，以第一个非激励剧集作为起始位置
            for (int i = 0; i < ctAdTemplates.size(); i++) {
              final CtAdTemplate templates = ctAdTemplates.get(i);
              final int episodeNum = CtAdTemplateHelper.getPhotoInfoEpisodeNumber(templates);
              final TubeInfo tubeInfo = templates.tubeInfo;

              // The fallback is the first item that TubeInfoHelper does not class as an exciting
              // episode, judged from its episode number and tube info.
              if (!TubeInfoHelper.isExcitingEpisode(episodeNum, tubeInfo)) {
                return i;
              }
            }

            // 都没找到则返回第一个剧集
            return 0;
          }
        };

    return true;
  }

  @Override
  public void onCreateHomePageHelper(HomePageHelper homePageHelper) {
    // Only delegates to the base class and adds no behavior.
    super.onCreateHomePageHelper(homePageHelper);
  }

  @Override
  public void onCreatePresenter(Presenter presenter) {
    // Child presenters are added in this order. EpisodeSlideExitPresenter is attached only when
    // theaterEnableRecSlideVideoResume is true.
    presenter.addPresenter(new HomeEpisodeEnterPresenter());
    if (SdkConfigManager.getConfig(ConfigList.theaterEnableRecSlideVideoResume).booleanValue()) {
      presenter.addPresenter(new EpisodeSlideExitPresenter());
    }

    presenter.addPresenter(new HomeClearScreenPresenter());
    presenter.addPresenter(new EpisodeAdBlockPresenter());
    presenter.addPresenter(new EpisodeRewardAdFreePresenter());
    presenter.addPresenter(new EpisodeNotificationLogPresenter());
    presenter.addPresenter(new EpisodeCollectionHintPresenter());
    presenter.addPresenter(new EpisodeWidgetTaskPresenter());
    presenter.addPresenter(new EpisodeRetainStrategyPresenter());

    // The banner component is optional, and when ComponentsManager returns null no banner
    // presenters are added.
    final AdBannerComponent adBannerComp = ComponentsManager.get(AdBannerComponent.class);
    if (adBannerComp != null) {
      adBannerComp.onBannerCreatePresenter(presenter);
    }
  }

  @Override
  public String getPage2() {
    // A fixed page identifier string returned by getPage2.
    return "TUBE_PHOTO_DETAIL";
  }

  @Override
  public String getSlidePage() {
    return "EPISODE_SLIDE";
  }
}
