/*
 * Shows and hides one loading view that is handed in at construction and may be null; with no
 * view, the calls do nothing or report 2. showLoading turns the launch parameters into a loading
 * config and passes it to the view. hideLoadingView guards dismissLoading so that a view already
 * dismissing is not dismissed again.
 */
package com.kwai.yoda.manager;

import android.view.View;

import com.kwai.yoda.kernel.loading.YodaLoadingConfig;
import com.kwai.yoda.kernel.loading.YodaLoadingView;
import com.kwai.yoda.model.LaunchModel;

/**
 * 负责控制加载态的显示与隐藏。
 */
public class LoadingManager {

  public YodaLoadingView loadingView;

  public LoadingManager(YodaLoadingView v) {
    loadingView = v;
  }

  /**
   * 隐藏「加载界面」
   */
  public int dismissLoading() {
    // Returns 1 only when the view exists and is visible, so dismiss was called; a hidden or
    // missing view gives 2.
    if (null != loadingView && loadingView.getVisibility() == View.VISIBLE) {
      loadingView.dismiss();
      return 1;
    }
    return 2;
  }

  public int hideLoadingView() {
    // A dismissal already in progress counts as nothing done, so 2 is returned without touching
    // the view.
    if (null == loadingView || loadingView.isDismissing()) {
      return 2;
    } else {
      return dismissLoading();
    }
  }

  public boolean isLoadingVisible() {
    return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
  }

  public void showLoading(String urlHost, LaunchModel launchModel) {
    if (null == loadingView) {
      return;
    }
    loadingView.show(buildLoadingConfig(launchModel));
  }

  public YodaLoadingConfig buildLoadingConfig(LaunchModel launchModel) {
    // With no launch model there is no config, and showLoading still passes this null to the view.
    if (launchModel == null) {
      return null;
    }
    YodaLoadingConfig loadingConfig = new YodaLoadingConfig();
    loadingConfig.loadingType = launchModel.getLoadingType();
    loadingConfig.loadingColor = launchModel.getDefaultLoadingColor();
    loadingConfig.loadingText = launchModel.getLoadingText();
    loadingConfig.loadingOffsetTop = launchModel.getLoadingOffsetTop();
    loadingConfig.loadingTimeout = launchModel.getLoadingTimeout();
    loadingConfig.loadingTextColor = launchModel.getLoadingTextColor();
    loadingConfig.loadingHeight = launchModel.getLoadingHeight();
    loadingConfig.loadingWidth = launchModel.getLoadingWidth();
    loadingConfig.loadingBgColor = launchModel.getLoadingBgColor();
    loadingConfig.webViewBgColor = launchModel.getWebViewBgColor();
    return loadingConfig;
  }
}
