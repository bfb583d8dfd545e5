/*
 * Base presenter for the home tab; on bind it casts the caller context to HomeTabState and keeps
 * it in tabView for subclasses.
 */
package com.kwai.theater.component.home.tab.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

public class HomeTabPresenter extends Presenter {
  public HomeTabState tabView;

  @Override
  public void onBind() {
    super.onBind();
    tabView = (HomeTabState) getCallerContext();
  }
}
