/*
 * Connects the model's slide pager to the pull-to-refresh view. The refresh view is looked up in
 * onInitViews, passed together with the model to the pager in onBind, and the pager is unbound in
 * onUnbind.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.component.slide.detail.home.refreshview.KsAdHotRefreshView;
import com.kwai.theater.core.log.Logger2;

public class HomeViewPagerPresenter extends HomePresenterBase {

  public KsAdHotRefreshView refreshView;
  public SlidePlayViewPager viewPager;

  @Override
  public void onBind() {
    super.onBind();
    Logger2.i("HomeViewPagerPresenter", "onBind");
    viewPager = model.viewPager;
    viewPager.bind(model, refreshView);
  }

  @Override
  public void onInitViews() {
    super.onInitViews();
    refreshView = (KsAdHotRefreshView) findView(SlideDetailResourceIds.swipe);
    refreshView.setRefreshInitialOffset(0f);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    Logger2.i("HomeViewPagerPresenter", "onUnbind");
    // Unbinds the pager stored during onBind rather than rereading model.viewPager.
    viewPager.unbind();
  }
}
