/*
 * Configures the shared slide home screen for previews. It supplies DataFetcherPreviewImpl as the
 * data source, turns off both pull gestures, chooses the starting item by episode number, and adds
 * the preview presenters. The inherited mEpisodeParam and mSlideScene are read when the loader and
 * the caller context are built.
 */
package com.kwai.theater.component.preview;

import android.os.Bundle;

import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.home.HomeCallerContext;
import com.kwai.theater.component.slide.home.HomePageHelper;
import com.kwai.theater.component.slide.home.SlideHomeFragment;
import com.kwai.theater.component.slide.home.presenter.HomePreviewBottomPresenter;
import com.kwai.theater.component.tube.slide.presenter.EpisodeSlideExitPresenter;
import com.kwai.theater.component.tube.slide.presenter.HomeClearScreenPresenter;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.functions.Function;

import java.util.List;

public class PreviewSlideHomeFragment extends SlideHomeFragment {

  /**
   * Stores the parameter as a serializable argument under the same "KEY_SLIDE_PARAM" key the
   * activity reads from its intent.
   */
  public static PreviewSlideHomeFragment newInstance(SlideHomeParam param) {
    PreviewSlideHomeFragment fragment = new PreviewSlideHomeFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("KEY_SLIDE_PARAM", param);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public DataFetcher getDataLoader() {
    return new DataFetcherPreviewImpl(
        mEpisodeParam, mSlideScene
    );
  }

  @Override
  public String getPageParams() {
    return ConanLogExpParam.obtain().build();
  }

  /**
   * Copies the launch-time stamp into the launch monitor when one exists; with no monitor nothing
   * is recorded.
   */
  @Override
  public boolean handleCustomParam(Bundle bundle) {
    if (mPageLaunchMonitor != null) {
      mPageLaunchMonitor.setActivityCreatedTime(mEpisodeParam.mStartTime);
    }
    return true;
  }

  @Override
  public boolean onCreateCallerContext(HomeCallerContext context) {
    context.mEpisodeParam = mEpisodeParam;
    // Both pull gestures are off, which matches the fetcher reporting no more data in either
    // direction.
    context.mEnablePullToRefresh = false;
    context.mEnablePullToLoad = false;
    // Returns the index of the first non-ad item whose episode number equals mFirstShowEpisodeNum.
    // For example, with episodes 1, 2 and 3 and a target of 3 it returns 2. With no match or an
    // empty list it falls back to 0.
    context.mFirstPositionFunction = new Function<List<CtAdTemplate>, Integer>() {
      @Override
      public Integer apply(List<CtAdTemplate> input) {
        for (int i = 0; i < input.size(); i++) {
          CtAdTemplate template = input.get(i);
          if (!CtAdTemplateHelper.isAd(template)
              && CtPhotoInfoHelper.getTubeEpisodeNum(CtAdTemplateHelper.getPhotoInfo(template))
              == mEpisodeParam.mFirstShowEpisodeNum) {
            return i;
          }
        }
        return 0;
      }
    };

    return true;
  }

  @Override
  public void onCreateHomePageHelper(HomePageHelper helper) {
    super.onCreateHomePageHelper(helper);
  }

  @Override
  public void onCreatePresenter(Presenter presenter) {
    // The exit presenter is added only when the config flag is on. The clear-screen and
    // preview-bottom presenters are always added, in this order.
    if (SdkConfigManager.getConfig(ConfigList.theaterEnableRecSlideVideoResume)) {
      presenter.addPresenter(new EpisodeSlideExitPresenter());
    }
    presenter.addPresenter(new HomeClearScreenPresenter());
    presenter.addPresenter(new HomePreviewBottomPresenter());
  }

  @Override
  public String getPage2() {
    return "TUBE_AUTHOR_COLLECTION_PREVIEW_PHOTO";
  }

  @Override
  public String getSlidePage() {
    return "PREVIEW_SLIDE";
  }
}
