/*
 * Hosts a KRN view inside the tube home page instead of a native list, and handles back presses
 * with a double-press-to-exit rule. Once the main start runs, the RN container is pushed below the
 * status bar plus a fixed header, the host KRN service is asked to show the view with a JSON of
 * config values, and a back-press handler is registered. Page changes reported from outside are
 * moved to the UI thread and forwarded to the model's history helper if one is present.
 */
package com.kwai.theater.component.recfeed.tube;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.component.base.core.mvp.BaseMvpFragment;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.recfeed.tube.mvp.TubeModel;
import com.kwai.theater.component.recfeed.tube.presenter.FindDramaPresenter;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigItems;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.proxy.back.BackPressHandler;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.component.base.event.HomeRefreshDataEvent;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

import org.json.JSONObject;

public class TubeHomeRnFragment extends BaseMvpFragment<TubeModel> {

  /**
   * Time in milliseconds of the last back press that was consumed; starting at 0 means the first
   * press is always consumed.
   */
  public long lastBackPressTime = 0;

  @Override
  public boolean enableLazy() {
    // Lazy loading follows the tube config switch instead of being fixed.
    return ConfigItems.tubeConfig.get().isEnabled();
  }

  @Override
  public int getLayoutResId() {
    return FeedLayoutIds.LAYOUT_TUBE_HOME;
  }

  @Override
  public String getPageParams() {
    return ConanRequestParams.create().toJsonString();
  }

  @Override
  public void initPresenter(Presenter presenter) {
    presenter.add(new FindDramaPresenter());
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public TubeModel createModel() {
    TubeModel model = new TubeModel();
    // Lets code holding the model call back into this fragment.
    model.pageCallback = this;
    return model;
  }

  @Override
  public String getPage2() {
    return "TUBE_HOME_RECO";
  }

  @Override
  public void onMainStart() {
    super.onMainStart();
    FrameLayout rnContainer =
        (FrameLayout) findViewById(FeedResIds.RN_HOST_VIEW_ID).findViewById(FeedResIds.RN_CONTAINER_ID);
    // Status bar height is turned into dp and 45dp added, so a 72px bar at density 3.0 gives 24 +
    // 45 = 69dp as the container's margin.
    final float topOffset =
        ViewUtils2.px2dp(getContext(), ViewUtils2.getStatusBarHeight(getContext())) + 45.0F;
    ViewUtils2.setViewMargins(rnContainer, topOffset);
    JSONObject infoJson = new JSONObject();
    // Passes the column cover config value to the RN view as an int under this key in the JSON
    // string.
    JsonUtils.put(
        infoJson, "columnCoverOptimzExp", SdkConfigManager.getIntConfig(ConfigList.columnCoverOptimzExp));
    // The same name is passed as both of the first two string arguments, with 0 between the
    // container and the params.
    ServiceProvider.get(IHostKRNService.class)
        .showRNViewWithParams(
            getActivity(),
            "CommercialXifanFindDrama",
            "CommercialXifanFindDrama",
            rnContainer,
            0,
            infoJson.toString());
    // Registered on every main start, with the handler simply delegating to confirmExit.
    addBackPressable(
        new BackPressHandler() {
          @Override
          public boolean onBackPressed() {
            return confirmExit();
          }
        });
  }

  // Consumes the first back press and shows a hint; a second press within five seconds is not consumed.
  public final boolean confirmExit() {
    // With a 5000ms window, a press at t=10000 after one at t=6000 gives 4000, which is not over
    // the limit, so it returns false and is left to other back handlers; the first press also
    // posts a HomeRefreshDataEvent for the feed.
    if (System.currentTimeMillis() - lastBackPressTime > 5 * 1000L) {
      ToastUtils.show("再按一次，退出App");
      lastBackPressTime = System.currentTimeMillis();
      mr.c_2.c().j(new HomeRefreshDataEvent("REC_FEED"));
      return true;
    }
    return false;
  }

  public void postPageChange(final int curPage, final int page) {
    // Callers may be on any thread, so the dispatch is posted to the UI thread.
    ThreadUtils.runOnUiThread(() -> dispatchPageChange(curPage, page));
  }

  private void dispatchPageChange(int curPage, int page) {
    TubeModel tubeModel = model;
    // With no history helper the page change is silently dropped.
    if (tubeModel.historyHelper != null) {
      tubeModel.historyHelper.onPageChanged(curPage, page);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }
}
