package com.kwai.yoda.interfaces;

import com.kwai.yoda.model.LaunchModel;

/**
 * The loading page shown over a page until it is ready.
 */
public interface LoadingPageManager {

  void showLoadingPage(String loadingType, LaunchModel launchModel);

  /** 1 when the loading page was hidden, 2 otherwise. */
  int hideLoadingPage();
}
