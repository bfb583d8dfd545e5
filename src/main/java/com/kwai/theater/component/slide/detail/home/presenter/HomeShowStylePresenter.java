/*
 * Switches the progress view to STYLE_B whenever a home loader result reports a total count of
 * zero. The listener is added to the model's loader at bind time and removed from the same stored
 * loader at unbind.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.theater.component.api.home.loader.HomeDataSource;
import com.kwai.theater.component.api.home.loader.HomeLoadCallback;
import com.kwai.theater.component.base.home.loader.DataLoaderListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.widget.ShowStyles;

import java.util.List;

/**
 * 首页各种样式的处理
 */
public class HomeShowStylePresenter extends HomePresenterBase {
  public HomeDataSource loader;
  public HomeLoadCallback loaderListener = new DataLoaderListener() {
    @Override
    public void onLoadResult(boolean hasData, int type, int totalCount, boolean haveMore, List<DetailInfo> list) {
      // Only totalCount is checked, so a result with an empty page but a non-zero total leaves the
      // style unchanged; a missing progressView is skipped.
      if (totalCount == 0 && null != model.progressView) {
        model.progressView.setShowStyle(ShowStyles.STYLE_B);
      }
    }
  };

  @Override
  public void onBind() {
    super.onBind();
    loader = model.homeLoader;
    loader.addListener(loaderListener);

  }


  @Override
  public void onInitViews() {
    super.onInitViews();
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    loader.removeListener(loaderListener);
  }
}
