/*
 * Implements the rec-feed component: it hands out the fragments for the feed, novel and teenage
 * screens, passes tab and login requests to other components, and turns a JSON list of tubes into
 * a preload call. getFeedFragment picks a TubeHomeRnFragment or a TubeFeedFragment, and keeps the
 * first kind in tubeFragment so later scroll notices can reach it. notifyFindDramaScrolling
 * therefore does nothing until getFeedFragment has taken that branch at least once.
 */
package com.kwai.theater.component.recfeed;

import android.content.Context;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.LoginApi;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.recfeed.novel.NovelTabFragment;
import com.kwai.theater.component.recfeed.novel.NovelTextTabFragment;
import com.kwai.theater.component.recfeed.teenagemode.TeenageFeedFragment;
import com.kwai.theater.component.recfeed.tube.TubeFeedFragment;
import com.kwai.theater.component.recfeed.tube.TubeHomeRnFragment;
import com.kwai.theater.component.recfeed.tube.preload.TubePreloader;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.components.BaseComponent;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecFeedServiceImpl extends BaseComponent implements RecFeedComponent {
  /**
   * Set only when getFeedFragment takes the TubeHomeRnFragment branch; while it is null, scroll
   * notices are dropped.
   */
  public TubeHomeRnFragment tubeFragment;

  @Override
  public void init(Context context) {}

  @Override
  public void scrollToPosition(int position) {
    // The position argument is ignored; the call always selects the tab with id "2".
    ComponentManager.getComponent(LoginApi.class).selectTab("2");
  }

  @Override
  public void openRecFeed(Context context) {
    ComponentManager.getComponent(LoginComponent.class).login(context);
  }

  @Override
  public Class<RecFeedComponent> getApiClass() {
    return RecFeedComponent.class;
  }

  @Override
  public KSFragment getFeedFragment() {
    // Both conditions must hold: e.g. a config value of 1 with SdkVersion.version 19 falls through
    // to TubeFeedFragment. Each call in the first branch replaces tubeFragment with a new
    // instance.
    if (0 != SdkConfigManager.getIntConfig(ConfigList.columnCoverOptimzExp)
        && SdkVersion.version >= 20) {
      tubeFragment = new TubeHomeRnFragment();
      return tubeFragment;
    }

    return TubeFeedFragment.newInstance();
  }

  @Override
  public BaseFragment getFeedPresenter() {
    // The new style gets the text-tab host and the old style the tab-view host; both build the
    // same two gender channels.
    return ThemeUtils.isNewStyle()
        ? NovelTextTabFragment.newInstance()
        : NovelTabFragment.newInstance();
  }

  @Override
  public BaseFragment getFeedView() {
    return TeenageFeedFragment.newInstance();
  }

  @Override
  public void notifyFindDramaScrolling(int fromPosition, int toPosition) {
    if (tubeFragment != null) {
      tubeFragment.postPageChange(fromPosition, toPosition);
    }
  }

  @Override
  public void setFeedSource(String source) {
    // Malformed JSON or a failing Gson parse aborts the whole call; the exception is reported and
    // nothing is preloaded.
    try {
      JSONArray jsonArray = new JSONArray(source);
      List<TubeInfo> tubes = new ArrayList<>();
      if (jsonArray.length() > 0) {
        for (int i = 0; i < jsonArray.length(); i++) {
          // Each element is taken as a string and parsed on its own; elements that Gson turns into
          // null are skipped rather than added.
          String tubeStr = jsonArray.optString(i);
          TubeInfo tubeInfo = KGson.KWAI_GSON.fromJson(tubeStr, TubeInfo.class);
          if (tubeInfo != null) {
            tubes.add(tubeInfo);
          }
        }
      }
      // Runs even for an empty array, passing an empty list.
      TubePreloader.preloadTubes(tubes);
    } catch (Throwable e) {
      ServiceProvider.reportException(e);
    }
  }
}
